/*
 * Drives the app the way outside callers do, with a VIEW intent for a custom-scheme URI or a
 * Router built from a banner or an action type. Each test then checks which screen ends on top and
 * what lies beneath it. Tests either boot the app cold, with only the not-first-install flag set,
 * or start it normally. The looper is settled after every launch so that started activities are in
 * place before the asserts, and freshProcess runs first so the activity record sees only this
 * test's activities.
 */
package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.manager.ActivityRecordMgr;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import stubs.device.AppDriver;

/** A target opened from outside the app (the URI scheme, LinkedME, Router). */
public class DeepLinkTest extends AppTestBase {

    /**
     * Reflection reaches the private list that the record manager keeps. The singleton survives
     * between tests in one JVM, so without clearing it a link would seem to reach an app whose
     * home screen is already open.
     */
    @Before
    public void freshProcess() throws Exception {
        // A new process has no activities; those of the last test in this JVM are not alive.
        Field activities = ActivityRecordMgr.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(ActivityRecordMgr.getInstance())).clear();
    }

    /** What the browser does with a link: a VIEW intent for the URI, in a new task. */
    public static void openLink(AppDriver driver, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The intent is started from the application context rather than an activity, which
        // Android allows only with the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        driver.getApplication().startActivity(intent);
        driver.settle();
    }

    private static String title(AppDriver driver) {
        return ((TextView) driver.find("center_title")).getText().toString();
    }

    @Test
    public void aLinkToAChapterOpensItColdOverTheHomeScreenAndWarm() {
        AppDriver driver = AppDriver.boot();
        PreferencesStorageUtils.setNotFirstInstall(driver.getApplication());
        openLink(driver, "fenvidorcomic://open?action_type=2&target_id=1001");
        assertTrue(driver.current() instanceof ComicDetailActivity);
        assertEquals("Chapter 1", title(driver));
        // The link started the app under the chapter.
        driver.back();
        // Backing out of the cold-started chapter must land on the home screen, which is kept so
        // the later tab link can be checked against this same instance.
        assertTrue(driver.current() instanceof MainActivity);
        MainActivity main = (MainActivity) driver.current();

        // The second link arrives while the app is warm and still opens the chapter named by its
        // target id.
        openLink(driver, "fenvidorcomic://open?action_type=2&target_id=1002");
        assertTrue(driver.current() instanceof ComicDetailActivity);
        assertEquals("Chapter 2", title(driver));

        // A link to a home tab brings back the one home screen.
        driver.takeEvents();
        openLink(driver, "fenvidorcomic://open?action_type=9");
        // assertSame proves the tab link reused the existing home activity, and the event check
        // below proves no second one was started.
        assertSame(main, driver.current());
        assertEquals(2, main.getCurrentTab());
        String events = driver.takeEvents().toString();
        assertFalse(events, events.contains("started: MainActivity"));
    }

    @Test
    public void aTargetIsParkedWhileTheAppStarts() {
        AppDriver driver = AppDriver.boot();
        PreferencesStorageUtils.setNotFirstInstall(driver.getApplication());
        // A banner with action type 3 and target 101 is routed from the application context with
        // no activity open, and the test expects both the home screen and the topic page to be
        // started.
        Banner banner = new Banner();
        banner.setActionType(3);
        banner.setTargetId(101);
        Router.fromAction(banner).launch(driver.getApplication());
        driver.settle();
        assertTrue(driver.current() instanceof TopicDetailActivity);
        String events = driver.takeEvents().toString();
        assertTrue(events, events.contains("started: MainActivity"));
        driver.back();
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void eachActionTypeOpensItsScreen() {
        AppDriver driver = startApp();
        MainActivity main = (MainActivity) driver.current();
        Router.fromActionType(3).withLong(101L).launch(main);
        driver.settle();
        assertTrue(driver.current() instanceof TopicDetailActivity);
        driver.back();

        Router.fromActionType(4).withString(server.url("h5/page/help.html")).launch(main);
        driver.settle();
        assertEquals("CommonHybridActivity", driver.current().getClass().getSimpleName());
        driver.back();

        Router.fromActionType(9).launch(main);
        driver.settle();
        assertEquals(2, main.getCurrentTab());
        Router.fromActionType(8).launch(main);
        driver.settle();
        assertEquals(0, main.getCurrentTab());
        signIn(driver);
        // Sign-in may leave its own screens on top, so back is pressed until the home screen
        // returns before the Me-tab targets are launched.
        while (!(driver.current() instanceof MainActivity)) {
            driver.back();
        }
        // The targets under the Me tab, signed in: task center, comment messages, coins, notifications.
        String[] screens = {"TaskCenterActivity", "MyMessageActivity", "UserCoinActivity", "MyMessageActivity"};
        // The index type - 10 maps each action type to its expected screen, so types 11 and 13
        // both expect the message screen; each one must also switch the home screen to tab 3 and
        // back out to it.
        for (int type = 10; type <= 13; type++) {
            Router.fromActionType(type).launch(driver.current());
            driver.settle();
            assertEquals(3, main.getCurrentTab());
            assertEquals("action type " + type, screens[type - 10], driver.current().getClass().getSimpleName());
            driver.back();
            assertTrue(driver.current() instanceof MainActivity);
        }
    }
}
