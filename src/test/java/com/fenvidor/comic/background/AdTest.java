package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.LaunchActivity;
import com.fenvidor.comic.ui.MainActivity;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.device.AppDriver;
import stubs.server.State;
import stubs.server.StubServer;

/** Jobs 65-66: the splash ad and the home popup ad, with their show reports. */
public class AdTest extends AppTestBase {

    private static State.Ad ad(State state, int position) {
        for (State.Ad ad : state.ads) {
            if (ad.position == position) {
                return ad;
            }
        }
        throw new AssertionError("no seeded ad at position " + position);
    }

    /**
     * Starts the app once its cloud config has arrived. The emulator's clock runs faster than the
     * loopback server answers, so the server gives the splash a longer wait for its ad.
     */
    private AppDriver startWithConfig() throws InterruptedException {
        server.getState().config.put("launch_request_timeout_android", "60000");
        // A device with its shared storage mounted, where the app keeps its json caches.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = AppDriver.boot();
        PreferencesStorageUtils.setNotFirstInstall(driver.getApplication());
        for (int i = 0; i < 100 && CloudController.getIntConfig("launch_request_timeout_android", 0) != 60000; i++) {
            Thread.sleep(50);
        }
        driver.launchApp();
        for (int i = 0; i < 20 && driver.current() instanceof LaunchActivity; i++) {
            driver.settle();
        }
        return driver;
    }

    @Test
    public void aKeptSplashAdShowsWhenTheRequestFailsThenWaitsTwentyMinutes() throws Exception {
        // The first start keeps the answer's splash ads.
        AppDriver driver = startWithConfig();
        assertTrue(driver.current() instanceof MainActivity);
        int port = server.getPort();
        server.stop();

        // The next start can't reach the server: the kept ad is shown, then the home screen.
        driver.takeEvents();
        driver.launchApp();
        String events = driver.takeEvents().toString();
        assertTrue(events, events.contains("started: AdvertisementActivity"));
        assertTrue(driver.current() instanceof MainActivity);

        // Within 20 minutes the splash asks for no new ad.
        server = new StubServer().setVerbose(false).start(port);
        driver.launchApp();
        events = driver.takeEvents().toString();
        assertFalse(events, events.contains("AdvertisementActivity"));
        assertTrue(driver.current() instanceof MainActivity);
        assertFalse(server.getRequestLog().toString().contains("position=1"));
    }
}
