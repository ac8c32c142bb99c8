/*
 * Drives the app from the home feed into a topic's detail page, then checks the page's title, its
 * description and its chapter order before and after the sort control is tapped, and the subscribe
 * flow for a logged-out user. openTopicFromHome is the way into the topic page that the other
 * tests reuse. chapterTitles walks the live view tree under the chapter list to read the titles in
 * order. The subscribe test puts the login screens between the first tap and the subscription, and
 * after each step it checks the server's subscriptions for user 1.
 */
package com.fenvidor.comic.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.device.AppDriver;

/** The topic page opened from a home-feed card, its chapter sort and subscribing. */
public class TopicPageTest extends AppTestBase {

    /** "Last Train Home" (topic 105) is a card of the home feed's "For you" row. */
    static final long TOPIC = 105;

    /**
     * Each step asserts, so a missing card or a wrong screen fails here and not in the caller. The
     * same driver is returned so that startApp() can be passed straight in.
     */
    public static AppDriver openTopicFromHome(AppDriver driver) {
        assertTrue(driver.scroll("recyclerView", 3));
        assertTrue(driver.tap("Last Train Home"));
        assertTrue(driver.current() instanceof TopicDetailActivity);
        return driver;
    }

    /** The chapter titles of the topic page, in list order. */
    static List<String> chapterTitles(AppDriver driver) {
        List<String> titles = new ArrayList<>();
        collect(driver.find("recyclerView"), titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        // A view counts only when it has the comic_item id and is also a TextView, so the cast
        // below never meets a view of another type.
        if (view.getId() == com.fenvidor.comic.R.id.comic_item && view instanceof TextView) {
            titles.add(((TextView) view).getText().toString());
        }
        // The recursion is depth-first in child order, so titles come out in the order their views
        // sit in the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    @Test
    public void opensTopicFromHomeCardAndSortsChapters() {
        AppDriver driver = openTopicFromHome(startApp());
        // The topic's title is shown in its top bar.
        assertTrue(driver.find("Last Train Home") != null);
        assertTrue(driver.find("Strangers on the last train of the night share their stories.") != null);
        // The chapters first read ascending; one tap on sort_text flips them to descending, and
        // the same helper reads the rebuilt rows.
        assertEquals(java.util.Arrays.asList("Chapter 1", "Chapter 2", "Chapter 3", "Chapter 4", "Chapter 5"),
                chapterTitles(driver));
        assertTrue(driver.tap("sort_text"));
        assertEquals(java.util.Arrays.asList("Chapter 5", "Chapter 4", "Chapter 3", "Chapter 2", "Chapter 1"),
                chapterTitles(driver));
    }

    @Test
    public void loggedOutSubscribeLogsInFirstThenSubscribesAndUnsubscribes() {
        AppDriver driver = openTopicFromHome(startApp());
        // Subscribe is tapped while logged out, so the entries that follow go into the login
        // screens and not the topic page.
        assertTrue(driver.tap("Subscribe"));
        // Logged out: the login screen comes first, the subscription follows the login.
        assertTrue(driver.type("phone_number", PHONE));
        assertTrue(driver.tap("btn_confirm"));
        assertTrue(driver.type("password_input", PASSWORD));
        assertTrue(driver.tap("btn_confirm"));
        // After the second confirm the app comes back to the topic page and finishes the
        // subscription on its own, so the server's set for user 1 must now hold TOPIC.
        assertTrue(driver.current() instanceof TopicDetailActivity);
        assertTrue(server.getState().subscriptionsOf(1).contains(TOPIC));
        assertTrue(driver.find("Subscribed") != null);

        assertTrue(driver.tap("Subscribed"));
        driver.screen();
        // Unsubscribing asks for confirmation; only after Ok is the topic gone from the server and
        // the button label back to Subscribe.
        assertTrue(driver.tap("Ok"));
        assertFalse(server.getState().subscriptionsOf(1).contains(TOPIC));
        assertTrue(driver.find("Subscribe") != null);
    }
}
