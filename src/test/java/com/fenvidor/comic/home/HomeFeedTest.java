/*
 * Runs the home tab's feed and the screens it opens. The tests check them against the server's
 * State: its topics, request log and stored config. Most steps find Nav12Fragment again through
 * HomeScreens, because reveal and listTexts scroll the list, and a fresh lookup reads the current
 * views. Tests that change State apply the change before startApp, so the first load already sees
 * it: an extra chapter, cleared update days, or twenty extra topics.
 */
package com.fenvidor.comic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.features.nav1.Nav12Fragment;
import com.fenvidor.comic.features.nav1.PredictionFragment;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.ui.SecondLevelActivity;
import com.fenvidor.comic.ui.SelectInterestLabelActivity;
import com.fenvidor.comic.ui.fragment.DailyUpdateSubFragment;
import com.fenvidor.comic.web.hybrid.CommonHybridActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.device.AppDriver;
import stubs.server.State;

/**
 * The first bottom tab: the recommended feed, the daily updates, upcoming chapters, a
 * module's "more" list and the interest labels.
 */
public class HomeFeedTest extends AppTestBase {

    /** The feed shows the server's modules; a banner and a card open their topic. */
    @Test
    public void feedShowsModulesAndOpensTopics() {
        AppDriver driver = startApp();
        View feed = HomeScreens.fragment(driver, Nav12Fragment.class).getView();
        List<String> texts = HomeScreens.listTexts(feed);
        assertTrue(texts.toString(), texts.contains("Hot"));
        assertTrue(texts.toString(), texts.contains("For you"));
        ((RecyclerView) HomeScreens.find(feed, "recyclerView")).scrollToPosition(0);
        driver.settle();

        // The banners turn by themselves: the one tapped names its topic.
        View banner = HomeScreens.find(HomeScreens.find(feed, "banner"), "image");
        State.Topic shown = null;
        // The loop keeps the last topic whose title equals the banner image's content description,
        // which is whichever banner shows at this moment.
        for (State.Topic t : server.getState().topics) {
            if (t.title.contentEquals(banner.getContentDescription())) {
                shown = t;
            }
        }
        assertNotNull(shown);
        HomeScreens.tap(driver, banner);
        assertEquals(TopicDetailActivity.class, driver.current().getClass());
        assertTrue(driver.screen().contains(shown.description));
        driver.back();

        // A card of the "Hot" module.
        View card = HomeScreens.reveal(HomeScreens.fragment(driver, Nav12Fragment.class).getView(), "Last Train Home");
        HomeScreens.tap(driver, card);
        assertEquals(TopicDetailActivity.class, driver.current().getClass());
        // Topic 105's description ties the opened page to the tapped card.
        assertTrue(driver.screen().contains(server.getState().topic(105).description));
    }

    /** Paging of the feed ends when the server answers since = -1; the label module follows page 1. */
    @Test
    public void feedLoadsMoreUntilTheLastPage() {
        AppDriver driver = startApp();
        // One fling to the end must set off the page-2 request.
        HomeScreens.scrollToEnd(driver, HomeScreens.fragment(driver, Nav12Fragment.class).getView());
        assertTrue(server.getRequestLog().toString(), HomeScreens.requested(server, "comic/v2/discovery/home?page_num=2"));
        List<String> texts = HomeScreens.listTexts(HomeScreens.fragment(driver, Nav12Fragment.class).getView());
        assertTrue(texts.toString(), texts.contains("Everyone reads"));
        assertTrue(texts.toString(), texts.contains("What do you like?"));

        // A second fling after the last page must not request page 3, and the footer shows "No
        // more data".
        HomeScreens.scrollToEnd(driver, HomeScreens.fragment(driver, Nav12Fragment.class).getView());
        assertFalse(HomeScreens.requested(server, "page_num=3"));
        assertTrue(HomeScreens.texts(HomeScreens.fragment(driver, Nav12Fragment.class).getView()).contains("No more data"));
    }

