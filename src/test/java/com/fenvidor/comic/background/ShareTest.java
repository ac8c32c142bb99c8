/*
 * Drives the running app through the share and rating entries, and through a chapter reader's top
 * bar. It then checks the outcome in the server's state and in the driver's event log. The first
 * test signs in first, because the claimed-task check is looked up by the signed-in user's id.
 */
package com.fenvidor.comic.background;

import static org.junit.Assert.assertTrue;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.reading.TopicPageTest;

import org.junit.Test;

import stubs.device.AppDriver;

/**
 * A share through the ShareSDK stand-in reaches the app's listener; task 109 follows.
 * Rating the app on a device without an app market says so.
 */
public class ShareTest extends AppTestBase {

    @Test
    public void sharingTheAppToWeChatCompletesTheShareTaskAndRatingItWithoutAMarketSaysSo() {
        AppDriver driver = startApp();
        signIn(driver);
        assertTrue(driver.tap("Me"));
        assertTrue(driver.tap("my_share"));
        assertTrue(driver.tap("WeChat"));
        // Read after signIn, because the server's claimedTasks map is keyed by this id and would
        // have no entry for it before.
        long userId = KKAccountManager.getInstance().getUserId();
        assertTrue(String.valueOf(server.getState().claimedTasks), server.getState().claimedTasks.get(userId).contains("109"));

        // Drains the events so far, so the toast check below sees only what the rating tap
        // produced.
        driver.takeEvents();
        assertTrue(driver.tap("my_praise"));
        assertTrue(driver.takeEvents().contains("toast: " + driver.getApplication().getString(R.string.no_app_market)));
    }

    @Test
    public void aChapterIsSharedFromTheReadersTopBar() {
        AppDriver driver = TopicPageTest.openTopicFromHome(startApp());
        assertTrue(driver.tap("Chapter 1"));
        // Clears events from opening the chapter, so only the share's toast is searched.
        driver.takeEvents();
        assertTrue(driver.tap("right_btn"));
        assertTrue(driver.tap("WeChat"));
        assertTrue(driver.takeEvents().contains("toast: " + driver.getApplication().getString(R.string.share_success)));
    }
}
