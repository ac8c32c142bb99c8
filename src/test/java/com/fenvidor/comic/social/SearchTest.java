/*
 * Covers the search screen reached from the home search icon: suggestions while typing, results,
 * recommendations when nothing matches, keyword history kept in a local database, and a category's
 * More list. search types the keyword and fires the keyboard action. searchRequests filters the
 * server's request log for the multi-search path, so a test can prove that no request went out.
 * history walks the visible view tree for history rows in their order.
 */
package com.fenvidor.comic.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.features.search.SearchActivity;
import com.fenvidor.comic.features.search.SearchMoreActivity;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.AppDriver;
import stubs.server.SocialEndpoints;

/** Search by keyword from the home search icon, history, and a category's "more". */
public class SearchTest extends AppTestBase {

    /**
     * Each test starts the app afresh and asserts that the search screen actually opened.
     */
    private AppDriver openSearch() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("iv_search"));
        assertTrue(driver.current() instanceof SearchActivity);
        return driver;
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(AppDriver driver, String keyword) {
        assertTrue(driver.type("search_input", keyword));
        // The keyboard action on search_input is what submits; typing alone only updates the
        // suggestions.
        assertTrue(driver.action("search_input"));
    }

    private List<String> searchRequests() {
        List<String> list = new ArrayList<>();
        // Requests are matched by substring, so any query string after the path still counts.
        for (String r : server.getRequestLog()) {
            if (r.contains("/search/v1/multi")) {
                list.add(r);
            }
        }
        return list;
    }

    /** The texts of the history rows, top first. */
    private static List<String> history(AppDriver driver) {
        List<String> keywords = new ArrayList<>();
        collect(driver.find("rv_search_recommend_history"), keywords);
        return keywords;
    }

    private static void collect(View view, List<String> out) {
        // A null view covers a screen without the list; hidden views are skipped with their whole
        // subtree, so rows of a hidden list are not counted.
        if (view == null || !view.isShown()) {
            return;
        }
        // The history row id is only checked on text rows, so the cast matches the row layout.
        if (view.getId() == R.id.search_history_item_tv) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void searchesWithSuggestionsAndOpensTheTopic() {
        AppDriver driver = openSearch();
        // The hot words show before anything is typed.
        assertNotNull("hot words shown", driver.find("Skyward Blades"));

        assertTrue(driver.type("search_input", "moon"));
        assertNotNull("suggestion for the typed text", driver.find("Moonlit Courier"));
        assertNull(driver.find("Iron Garden"));
        assertTrue(driver.type("search_input", "iron"));
        assertNotNull(driver.find("Iron Garden"));
        // A typed "$" is plain text in the suggestion it is marked in.
        server.getState().topic(102).title = "Iron Garden $1";
        assertTrue(driver.type("search_input", "$1"));
        assertNotNull(driver.find("Iron Garden $1"));

        search(driver, "moon");
        // The result row shows the author with an "Author: " prefix.
        assertEquals("Author: Ana Reyes", ((TextView) driver.find("topic_author")).getText().toString());
        assertTrue(driver.tap("Moonlit Courier"));
        assertTrue(driver.current() instanceof TopicDetailActivity);
        // The tap is recorded on the server as one click for topic 101.
        assertEquals(Integer.valueOf(1), SocialEndpoints.searchClicks(server.getState()).get(101L));
    }

    @Test
    public void noResultShowsRecommendations() {
        AppDriver driver = openSearch();
        search(driver, "zzzz");
        assertNotNull(driver.find("No comics found for this keyword"));
        assertNotNull(driver.find("You might like"));
        assertNotNull(driver.find("Skyward Blades"));
        assertTrue(driver.tap("Skyward Blades"));
        assertTrue(driver.current() instanceof TopicDetailActivity);
    }

    @Test
    public void emptyQueryDoesNotSearch() {
        AppDriver driver = openSearch();
        // A keyword of only spaces sends no multi-search request and leaves the hot words showing.
        search(driver, "   ");
        assertTrue(searchRequests().isEmpty());
        assertNotNull("still on the hot words", driver.find("layout_hot_words"));
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstAndIsCleared() {
        AppDriver driver = openSearch();
        // moon is searched twice with zzzz in between; the history keeps one moon, moved back to
        // the top.
        search(driver, "moon");
        search(driver, "zzzz");
        search(driver, "moon");
        assertTrue(driver.tap("ic_search_searchbar_del"));
        assertEquals(Arrays.asList("moon", "zzzz"), history(driver));

        // (the last row's delete button)
        assertTrue(driver.tap("search_history_item_del"));
        assertEquals(Arrays.asList("moon"), history(driver));

        // kept in the local database: a new search screen lists it again
        driver.back();
        assertTrue(driver.tap("iv_search"));
        assertEquals(Arrays.asList("moon"), history(driver));

        // Clearing empties the history in the database too: a reopened screen lists nothing and no
        // longer shows the clear button.
        assertTrue(driver.tap("btn_clear"));
        assertTrue(history(driver).isEmpty());
        driver.back();
        assertTrue(driver.tap("iv_search"));
        assertTrue(history(driver).isEmpty());
        assertNull(driver.find("btn_clear"));
    }

    @Test
    public void opensMoreOfACategory() {
        AppDriver driver = openSearch();
        search(driver, "fantasy");
        assertTrue(driver.tap("More"));
        assertTrue(driver.current() instanceof SearchMoreActivity);
        RecyclerView list = (RecyclerView) driver.find("recycler_view");
        // The More list holds exactly three items and was loaded from the list endpoint.
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(driver.find("Moonlit Courier"));
        assertTrue(server.getRequestLog().toString().contains("/search/v1/list"));
        // The More tap was just made, so the pause keeps the next tap outside the click guard.
        CommentsTest.waitBetweenTaps();
        assertTrue(driver.tap("Dragon Bakery"));
        assertTrue(driver.current() instanceof TopicDetailActivity);
        // The topic page replaces the More screen as the current activity.
        assertFalse(driver.current() instanceof SearchMoreActivity);
    }
}
