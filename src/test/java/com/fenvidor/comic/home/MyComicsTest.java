/*
 * Drives the "My comics" tab against the stub server through its three pages: subscriptions in
 * Nav31Fragment, purchased in Nav32Fragment and recently read in Nav33Fragment. Each test starts
 * the app fresh through openMyComics and signs in where the server's per-user state matters. It
 * then changes that state, or the local history database, and asserts on the rows that HomeScreens
 * reads from the fragment's view, on the server's state and on its request log.
 */
package com.fenvidor.comic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.pay.ComicPayManager;
import com.fenvidor.comic.features.nav3.Nav31Fragment;
import com.fenvidor.comic.features.nav3.Nav32Fragment;
import com.fenvidor.comic.features.nav3.Nav33Fragment;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;
import com.fenvidor.comic.ui.MainActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import stubs.device.AppDriver;
import stubs.server.State;

/** The "My comics" tab: subscriptions, recently read, purchased. */
public class MyComicsTest extends AppTestBase {

    /**
     * Server-side user whose subscriptions and purchases the tests check after signIn.
     */
    private static final long USER = 1;

    /**
     * Each test starts from a new app on this tab; a failed tap on the tab label fails the test at
     * once.
     */
    private AppDriver openMyComics() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("My comics"));
        return driver;
    }

    /** Dismisses the one-time guide that explains the long press, when it shows. */
    private static void closeGuide(AppDriver driver) {
        // find returns null when the guide is absent, so the tap is skipped rather than asserted.
        if (driver.find("iv_guide") != null) {
            driver.tap("iv_guide");
        }
    }

    /** The reader's own subscriptions, a new one included; a long press unsubscribes. */
    @Test
    public void subscriptionsListAndUnsubscribe() {
        AppDriver driver = openMyComics();
        // Logged out, the page shows a login prompt instead of a list; the collected texts are
        // printed if the assertion fails.
        View page = HomeScreens.fragment(driver, Nav31Fragment.class).getView();
        assertTrue(HomeScreens.texts(page).toString(), HomeScreens.texts(page).contains("Log in to see the comics you subscribe to"));
        assertTrue(driver.tap("btn_action"));
        assertEquals(KKAccountActivity.class, driver.current().getClass());
        driver.back();

        signIn(driver);
        // Subscribe to one more from its topic page.
        assertTrue(driver.tap("Categories"));
        // reveal scrolls the category list until the title shows, then the row is tapped to open
        // its topic page.
        HomeScreens.tap(driver, HomeScreens.reveal(driver.find("refresh_layout"), "Dragon Bakery"));
        assertEquals(TopicDetailActivity.class, driver.current().getClass());
        assertTrue(driver.tap("subscribe"));
        // The subscribe tap must reach the server: topic 104 is now in user 1's subscriptions.
        assertTrue(server.getState().isSubscribed(server.getState().user(USER), 104));
        driver.back();

        assertTrue(driver.tap("My comics"));
        // Coming back to the tab may show the guide over the list.
        closeGuide(driver);
        page = HomeScreens.fragment(driver, Nav31Fragment.class).getView();
        // Rows come back in display order, so indexOf compares positions.
        List<String> rows = HomeScreens.listTexts(page);
        // The newest subscription first.
        assertTrue(rows.toString(), rows.contains("Dragon Bakery"));
        // Dragon Bakery, subscribed just now, sits above the two subscriptions the server already
        // held, which keep their own order.
        assertTrue(rows.indexOf("Dragon Bakery") < rows.indexOf("The Quiet Detective"));
        assertTrue(rows.indexOf("The Quiet Detective") < rows.indexOf("Moonlit Courier"));

        HomeScreens.longPress(driver, HomeScreens.findText(page, "Moonlit Courier"));
        // The long press only asks; it opens nothing.
        assertEquals(MainActivity.class, driver.current().getClass());
        // Confirming removes the subscription to topic 101, Moonlit Courier's topic on the server.
        assertTrue(driver.tap("Ok"));
        assertFalse(server.getState().isSubscribed(server.getState().user(USER), 101));
        // The view is looked up again, so the assertion reads the list as it stands after the
        // change.
        rows = HomeScreens.listTexts(HomeScreens.fragment(driver, Nav31Fragment.class).getView());
        assertFalse(rows.toString(), rows.contains("Moonlit Courier"));
        assertTrue(rows.contains("Dragon Bakery"));
    }

    /** The local history shows logged out, continues reading at its chapter, and clears. */
    @Test
    public void recentlyReadWorksLoggedOut() {
        // A local record for the third chapter (index 2) of topic 104, made without any login.
        State.Topic topic = server.getState().topic(104);
        State.Comic chapter = topic.comics.get(2);
        TopicHistoryModel history = new TopicHistoryModel();
        history.topicId = topic.id;
        history.topicTitle = topic.title;
        history.comicId = chapter.id;
        history.comicTitle = chapter.title;
        history.readTime = System.currentTimeMillis();
        // The record is saved before the Recently read page is opened, so that page finds it when
        // it first loads.
        AppDriver driver = openMyComics();
        assertTrue(TopicHistoryModel.saveOrUpdate(history));

        assertWhole((TextView) driver.find("Recently read"));
        assertTrue(driver.tap("Recently read"));
        View page = HomeScreens.fragment(driver, Nav33Fragment.class).getView();
        List<String> rows = HomeScreens.listTexts(page);
        assertTrue(rows.toString(), rows.contains(topic.title));
        assertTrue(rows.toString(), rows.contains("Continue: " + chapter.title));
        // The page asks the server about the topics in local history by their ids; requested looks
        // for this path in the request log.
        assertTrue(HomeScreens.requested(server, "comic/topic/recently_read?topic_ids=" + topic.id));

        // Tapping the row continues at the saved chapter, so the reader fetches that chapter by
        // its id.
        HomeScreens.tap(driver, HomeScreens.findText(page, topic.title));
        assertEquals(ComicDetailActivity.class, driver.current().getClass());
        assertTrue(server.getRequestLog().toString(), HomeScreens.requested(server, "comic/comic/" + chapter.id));
        driver.back();

        page = HomeScreens.fragment(driver, Nav33Fragment.class).getView();
        HomeScreens.tap(driver, HomeScreens.reveal(page, "tv_clear_all"));
        // settle lets the clearing finish before the list is read.
        assertTrue(driver.tap("Clear"));
        driver.settle();
        assertFalse(HomeScreens.texts(HomeScreens.fragment(driver, Nav33Fragment.class).getView()).contains(topic.title));
        // Clearing removes the local record as well as the row.
        assertEquals(null, TopicHistoryModel.findLatest(topic.id));
    }

    /** Purchased lists the topics with bought chapters, and again after a purchase. */
    @Test
    public void purchasedListsBoughtTopicsAndRefreshesAfterAPurchase() {
        AppDriver driver = openMyComics();
        signIn(driver);
        assertTrue(driver.tap("Purchased"));
        List<String> rows = HomeScreens.listTexts(HomeScreens.fragment(driver, Nav32Fragment.class).getView());
        // The one bought chapter shows as a count on Moonlit Courier's row.
        assertTrue(rows.toString(), rows.contains("Moonlit Courier"));
        assertTrue(rows.toString(), rows.contains("1 bought"));
        assertFalse(rows.contains("Dragon Bakery"));
        // The one page is the last: the end of the list asks for no page past it.
        HomeScreens.pullUp(driver, HomeScreens.fragment(driver, Nav32Fragment.class).getView());
        // pullUp drags at the list's end; no request for the page after the first may be sent.
        assertFalse(server.getRequestLog().toString(), HomeScreens.requested(server, "purchased_list?since=-1"));

        // A chapter of another topic is bought; the pay flow tells its listeners.
        long comicId = server.getState().topic(104).comics.get(4).id;
        // The purchase is written on the server first, so the refreshed list can include it;
        // notifyPaid then tells listeners as the pay flow would.
        server.getState().purchasesOf(USER).add(comicId);
        ComicPayManager.getInstance().notifyPaid(Collections.singletonList(comicId));
        // Leaving for Subscribed and coming back shows Purchased again, which must now list Dragon
        // Bakery.
        assertTrue(driver.tap("Subscribed"));
        closeGuide(driver);
        assertTrue(driver.tap("Purchased"));
        rows = HomeScreens.listTexts(HomeScreens.fragment(driver, Nav32Fragment.class).getView());
        assertTrue(rows.toString(), rows.contains("Dragon Bakery"));
    }
}
