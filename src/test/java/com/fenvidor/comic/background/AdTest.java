package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.ad.ads.AdManager;
import com.fenvidor.comic.ad.ui.AdvertisementActivity;
import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.LaunchActivity;
import com.fenvidor.comic.ui.MainActivity;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.device.AppDriver;
import stubs.server.State;
import stubs.server.StubServer;

/** The splash ad and the home popup ad, with their show reports. */
public class AdTest extends AppTestBase {

    /**
     * The tests below remove ads from the server's list and edit their fields; before each test
     * the seeded ads are added back.
     */
    @Before
    public void putTheAdsBack() {
        server.getState().ads.addAll(seededAds);
    }

    /**
     * Returns the first ad found at the position. A missing one fails the test here instead of
     * giving null to the caller.
     */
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
        // This is set before boot so the config the app fetches at start already carries it.
        server.getState().config.put("launch_request_timeout_android", "60000");
        // A device with its shared storage mounted, where the app keeps its json caches.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = AppDriver.boot();
        PreferencesStorageUtils.setNotFirstInstall(driver.getApplication());
        // Polls for up to 100 × 50 ms = 5 s until the app holds the value. If it never arrives,
        // the app is launched anyway and the asserts report it.
        for (int i = 0; i < 100 && CloudController.getIntConfig("launch_request_timeout_android", 0) != 60000; i++) {
            Thread.sleep(50);
        }
        driver.launchApp();
        // Settles at most 20 times while the splash is still the current screen.
        for (int i = 0; i < 20 && driver.current() instanceof LaunchActivity; i++) {
            driver.settle();
        }
        return driver;
    }

    /** Splash-ad starts without the popup ad, which would stay over the home screen. */
    private void withoutThePopupAd() {
        // Removes the seeded popup object itself, the one ad() found at slot 2.
        server.getState().ads.remove(ad(server.getState(), 2));
    }

    @Test
    public void theSplashAdShowsAtStartIsReportedThenTheHomeScreen() throws Exception {
        State.Ad splash = ad(server.getState(), 1);
        withoutThePopupAd();
        AppDriver driver = startWithConfig();
        String events = driver.takeEvents().toString();
        assertTrue(events, events.contains("started: AdvertisementActivity"));
        // The server counts the show report. Exactly one is expected for one start.
        assertEquals(1, splash.shows);
        assertTrue(AdManager.getInstance().getAdHistory(1).contains(String.valueOf(splash.id)));
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MainActivity);
    }

    @Test
    public void theHomePopupAdIsKeptUnderItsOwnSlotAndATapIsReportedAndOpensItsTopic() throws Exception {
        State.Ad popup = ad(server.getState(), 2);
        AppDriver driver = startWithConfig();
        for (int i = 0; i < 5 && !(driver.current() instanceof AdvertisementActivity); i++) {
            driver.settle();
        }
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof AdvertisementActivity);
        // Its picture is drawn at once: no fade-in that a screenshot would catch at its start.
        GenericDraweeHierarchy picture = ((SimpleDraweeView) driver.find("ad_image")).getHierarchy();
        assertTrue(picture.hasImage());
        assertEquals(0, picture.getFadeDuration());
        assertEquals(1, popup.shows);
        assertTrue(AdManager.getInstance().getAdHistory(2).contains(String.valueOf(popup.id)));
        // The popup's id is kept under slot 2 only, never in the splash slot's history.
        assertFalse(AdManager.getInstance().getAdHistory(1).contains(String.valueOf(popup.id)));
        assertTrue(driver.tap("ad_image"));
        assertEquals(1, popup.clicks);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof TopicDetailActivity);
    }

    @Test
    public void splashAdsOutsideTheirTimeOrWithoutAPictureAreNotShownNorKeptForLater() throws Exception {
        State.Ad ended = ad(server.getState(), 1);
        // This ad ended a minute ago.
        ended.endTime = System.currentTimeMillis() - 60 * 1000;
        State.Ad noPicture = new State.Ad();
        noPicture.id = 503;
        noPicture.position = 1;
        // This ad never ends, so a missing picture is its only reason not to be shown.
        noPicture.endTime = Long.MAX_VALUE;
        server.getState().ads.add(noPicture);
        withoutThePopupAd();
        AppDriver driver = startWithConfig();
        String events = driver.takeEvents().toString();
        assertFalse(events, events.contains("AdvertisementActivity"));

        // Both were kept from the answer; the next start, without a server, shows neither.
        server.stop();
        driver.launchApp();
        events = driver.takeEvents().toString();
        assertFalse(events, events.contains("AdvertisementActivity"));
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void aKeptSplashAdShowsWhenTheRequestFailsThenWaitsTwentyMinutes() throws Exception {
        // The first start shows and keeps the answer's splash ads; twenty minutes pass.
        withoutThePopupAd();
        AppDriver driver = startWithConfig();
        assertTrue(driver.current() instanceof MainActivity);
        // Clearing the stored ad time lets the next start count the wait as over.
        PreferencesStorageUtils.remove2("key_ad_advertisement_time");
        // The same port is used again later, so the app finds the new server at its old address.
        int port = server.getPort();
        server.stop();

        // The next start can't reach the server: the kept ad is shown, then the home screen.
        driver.takeEvents();
        driver.launchApp();
        String events = driver.takeEvents().toString();
        assertTrue(events, events.contains("started: AdvertisementActivity"));
        assertTrue(driver.current() instanceof MainActivity);

        // Within 20 minutes the splash asks for no new ad and goes straight home.
        server = new StubServer().setVerbose(false).start(port);
        driver.launchApp();
        events = driver.takeEvents().toString();
        // The launch screen finishes and the home screen gets a new intent, with no ad activity in
        // between.
        assertTrue(events, events.startsWith("[started: LaunchActivity, finished: LaunchActivity, new intent: MainActivity"));
        // position=1 is the splash slot's request, so no splash request was made at all.
        assertFalse(server.getRequestLog().toString().contains("position=1"));
    }
}
