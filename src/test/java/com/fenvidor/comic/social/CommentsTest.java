/*
 * Exercises a chapter's comment screens by seeding comments and likes into the server state before
 * startApp, then walking from the home card to the topic page, to chapter 1 in the reader, to its
 * footer, and into the comments. openChapter, openComments and scrollToFooter chain in that order
 * and are reused across the tests. text and rowText read displayed strings and fail with the
 * screen dump or the row position when a view is missing. After each action the tests check both
 * the shown text and the server's stored comments or likers. waitBetweenTaps spaces repeated taps
 * so the app's click guards do not drop them.
 */
package com.fenvidor.comic.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comment.CommentActivity;
import com.fenvidor.comic.reading.TopicPageTest;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;

import org.junit.Test;

import java.util.Arrays;

import stubs.device.AppDriver;
import stubs.server.SocialEndpoints;

/**
 * A chapter's comments opened from the reader's footer, a thread and its replies,
 * posting, deleting/reporting and likes, against the stand-in server.
 */
public class CommentsTest extends AppTestBase {

    /** Chapter 1 of "Last Train Home" (topic 105), which the home feed lists whatever the day. */
    static final long CHAPTER = 1021;
    /**
     * Author of the seeded comments that belong to someone else; user 1 is the signed-in user,
     * whose own comment the delete test can remove.
     */
    static final long OTHER_USER = 2;

    /** From the home page's card to the topic page, and its chapter 1 in the reader. */
    static void openChapter(AppDriver driver) {
        TopicPageTest.openTopicFromHome(driver);
        assertTrue(driver.tap("Chapter 1"));
        assertTrue(driver.current() instanceof ComicDetailActivity);
    }

    /** Into the reader, down to its footer, and into the chapter's comments. */
    static void openComments(AppDriver driver) {
        openChapter(driver);
        scrollToFooter(driver);
        assertTrue(driver.tap("layout_comment"));
        assertTrue(driver.current() instanceof CommentActivity);
    }

    /** Down to the chapter's own footer; once its end is reached, the reader adds the next chapter below. */
    static void scrollToFooter(AppDriver driver) {
        // Once the next chapter is appended the adapter holds rows of more than one chapter, so
        // the footer is found by chapter and not taken as the last row. findDetailPosition maps
        // CHAPTER to a position, findDetailIndex maps a position to its chapter index, and the
        // loop walks back from the last row until it reaches a row of CHAPTER. Example: with 12
        // rows where rows 9 to 11 belong to the next chapter, footer stops at 8.
        ComicDetailAdapter reader = (ComicDetailAdapter) ((RecyclerView) driver.find("vertical_recycler_view")).getAdapter();
        int chapter = reader.findDetailIndex(reader.findDetailPosition(CHAPTER));
        int footer = reader.getItemCount() - 1;
        while (reader.findDetailIndex(footer) != chapter) {
            footer--;
        }
        driver.scroll("vertical_recycler_view", footer);
    }

