package com.fenvidor.comic.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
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
     * Takes the uri from the controller's text: "ImageRequest{uri=A, ..." gives "A".
     */
    private static final Pattern URI = Pattern.compile("ImageRequest\\{uri=([^,]+),");

    /** The URIs the laid-out page drawees of the reader were given, top to bottom. */
    static List<String> pageUris(AppDriver driver) {
        RecyclerView pages = ((ComicDetailActivity) driver.current()).mVerticalRecyclerView;
        List<String> uris = new ArrayList<>();
        // Only attached, laid-out rows are read. Rows without a comic_image, such as the card or
        // footer, are skipped.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View image = pages.getChildAt(i).findViewById(R.id.comic_image);
            if (image instanceof SimpleDraweeView) {
                Matcher m = URI.matcher(String.valueOf(((SimpleDraweeView) image).getController()));
                // A controller without a request adds null, so positions still line up with the
                // rows.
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
        // At least two pages must be laid out. Row i is matched to image i, so the chapter's first
        // page must be the top row.
        assertTrue(uris.size() >= 2);
        for (int i = 0; i < uris.size(); i++) {
            // The chapter's images are server paths; server.url makes them the full URIs the
            // drawees get.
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
}
