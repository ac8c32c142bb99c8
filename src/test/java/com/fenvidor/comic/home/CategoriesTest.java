/*
 * Opens the Categories tab and inspects the Nav2Fragment's view. page finds the fragment, grid
 * reads every row of the list under "refresh_layout", and choose taps the titled item inside one
 * filter row. Assertions compare grid positions and membership, and the server's request log shows
 * the query each filter produced. Every helper looks the page up again on each call, so it reads
 * the views as they are after the last tap.
 */
package com.fenvidor.comic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.features.nav2.Nav2Fragment;
import com.fenvidor.comic.features.search.SearchActivity;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;

import org.junit.Test;

import java.util.List;

import stubs.device.AppDriver;

/** The second bottom tab, comics by category with the update / fee / sort filters. */
public class CategoriesTest extends AppTestBase {

    private View page(AppDriver driver) {
        return HomeScreens.fragment(driver, Nav2Fragment.class).getView();
    }

    private List<String> grid(AppDriver driver) {
        return HomeScreens.listTexts(HomeScreens.find(page(driver), "refresh_layout"));
    }

    private void choose(AppDriver driver, String row, String title) {
        HomeScreens.tap(driver, HomeScreens.findText(HomeScreens.find(page(driver), row), title));
    }

    /** The grid lists every comic, most read first; a tap opens the topic; the search bar opens search. */
    @Test
    public void categoriesListComicsAndOpenThem() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("Categories"));
        List<String> grid = grid(driver);
        // indexOf returns -1 for a missing title, so expecting 0 checks both that the comic is
        // listed and that it is first.
        assertEquals(grid.toString(), 0, grid.indexOf("Skyward Blades"));
        assertTrue(grid.indexOf("Last Train Home") < grid.indexOf("Moonlit Courier"));
        // The grid must have been filled from the search/v1/list endpoint.
        assertTrue(HomeScreens.requested(server, "search/v1/list"));

        HomeScreens.tap(driver, HomeScreens.findText(page(driver), "Dragon Bakery"));
        assertEquals(TopicDetailActivity.class, driver.current().getClass());
        // Topic 104's description on screen ties the opened detail page to the tapped comic.
        assertTrue(driver.screen().contains(server.getState().topic(104).description));
        driver.back();

        assertTrue(driver.tap("search_edit"));
        assertEquals(SearchActivity.class, driver.current().getClass());
    }

    /** Each chip and filter reaches the request, and the grid shows what the server matched. */
    @Test
    public void filtersChangeTheRequestAndTheGrid() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("Categories"));
        choose(driver, "tab_layout", "Romance");
        // The trailing "&" keeps "tag=1" from also matching a longer value such as "tag=12".
        assertTrue(server.getRequestLog().toString(), HomeScreens.requested(server, "tag=1&"));
        List<String> grid = grid(driver);
        assertTrue(grid.contains("Moonlit Courier"));
        assertTrue(grid.contains("Last Train Home"));
        assertFalse(grid.contains("Skyward Blades"));

        // Filters add up: this request must still carry the chosen category.
        choose(driver, "update_layout", "Finished");
        for (String label : new String[]{"Romance", "Ongoing", "Finished", "Comedy"}) {
            assertWhole((TextView) HomeScreens.findText(page(driver), label));
        }
        assertWhole((TextView) driver.find("search_edit"));
        // One logged request must hold the category, page size 21 and update=2 in this order, so
        // "Finished" is sent as update=2.
        assertTrue(server.getRequestLog().toString(), HomeScreens.requested(server, "tag=1&size=21&update=2"));
        grid = grid(driver);
        assertTrue(grid.contains("Last Train Home"));
        assertFalse(grid.contains("Moonlit Courier"));

        // Going back to "All" resets update to 0; "New" then gives sort=2, with fee=0 between
        // them.
        choose(driver, "update_layout", "All");
        choose(driver, "sort_layout", "New");
        assertTrue(server.getRequestLog().toString(), HomeScreens.requested(server, "update=0&fee=0&sort=2"));
        grid = grid(driver);
        // Moonlit Courier started first of all: the newest comic of the category comes first.
        assertEquals(grid.toString(), 0, grid.indexOf("Last Train Home"));
    }
}
