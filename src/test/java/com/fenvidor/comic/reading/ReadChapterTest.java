/*
 * Reads chapters of a topic in ComicDetailActivity against the stub server and checks that the
 * title and every laid-out page image match the server's chapter. It moves between chapters with
 * Next, Previous and the chapter drawer. It also drags the horizontal recommendation row at the
 * end of a chapter and checks that the row snaps to a card's start. pageUris is package-visible
 * because PaywallRulesTest also uses it.
 */
package com.fenvidor.comic.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.background.DeepLinkTest;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.AppDriver;

/** Reading a free chapter, with the next and previous chapter. */
public class ReadChapterTest extends AppTestBase {

    /**
     * Takes the text after "ImageRequest{uri=" up to the next comma in a controller's string form;
     * a URI holding a comma would be cut short.
     */
    private static final Pattern URI = Pattern.compile("ImageRequest\\{uri=([^,]+),");

    /** The URIs the laid-out page drawees of the reader were given, top to bottom. */
    static List<String> pageUris(AppDriver driver) {
        // Only children that are laid out are read, not every page of the chapter.
        RecyclerView pages = ((ComicDetailActivity) driver.current()).mVerticalRecyclerView;
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View image = pages.getChildAt(i).findViewById(R.id.comic_image);
            // Rows without a SimpleDraweeView page image are skipped; a controller whose text
            // doesn't match adds null, so positions stay aligned.
            if (image instanceof SimpleDraweeView) {
                Matcher m = URI.matcher(String.valueOf(((SimpleDraweeView) image).getController()));
                uris.add(m.find() ? m.group(1) : null);
            }
        }
        return uris;
    }

    private void assertShowsChapter(AppDriver driver, long comicId, String title) {
        assertTrue(driver.current() instanceof ComicDetailActivity);
        assertTrue(driver.find("center_title") != null);
        assertEquals(title, ((android.widget.TextView) driver.find("center_title")).getText().toString());
        List<String> uris = pageUris(driver);
        List<String> images = server.getState().comic(comicId).images;
        // Child i is compared with server image i, so the first laid-out child must be the
        // chapter's first page.
        assertTrue(uris.size() >= 2);
        for (int i = 0; i < uris.size(); i++) {
            assertEquals(server.url(images.get(i)), uris.get(i));
        }
    }

    @Test
    public void readsFreeChapterThenNextAndPrevious() {
        AppDriver driver = TopicPageTest.openTopicFromHome(startApp());
        assertTrue(driver.tap("Chapter 1"));
        assertShowsChapter(driver, 1021, "Chapter 1");
        // The first chapter has no previous one.
        assertFalse(driver.find("Previous").isEnabled());
        assertTrue(driver.tap("Next"));
        assertShowsChapter(driver, 1022, "Chapter 2");
        assertTrue(driver.tap("Previous"));
        assertShowsChapter(driver, 1021, "Chapter 1");
    }

    @Test
    public void catalogDrawerOpensAnotherChapter() {
        AppDriver driver = TopicPageTest.openTopicFromHome(startApp());
        assertTrue(driver.tap("Chapter 1"));
        assertTrue(driver.tap("Chapters"));
        assertTrue(driver.tap("Chapter 3"));
        assertShowsChapter(driver, 1023, "Chapter 3");
    }

    @Test
    public void lastChapterRecommendationsSnapToACardStart() {
        AppDriver driver = startApp();
        // With price 0, chapter 1005 opens without a paywall, so its pages and the end row can be
        // scrolled to.
        server.getState().comic(1005).price = 0;
        DeepLinkTest.openLink(driver, "fenvidorcomic://open?action_type=2&target_id=1005");
        // Scrolls far down the reader so that the recommendation row is laid out.
        assertTrue(driver.scroll("vertical_recycler_view", 40));
        RecyclerView list = (RecyclerView) driver.find("recommend_list");
        assertTrue(list.getChildCount() > 1);
        // Card edges are measured with decorations, against the list's start after padding.
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(list.getLayoutManager());
        int card = list.getChildAt(0).getWidth();
        // Dragged by a third of a card, the row comes back to the card that still shows most.
        dragLeft(driver, list, card / 3);
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
        assertEquals(helper.getStartAfterPadding(), helper.getDecoratedStart(list.getChildAt(0)));
        // Dragged by two thirds, it goes on to the next card.
        dragLeft(driver, list, card * 2 / 3);
        assertEquals(1, list.getChildAdapterPosition(list.getChildAt(0)));
        assertEquals(helper.getStartAfterPadding(), helper.getDecoratedStart(list.getChildAt(0)));
    }

    /** A finger drags the list left past its touch slop, slowly enough not to fling, and lifts. */
    private static void dragLeft(AppDriver driver, RecyclerView list, int distance) {
        float y = list.getHeight() / 2f;
        float x = list.getWidth() / 2f;
        int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        long down = SystemClock.uptimeMillis();
        // Offsets for down, slop + 1 so that the next moves count as a drag, half and full
        // distance, then the lift at the same spot so it adds no movement; with slop 8 and
        // distance 90 they are 0, 9, 54, 99, 99.
        float[] moves = {0, slop + 1, slop + 1 + distance / 2f, slop + 1 + distance, slop + 1 + distance};
        for (int i = 0; i < moves.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == moves.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events 300 ms apart keep the speed low; 90 px over 600 ms stays a drag and is not
            // flung.
            MotionEvent event = MotionEvent.obtain(down, down + i * 300, action, x - moves[i], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // Settles until the snap stops, at most 50 times, so a row that never goes idle can't hang
        // the test.
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            driver.settle();
        }
    }
}