    /** The four shortcuts open their own lists, H5 pages of the server. */
    @Test
    public void shortcutsOpenTheirOwnLists() {
        AppDriver driver = startApp();
        String[] lists = {"hot", "new", "finished", "free"};
        // Shortcut ids run image1 to image4 and match lists by index: i = 0 gives "image1" and
        // hot.html, i = 3 gives "image4" and free.html.
        for (int i = 0; i < lists.length; i++) {
            HomeScreens.tap(driver, HomeScreens.reveal(HomeScreens.fragment(driver, Nav12Fragment.class).getView(), "image" + (i + 1)));
            assertEquals(CommonHybridActivity.class, driver.current().getClass());
            WebView page = (WebView) driver.find("hybrid_web_view");
            // The WebView's shadow records the last URL it loaded, which must be the server's page
            // for that list.
            assertEquals(server.url("h5/page/list/" + lists[i] + ".html"), shadowOf(page).getLastLoadedUrl());
            driver.back();
        }
    }

    /** The daily card's header opens the last seven days, a tab for each. */
    @Test
    public void dailyCardOpensSevenDayTabs() {
        AppDriver driver = startApp();
        HomeScreens.tap(driver, HomeScreens.reveal(HomeScreens.fragment(driver, Nav12Fragment.class).getView(), "header"));
        assertEquals(SecondLevelActivity.class, driver.current().getClass());
        // The first child of tab_segment holds one child per tab, so seven children mean seven
        // days.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) driver.find("tab_segment")).getChildAt(0);
        assertEquals(7, tabs.getChildCount());
        // Tapping the tab at index 5 must select pager page 5, so tabs and pages share indices.
        HomeScreens.tap(driver, tabs.getChildAt(5));
        assertEquals(5, ((ViewPager) driver.find("vp_content")).getCurrentItem());
    }

    /** Today's page lists the topics updated today, including a chapter published today. */
    @Test
    public void dailyUpdatesListTodaysTopics() {
        // A chapter created now is added to topic 103 before startApp, so today's list must
        // include that topic even though the loop below expects finished topics to be left out.
        State.Topic finished = server.getState().topic(103);
        State.Comic chapter = new State.Comic();
        chapter.id = 1099;
        chapter.title = "Epilogue";
        chapter.createdAt = System.currentTimeMillis();
        finished.comics.add(chapter);
        AppDriver driver = startApp();
        assertTrue(driver.tap("tv_nav11_title"));

        DailyUpdateSubFragment today = HomeScreens.visibleDay(driver);
        List<String> texts = HomeScreens.listTexts(today.getView());
        assertTrue(texts.toString(), texts.contains(finished.title));
        for (State.Topic t : server.getState().topics) {
            if (t != finished) {
                // weekDay(0) gives today's short name, for example "Mon" on a Monday. Each other
                // topic must be listed exactly when it is ongoing and its updateDay is that name.
                assertEquals(t.title, !t.finished && HomeScreens.weekDay(0).equals(t.updateDay), texts.contains(t.title));
            }
        }
        HomeScreens.tap(driver, HomeScreens.findText(today.getView(), finished.title));
        assertEquals(TopicDetailActivity.class, driver.current().getClass());
    }

    /** A day without updates shows the empty view. */
    @Test
    public void dayWithoutUpdatesShowsTheEmptyView() {
        for (State.Topic t : server.getState().topics) {
            // With every updateDay cleared before startApp, no topic belongs to today.
            t.updateDay = null;
        }
        AppDriver driver = startApp();
        assertTrue(driver.tap("tv_nav11_title"));
        DailyUpdateSubFragment today = HomeScreens.visibleDay(driver);
        assertTrue(HomeScreens.find(today.getView(), "layout_empty").isShown());
        // Either endpoint counts as the page having asked the server.
        assertTrue(HomeScreens.requested(server, "comic/topic/update_schedule") || HomeScreens.requested(server, "comic/discovery/daily/list"));
    }

