/*
 * Drives the app's settings screen through AppDriver, as a reader would, and checks the outcome on
 * the stub server, in request headers, in the cache folder and in the web view. Each test starts
 * from openSettings, signed in or not, and then taps views by id name or text. A key such as
 * switch_compat#3 picks the third view with that id, counted in screen order.
 */
package com.fenvidor.comic.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.features.setting.SettingActivity;
import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.web.hybrid.CommonHybridActivity;

import org.junit.Test;

import java.io.File;
import java.util.List;

import stubs.device.AppDriver;
import stubs.server.Req;
import stubs.server.SocialEndpoints;

/**
 * The settings switches kept on the server, low-traffic mode, clear cache; the
 * service agreement opened from the settings as a web page.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Each tap fails the test if its view is not on screen, so a changed menu shows up here rather
     * than in a later assertion.
     */
    private AppDriver openSettings(boolean signedIn) {
        AppDriver driver = startApp();
        if (signedIn) {
            signIn(driver);
        }
        assertTrue(driver.tap("Me"));
        assertTrue(driver.tap("my_setting"));
        assertTrue(driver.current() instanceof SettingActivity);
        return driver;
    }

    /**
     * Reads the header from the newest recorded request; with no recorded requests, get(-1)
     * throws.
     */
    private String lastLowerFlowHeader() {
        List<Req> requests = server.getRequests();
        return requests.get(requests.size() - 1).header("Lower-Flow");
    }

    @Test
    public void reminderSwitchesAreKeptOnTheServerAndLowTrafficChangesTheHeader() {
        AppDriver driver = openSettings(true);
        // Reply reminders start on in the switches stored for 1.
        assertTrue(SocialEndpoints.switchesOf(server.getState(), 1).get("reply_remind"));

        // the switches in screen order: low traffic, update reminders, reply reminders
        assertTrue(driver.tap("switch_compat#3"));
        assertFalse(SocialEndpoints.switchesOf(server.getState(), 1).get("reply_remind"));
        // turning update reminders off asks first
        assertTrue(driver.tap("switch_compat#2"));
        // Still on: the tap only opened the confirmation, and the change is sent after Ok.
        assertTrue(SocialEndpoints.switchesOf(server.getState(), 1).get("update_remind"));
        assertTrue(driver.tap("Ok"));
        assertFalse(SocialEndpoints.switchesOf(server.getState(), 1).get("update_remind"));

        // low-traffic mode is on after install
        assertEquals("Yes", lastLowerFlowHeader());
        assertTrue(driver.tap("switch_compat#1"));
        // Leaving settings and searching from Home makes the app send a fresh request, which
        // carries the changed header.
        driver.back();
        assertTrue(driver.tap("Home"));
        assertTrue(driver.tap("iv_search"));
        assertEquals("No", lastLowerFlowHeader());
    }

    @Test
    public void reminderSwitchesAskALoggedOutReaderToLogIn() {
        AppDriver driver = openSettings(false);
        for (String reminder : new String[]{"switch_compat#2", "switch_compat#3"}) {
            assertTrue(driver.tap(reminder));
            assertTrue(reminder, driver.current() instanceof KKAccountActivity);
            // Back returns to the settings screen so the next switch can be tried.
            driver.back();
        }
    }

    @Test
    public void clearsTheCacheAndHidesTheServerSwitch() throws Exception {
        AppDriver driver = openSettings(false);
        assertNull("server switch only with debug logging", driver.find("layout_server"));
        // A file planted under cache/crash, which createNewFile proves is new, must be gone after
        // clearing.
        File crash = new File(driver.getApplication().getCacheDir(), "crash");
        crash.mkdirs();
        File report = new File(crash, "crash-1.txt");
        assertTrue(report.createNewFile());

        // Drains earlier events so the toast checked below can only come from the clear-cache tap.
        driver.takeEvents();
        assertTrue(driver.tap("layout_clear_cache"));
        assertTrue(driver.takeEvents().contains("toast: Cache cleared"));
        assertFalse(report.exists());
        View row = driver.find("layout_clear_cache");
        // The row's tv_content shows the cache size, which reads 0 B once the cache is cleared.
        assertEquals("0 B", ((TextView) row.findViewById(com.fenvidor.comic.R.id.tv_content)).getText().toString());
    }

    @Test
    public void opensTheServiceAgreementAsAWebPage() {
        AppDriver driver = openSettings(false);
        assertTrue(driver.tap("user_protocol"));
        assertTrue(driver.current() instanceof CommonHybridActivity);
        WebView webView = (WebView) driver.find("hybrid_web_view");
        assertEquals(HostConfigs.h5Url + "page/agreement/service_agreement.html",
                shadowOf(webView).getLastLoadedUrl());
    }
}
