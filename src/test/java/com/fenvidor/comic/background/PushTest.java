package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;
import com.fenvidor.comic.ui.MainActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;

import java.net.URLEncoder;

import stubs.device.AppDriver;
import stubs.server.State;

/** Jobs 60-61: the push token is reported, a tapped push opens its target. */
public class PushTest extends AppTestBase {

    private State.PushInfo pushInfo(String token) {
        for (State.PushInfo info : server.getState().pushInfos) {
            if (token.equals(info.registerId)) {
                return info;
            }
        }
        return null;
    }

    /** What the XG service opens when its notification is tapped. */
    private static void tapNotification(AppDriver driver, String pushData) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "xgscheme://com.fenvidor.comic.xg.push/notify_xg_push_helper?push_data="
                        + URLEncoder.encode(pushData, "UTF-8")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        driver.getApplication().startActivity(intent);
        driver.settle();
    }

    @Test
    public void theTokenIsReportedAndTheAccountBoundOnSignIn() {
        AppDriver driver = startApp();
        String token = XGPushManager.getToken(driver.getApplication());
        State.PushInfo info = pushInfo(token);
        assertNotNull(info);
        assertEquals(0, info.aliasId);
        assertEquals("not_login", info.tags);
        assertEquals(3, info.partnerId);
        // Signed out, the device is registered without an account.
        assertFalse(XGPushManager.getAccounts().contains("0"));

        signIn(driver);
        driver.settle();
        long userId = KKAccountManager.getInstance().getUserId();
        assertEquals(userId, pushInfo(token).aliasId);
        assertEquals("login", pushInfo(token).tags);
        assertTrue(XGPushManager.getAccounts().contains(String.valueOf(userId)));
    }

    @Test
    public void aTappedPushOpensItsTargetAndABadOneGoesHome() throws Exception {
        AppDriver driver = startApp();
        tapNotification(driver, "{\"id\":7,\"alert\":{\"title\":\"New chapter\",\"content\":\"Moonlit Courier\"},"
                + "\"banner_info\":{\"action_type\":3,\"target_id\":101}}");
        assertTrue(driver.current() instanceof TopicDetailActivity);

        tapNotification(driver, "{not json");
        assertTrue(driver.current() instanceof MainActivity);
    }
}
