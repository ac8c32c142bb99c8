package com.fenvidor.comic.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.MainActivity;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import stubs.device.AppDriver;
import stubs.server.State;

/**
 * The reader's records and exit prompt: display settings kept, reading history and progress
 * recorded locally and on the server, reading time kept while logged out and sent after login, and
 * the subscribe prompt on leaving (only after reading most of a chapter) that subscribes after login.
 */
public class ReadingRecordsTest extends AppTestBase {

    /** Chapter 1 of "Last Train Home" (topic 105): 4 free pages. */
    private static final long CHAPTER = 1021;

    /**
     * Kept in a field so closeApp can finish the screens this test opened.
     */
    private AppDriver driver;

    private AppDriver openChapterOne() {
        driver = startApp();
        TopicPageTest.openTopicFromHome(driver);
        assertTrue(driver.tap("Chapter 1"));
        assertTrue(driver.current() instanceof ComicDetailActivity);
        return driver;
    }

    /**
     * Signing in before opening lets the reading be recorded for user 1.
     */
    private AppDriver openChapterOneSignedIn() {
        driver = startApp();
        signIn(driver);
        TopicPageTest.openTopicFromHome(driver);
        assertTrue(driver.tap("Chapter 1"));
        assertTrue(driver.current() instanceof ComicDetailActivity);
        return driver;
    }

    private String text(int res) {
        return driver.current().getString(res);
    }

    /** Drags the pages up as a finger would, until the chapter's last page is at the top. */
    private void readToLastPage() {
        RecyclerView pages = ((ComicDetailActivity) driver.current()).mVerticalRecyclerView;
        // The first row's height is taken as every page's height. With 1000 px pages the drag is
        // 3250 px, past the start of the fourth page.
        int page = pages.getChildAt(0).getHeight();
        pages.scrollBy(0, page * 3 + page / 4);
        driver.settle();
    }

    /** Leaves the reader; declines the subscribe prompt if it comes. */
    private void leaveReader() {
        driver.back();
        // The prompt comes only after most of a chapter is read, so it is declined only when
        // shown.
        if (driver.find(text(R.string.no_subscribe_topic)) != null) {
            assertTrue(driver.tap(text(R.string.no_subscribe_topic)));
        }
        assertFalse(driver.current() instanceof ComicDetailActivity);
    }

    @After
    public void closeApp() {
        // At most 30 screens are closed. Each finish is settled before asking for the next current
        // screen.
        for (int i = 0; driver != null && driver.current() != null && i < 30; i++) {
            driver.current().finish();
            driver.settle();
        }
    }

    @Test
    public void displaySettingIsKeptForTheNextChapter() {
        openChapterOne();
        assertTrue(driver.tap(text(R.string.setting)));
        // Tap-to-turn starts off. Ticking it stores the preference that the next chapter reads.
        assertFalse(driver.find(text(R.string.comic_tap_turn)).isSelected());
        assertTrue(driver.tap(text(R.string.comic_tap_turn)));
        assertTrue(driver.find(text(R.string.comic_tap_turn)).isSelected());
        assertTrue(PreferencesStorageUtils.isPageClickChange());
        leaveReader();
        // Leaving returns to the topic page, where the next chapter is opened.
        assertTrue(driver.tap("Chapter 2"));
        assertTrue(driver.tap(text(R.string.setting)));
        assertTrue(driver.find(text(R.string.comic_tap_turn)).isSelected());
    }

    @Test
    public void readChapterIsRecordedOnTheServerAndUnderRecentlyRead() {
        openChapterOneSignedIn();
        readToLastPage();
        leaveReader();
        List<State.ReadEntry> history = server.getState().readHistoryOf(1);
        // The last entry is the latest one recorded.
        State.ReadEntry last = history.get(history.size() - 1);
        assertEquals(CHAPTER, last.comicId);
        assertEquals(105, last.topicId);
        // Reading to the last page counts as a full read, 100.
        assertEquals(100, last.readRate);
        // Back from the topic page to the main screen.
        driver.back();
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(driver.tap(text(R.string.nav_tab_name_3)));
        assertTrue(driver.tap(text(R.string.nav3_my_recently_read)));
        assertNotNull(driver.find("Last Train Home"));
    }

    @Test
    public void readingTimeKeptWhileLoggedOutIsSentAfterLogin() {
        openChapterOne();
        leaveReader();
        // While logged out, no duration is recorded on the server for user 1.
        assertTrue(server.getState().readDurations.isEmpty() || server.getState().readDurationsOf(1).isEmpty());
        signIn(driver);
        List<State.ReadDuration> durations = server.getState().readDurationsOf(1);
        // The reading kept while logged out is sent once, as a single record.
        assertEquals(1, durations.size());
        assertEquals(CHAPTER, durations.get(0).comicId);
        assertTrue(durations.get(0).duration > 0);
    }

    @Test
    public void exitPromptComesOnlyAfterMostOfTheChapterAndSubscribesAfterLogin() {
        openChapterOne();
        // Only the first page seen: leaving asks nothing.
        driver.back();
        assertNull(driver.find(text(R.string.whether_subscribe_topic)));
        assertTrue(driver.current() instanceof TopicDetailActivity);
        // Read to the last page: leaving offers to subscribe; logged out, the login comes first.
        assertTrue(driver.tap("Chapter 1"));
        readToLastPage();
        driver.back();
        assertNotNull(driver.find(text(R.string.whether_subscribe_topic)));
        // Logged out, subscribing first leads to login. The subscription is made for user 1 once
        // the login completes.
        assertTrue(driver.tap(text(R.string.action_subscribe)));
        assertTrue(driver.type("phone_number", PHONE));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(driver.type("password_input", PASSWORD));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(server.getState().subscriptionsOf(1).contains(105L));
    }
}
