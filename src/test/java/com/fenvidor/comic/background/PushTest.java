/*
 * Checks the push side of the app against the stub server and the push and analytics SDKs. It
 * covers the device token's registration record before and after sign-in, and what a delivered
 * notification does when tapped. deliver stands in for the push service by showing a notification
 * whose intent URI carries the payload, and tracked searches the analytics events for a push task
 * id.
 */
package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubs.device.AppDriver;
import stubs.server.State;

/** The push token is reported, a delivered push is tracked and its tap opens its target. */
public class PushTest extends AppTestBase {

    /**
     * Looks the registration up by token; null means the app never reported this token.
     */
    private State.PushInfo pushInfo(String token) {
        for (State.PushInfo info : server.getState().pushInfos) {
            if (token.equals(info.registerId)) {
                return info;
            }
        }
        return null;
    }

    /** What the XG service does with a push: it shows its notification and tells the app's receiver. */
    private static void deliver(AppDriver driver, String title, String pushData) throws Exception {
        // The JSON payload is URL-encoded into the push_data query parameter so its quotes and
        // braces survive inside the URI.
        XGPushManager.showNotification(driver.getApplication(), title, "",
                "xgscheme://com.fenvidor.comic.xg.push/notify_xg_push_helper?push_data="
                        + URLEncoder.encode(pushData, "UTF-8"));
        driver.settle();
    }

    private static boolean tracked(AppDriver driver, String event, String taskId) {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance(driver.getApplication());
        // Sent and queued events are merged so that a tracked event counts whether or not it has
        // been flushed yet.
        List<JSONObject> events = new ArrayList<>(api.getSentEvents());
        events.addAll(api.getQueuedEvents());
        for (JSONObject e : events) {
            if (event.equals(e.optString("event")) && taskId.equals(e.optJSONObject("properties").optString("NewPushTaskID"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTokenIsReportedAndTheAccountBoundOnSignIn() {
        AppDriver driver = startApp();
        String token = XGPushManager.getToken(driver.getApplication());
        State.PushInfo info = pushInfo(token);
        assertNotNull(info);
        // Before sign-in, the record carries alias 0 and the not_login tag.
        assertEquals(0, info.aliasId);
        assertEquals("not_login", info.tags);
        assertEquals(3, info.partnerId);
        // Signed out, the device is registered without an account.
        assertFalse(XGPushManager.getAccounts().contains("0"));

        signIn(driver);
        driver.settle();
        long userId = KKAccountManager.getInstance().getUserId();
        // After sign-in, the record is fetched again: the alias becomes the user id and the tag
        // becomes login, and the push SDK lists the same id as an account.
        assertEquals(userId, pushInfo(token).aliasId);
        assertEquals("login", pushInfo(token).tags);
        assertTrue(XGPushManager.getAccounts().contains(String.valueOf(userId)));
    }

    @Test
    public void aPushDeliveredToTheClosedAppIsTrackedAndOpensOverTheHomeScreenAndABadOneGoesHome() throws Exception {
        // The app is only booted, not launched, so the push arrives while no screen is open.
        AppDriver driver = AppDriver.boot();
        PreferencesStorageUtils.setNotFirstInstall(driver.getApplication());
        deliver(driver, "New chapter", "{\"id\":7,\"alert\":{\"title\":\"New chapter\",\"content\":\"Moonlit Courier\"},"
                + "\"banner_info\":{\"action_type\":3,\"target_id\":101,\"extra\":{\"task_id\":\"push-61\"}}}");
        assertTrue(tracked(driver, "PushMsgRec", "push-61"));
        assertTrue(driver.tap("New chapter"));
        assertTrue(driver.current() instanceof TopicDetailActivity);
        driver.back();
        assertTrue(driver.current() instanceof MainActivity);

        // A payload that is not JSON still yields a notification, and tapping it must fall back to
        // the home screen.
        deliver(driver, "Bad push", "{not json");
        assertTrue(driver.tap("Bad push"));
        assertTrue(driver.current() instanceof MainActivity);
    }
}