    static String text(AppDriver driver, String key) {
        View view = driver.find(key);
        // The failure message carries driver.screen(), so a missing view reports what was on
        // screen at the time.
        assertNotNull(key + " not shown:\n" + driver.screen(), view);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void readsChapterCommentsWithHotOnTop() {
        // Seeding before startApp means the first load already sees both comments; the older
        // comment's id is kept so that user 1 can like it, which makes it the hot entry.
        long older = SocialEndpoints.addComment(server.getState(), OTHER_USER, CHAPTER, 0, "Loved the bakery scene");
        SocialEndpoints.addComment(server.getState(), OTHER_USER, CHAPTER, 0, "Waiting for more");
        SocialEndpoints.addLike(server.getState(), 1, "comment", older);
        AppDriver driver = startApp();

        openComments(driver);

        assertEquals("Comments (2)", text(driver, "title"));
        RecyclerView list = (RecyclerView) driver.find("recycler_view");
        // the hot (liked) floor first, then the time-ordered list, newest first
        assertEquals("Loved the bakery scene", rowText(driver, list, 0));
        assertEquals("Waiting for more", rowText(driver, list, 1));
        assertEquals("Loved the bakery scene", rowText(driver, list, 2));
    }

    /** A person's taps are more than the half-second click guards apart (wall and device clock). */
    static void waitBetweenTaps() {
        // The wait runs on the device clock and then on the wall clock, and each is longer than
        // the half-second guard, so a guard reading either clock lets the next tap through.
        SystemClock.sleep(1000);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // The interrupt flag is restored instead of being swallowed, so the runner can still
            // see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    static String rowText(AppDriver driver, RecyclerView list, int position) {
        // A row that is off screen has no view, so the list is scrolled first, and settle lets
        // layout run before findViewByPosition looks the row up.
        list.scrollToPosition(position);
        driver.settle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return ((TextView) row.findViewById(com.fenvidor.comic.R.id.comment_txt)).getText().toString();
    }

    @Test
    public void opensThreadAndGoesBackToTheList() {
        long root = SocialEndpoints.addComment(server.getState(), OTHER_USER, CHAPTER, 0, "Who baked the bread?");
        // The reply has chapter 0 and parent root, so it belongs to the thread and not to the
        // chapter's top-level count, which is why the list title later shows 1.
        SocialEndpoints.addComment(server.getState(), 1, 0, root, "The dragon did");
        AppDriver driver = startApp();
        openComments(driver);

        assertTrue(driver.tap("comment_num"));
        assertEquals("Replies (1)", text(driver, "title"));
        assertNotNull(driver.find("The dragon did"));

        // Back must close the thread only: the title returns to the top-level count and the reply
        // leaves the screen.
        driver.back();
        assertTrue("back leaves the thread only", driver.current() instanceof CommentActivity);
        assertEquals("Comments (1)", text(driver, "title"));
        assertNull(driver.find("The dragon did"));
        assertNotNull(driver.find("Who baked the bread?"));
    }

    @Test
    public void postsCommentAndReplyThenReaderCountRises() {
        AppDriver driver = startApp();
        // The user signs in before opening the comments, so send posts directly.
        signIn(driver);
        openComments(driver);

        assertTrue(driver.type("edit_text", "First!"));
        assertTrue(driver.tap("send"));
        assertEquals("Comments (1)", text(driver, "title"));
        assertNotNull(driver.find("First!"));

        assertTrue(driver.tap("comment_num"));
        // The reply box's hint names the author of the comment being replied to, here the
        // signed-in user.
        assertEquals("(hint) Reply to Reader One", "(hint) " + ((TextView) driver.find("edit_text")).getHint());
        assertTrue(driver.type("edit_text", "Replying to myself"));
        assertTrue(driver.tap("send"));
        assertEquals("Replies (1)", text(driver, "title"));
        assertNotNull(driver.find("Replying to myself"));
        // The server keeps both the comment and the reply under the chapter, in posting order.
        assertEquals(Arrays.asList("First!", "Replying to myself"), SocialEndpoints.commentContents(server.getState(), CHAPTER));

        // The two backs leave the thread and then the comment list; the footer is located again
        // because the reader's rows may have been rebuilt.
        driver.back();
        driver.back();
        assertTrue(driver.current() instanceof ComicDetailActivity);
        scrollToFooter(driver);
        assertEquals("Comments", text(driver, "tv_add_comment"));
    }

    @Test
    public void deletesOwnCommentAndReportsAnother() {
        // The other user's comment is seeded before start and the own comment after signIn, so
        // both are in place before the comment screen loads.
        SocialEndpoints.addComment(server.getState(), OTHER_USER, CHAPTER, 0, "Not nice");
        AppDriver driver = startApp();
        signIn(driver);
        SocialEndpoints.addComment(server.getState(), 1, CHAPTER, 0, "Mine to remove");
        openComments(driver);

        assertTrue(driver.tap("Mine to remove"));
        // Tapping a comment opens its actions, and a delete takes effect on the server only after
        // the btn_ok confirmation.
        assertTrue(driver.tap("Delete"));
        assertTrue(driver.tap("btn_ok"));
        assertNull(driver.find("Mine to remove"));
        assertEquals("Comments (1)", text(driver, "title"));
        assertEquals(Arrays.asList("Not nice"), SocialEndpoints.commentContents(server.getState(), CHAPTER));

        // Earlier events are drained so that the toast check below sees only what the report
        // produced.
        driver.takeEvents();
        assertTrue(driver.tap("Not nice"));
        assertNull("no delete for another's comment", driver.find("Delete"));
        assertTrue(driver.tap("Report"));
        assertTrue(driver.tap("btn_ok"));
        assertTrue(driver.takeEvents().contains("toast: Reported, thank you"));
        // Reporting leaves the comment stored.
        assertEquals(Arrays.asList("Not nice"), SocialEndpoints.commentContents(server.getState(), CHAPTER));
    }

    @Test
    public void likesAndUnlikesChapterAndComment() {
        long comment = SocialEndpoints.addComment(server.getState(), OTHER_USER, CHAPTER, 0, "Like me");
        // The comment starts with one like from the other user, so the comment screen shows 1
        // before the signed-in user likes it.
        SocialEndpoints.addLike(server.getState(), OTHER_USER, "comment", comment);
        AppDriver driver = startApp();
        signIn(driver);
        openChapter(driver);
        scrollToFooter(driver);
        // The count is captured as shown text: the like must change it and the unlike must restore
        // the exact string.
        String before = text(driver, "tv_like_count");

        assertTrue(driver.tap("layout_like"));
        assertTrue(driver.find("iv_like").isSelected());
        assertEquals(1, SocialEndpoints.likers(server.getState(), "comic", CHAPTER).size());
        assertFalse(before.equals(text(driver, "tv_like_count")));
        // Without this pause the second tap on the same control would fall inside its click guard.
        waitBetweenTaps();
        assertTrue(driver.tap("layout_like"));
        assertFalse(driver.find("iv_like").isSelected());
        assertEquals(0, SocialEndpoints.likers(server.getState(), "comic", CHAPTER).size());
        assertEquals(before, text(driver, "tv_like_count"));

        // a person's taps are more than the footer's half-second click guard apart
        waitBetweenTaps();
        assertTrue(driver.tap("layout_comment"));
        // The like count is shown with a leading space, so the whole string is compared.
        assertEquals(" 1", text(driver, "like_num"));
        // The signed-in user's like joins the other user's, giving two likers on the server.
        assertTrue(driver.tap("ic_like"));
        assertEquals(" 2", text(driver, "like_num"));
        assertEquals(2, SocialEndpoints.likers(server.getState(), "comment", comment).size());
        waitBetweenTaps();
        assertTrue(driver.tap("ic_like"));
        assertEquals(" 1", text(driver, "like_num"));
        assertEquals(1, SocialEndpoints.likers(server.getState(), "comment", comment).size());
    }
}