    /** The last page of the daily updates lists the ongoing topics of the coming days. */
    @Test
    public void predictionListsUpcomingChapters() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("tv_nav11_title"));
        assertTrue(driver.tap("Coming soon"));
        View page = HomeScreens.fragment(driver, PredictionFragment.class).getView();
        List<String> texts = HomeScreens.listTexts(page);
        for (State.Topic t : server.getState().topics) {
            // Every topic must be listed exactly when it is not finished.
            assertEquals(t.title + " in " + texts, !t.finished, texts.contains(t.title));
        }
    }

    /** A module's "more" opens its list, paged by since/count until the server has no more. */
    @Test
    public void moreOpensThePagedList() {
        State state = server.getState();
        // Twenty extra topics with popularity 100 down to 81, so the list needs more than one page
        // of 20.
        for (int i = 0; i < 20; i++) {
            State.Topic extra = new State.Topic();
            extra.id = 500 + i;
            extra.title = "Extra " + i;
            extra.popularity = 100 - i;
            state.topics.add(extra);
        }
        AppDriver driver = startApp();
        HomeScreens.tap(driver, HomeScreens.reveal(HomeScreens.fragment(driver, Nav12Fragment.class).getView(), "Hot"));
        assertEquals(SecondLevelActivity.class, driver.current().getClass());
        RecyclerView list = (RecyclerView) driver.find("rv_content");
        assertNotNull(list);
        // The first page asks since=0. since grows by count, so the second page is since=20; after
        // it nothing asks since=40, and "Extra 19" must come from those two pages.
        assertTrue(HomeScreens.requested(server, "since=0&count=20"));
        assertTrue(driver.screen().contains("Skyward Blades"));

        HomeScreens.scrollToEnd(driver, driver.current().getWindow().getDecorView());
        assertTrue(server.getRequestLog().toString(), HomeScreens.requested(server, "since=20&count=20"));
        HomeScreens.scrollToEnd(driver, driver.current().getWindow().getDecorView());
        assertTrue(HomeScreens.listTexts(driver.current().getWindow().getDecorView()).contains("Extra 19"));
        assertFalse(HomeScreens.requested(server, "since=40"));
    }

    /** A row's "Subscribe" on a "more" list subscribes to its topic. */
    @Test
    public void subscribesFromAMoreListRow() {
        AppDriver driver = startApp();
        signIn(driver);
        HomeScreens.tap(driver, HomeScreens.reveal(HomeScreens.fragment(driver, Nav12Fragment.class).getView(), "Hot"));
        // Child 0 is the first laid-out row and is expected to show topic 106.
        View row = ((RecyclerView) driver.find("rv_content")).getChildAt(0);
        assertEquals(server.getState().topic(106).title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        HomeScreens.tap(driver, row.findViewById(R.id.action));
        assertEquals(SecondLevelActivity.class, driver.current().getClass());
        // The subscription is checked in the server state for the user signed in with PHONE.
        assertTrue(server.getState().isSubscribed(server.getState().userByPhone(PHONE), 106));
    }

    /** Chosen labels are stored for the reader and put matching topics first in the feed. */
    @Test
    public void chosenLabelsReorderTheFeed() {
        AppDriver driver = startApp();
        // The device's scroll to the last row moves the list as a swipe does: page 2 loads.
        assertTrue(driver.scroll("recyclerView", ((RecyclerView) driver.find("recyclerView")).getAdapter().getItemCount() - 1));
        HomeScreens.tap(driver, HomeScreens.reveal(HomeScreens.fragment(driver, Nav12Fragment.class).getView(), "layout_select_label"));
        assertEquals(SelectInterestLabelActivity.class, driver.current().getClass());
        assertTrue(driver.tap("mystery"));
        assertTrue(driver.tap("btn_completed"));

        assertEquals(MainActivity.class, driver.current().getClass());
        // The chosen label is stored under the first index key.
        assertEquals("mystery", server.getState().config.get("interest_labels.0"));
        List<String> feed = HomeScreens.listTexts(HomeScreens.fragment(driver, Nav12Fragment.class).getView());
        // The label module of page 2 lists the topics with a chosen label first.
        int start = feed.indexOf("Everyone reads");
        List<String> module = new ArrayList<>(feed.subList(start, Math.min(feed.size(), start + 5)));
        assertTrue(module.toString(), module.contains("The Quiet Detective"));
    }
}
