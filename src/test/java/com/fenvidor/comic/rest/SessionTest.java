package com.fenvidor.comic.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.util.Base64;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.manager.AccountProfileManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.storage.AccountSharePrefUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import stubs.device.AppDriver;
import stubs.server.Req;

/**
 * The login session and the request identity, and how answers reach RetrofitErrorUtil:
 * the envelope is unwrapped, a not-logged-in answer ends the session on the device, and a
 * business error code shows the server's message.
 */
public class SessionTest extends AppTestBase {

    /** The first request to the path made after the request at index {@code after}. */
    private Req requestAfter(int after, String path) {
        // The search starts at after + 1, so the request at after itself is never returned. It
        // returns null when no later request has the path.
        List<Req> requests = server.getRequests();
        for (int i = after + 1; i < requests.size(); i++) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /**
     * The search runs from the end, so the latest request with the path wins. It returns -1 when
     * there is none.
     */
    private int indexOf(String path) {
        List<Req> requests = server.getRequests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void serverCookieIsSentWithIdentityHeaders() throws Exception {
        AppDriver driver = startApp();
        signIn(driver);
        int login = indexOf("passport/phone/login");
        assertTrue(login >= 0);
        Req next = requestAfter(login, "user/me");
        assertNotNull(next);
        // The cookie the login answer set comes back, and the server knows the user by it.
        assertNotNull(next.user());
        assertEquals(PHONE, next.user().phone);
        // The uid cookie carries the user's id as a decimal string.
        assertEquals(String.valueOf(next.user().id), next.cookie("uid"));
        // The signed-in user was read from the envelope's data.
        assertEquals(next.user().nickname, KKAccountManager.getInstance().getUser().getNickname());
        // The payment profile came with the same session.
        assertEquals(String.valueOf(next.user().registerTime), AccountProfileManager.getInstance().getRegisterTime());

        assertEquals(Client.identity, next.header("X-Device"));
        assertFalse(TextUtils.isEmpty(Client.identity));
        assertEquals(Client.userAgent, next.header("User-Agent"));
        assertEquals(Client.hashedDeviceId, next.header("Muid"));
        assertEquals("com.fenvidor.comic", next.header("Package-Id"));
        // The settings' low-traffic switch is on by default: the server is asked to save traffic.
        assertEquals("Yes", next.header("Lower-Flow"));
        // App-Info is unwrapped Base64 of a UTF-8 JSON object, and both layers are decoded before
        // its fields are checked.
        JSONObject appInfo = new JSONObject(new String(Base64.decode(next.header("App-Info"), Base64.NO_WRAP), "UTF-8"));
        assertEquals(1, appInfo.getInt("version_code"));
        assertEquals("android", appInfo.getString("os"));
    }

    @Test
    public void expiredSessionSignsOutOnTheMeTab() {
        AppDriver driver = startApp();
        signIn(driver);
        // The server forgets the session (it expired there).
        server.getState().sessions.clear();
        // The tab is found by its string resource's text, so the test follows the app's own label.
        assertTrue(driver.tap(driver.current().getString(R.string.nav_tab_name_4)));
        driver.settle();
        assertFalse(KKAccountManager.getInstance().isLoggedIn());
        assertTrue(TextUtils.isEmpty(AccountSharePrefUtils.getCookie()));
        // Logout must be requested after the user/me call that found the session gone. Comparing
        // the latest index of each orders the two.
        assertTrue(indexOf("passport/logout") > indexOf("user/me"));
    }

    @Test
    public void businessErrorShowsTheServersMessage() {
        AppDriver driver = startApp();
        // Login is started directly from the current activity, without going through a screen that
        // needs it.
        KKAccountManager.getInstance().startLogin(driver.current());
        driver.settle();
        assertTrue(driver.type("phone_number", PHONE));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(driver.type("password_input", "wrong-password"));
        // Drains earlier events, so only what follows this confirm is checked for the toast.
        driver.takeEvents();
        assertTrue(driver.tap("btn_confirm"));
        driver.settle();
        assertTrue(driver.takeEvents().contains("toast: Wrong phone number or password"));
        assertFalse(KKAccountManager.getInstance().isLoggedIn());
    }
}
