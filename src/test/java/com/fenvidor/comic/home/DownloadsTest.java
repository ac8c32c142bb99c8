/*
 * Seeds the local offline tables directly, then opens My comics, then Download, and checks the
 * list on Nav34Fragment. It checks the row layout, opening a row, and deleting every row.
 * downloaded writes a TopicDetailModel and an OfflineTask for each chapter, taken from the server
 * state, so the page shows the titles the server knows. Deletion is checked both in the database
 * and on the refreshed page.
 */
package com.fenvidor.comic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.db.model.TopicDetailModel;
import com.fenvidor.comic.features.nav3.Nav34Fragment;
import com.fenvidor.comic.features.offline.OfflineDownloadCenterActivity;
import com.fenvidor.comic.features.offline.OfflineTask;

import org.junit.Test;

import java.util.List;

import stubs.device.AppDriver;
import stubs.server.State;

/** The downloads page of "My comics" over the local offline tables. */
public class DownloadsTest extends AppTestBase {

    /** Stores a topic with its first chapters downloaded, as the download worker leaves them. */
    private void downloaded(long topicId, int chapters) {
        State.Topic topic = server.getState().topic(topicId);
        // The model is built from the server topic's id; its cover URL is resolved against the
        // test server.
        TopicDetailModel detail = TopicDetailModel.create(topic.id, null);
        detail.setTitle(topic.title);
        detail.setImageUrl(server.url(topic.cover));
        detail.saveWithTopic();
        // chapters must not exceed the topic's comic count, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < chapters; i++) {
            State.Comic comic = topic.comics.get(i);
            OfflineTask task = new OfflineTask();
            task.setTopicId(topic.id);
            task.setComicId(comic.id);
            task.setTitle(comic.title);
            task.setStatus(40);
            task.setTopicOrder((int) topicId);
            // saveOrUpdate must report success, or the page would be checked against missing rows.
            assertTrue(task.saveOrUpdate());
        }
    }

    /** Downloaded topics are listed; a row opens its download center; select all + delete removes the rows. */
    @Test
    public void downloadsListOpenAndDelete() {
        AppDriver driver = startApp();
        // Seeded after startApp but before the page opens, so the page reads them on opening;
        // topic 104 with two chapters should give the "2 downloaded" summary.
        downloaded(104, 2);
        downloaded(101, 1);
        assertTrue(driver.tap("My comics"));
        assertTrue(driver.tap("Download"));
        View page = HomeScreens.fragment(driver, Nav34Fragment.class).getView();
        List<String> rows = HomeScreens.listTexts(page);
        assertTrue(rows.toString(), rows.contains("Dragon Bakery"));
        assertTrue(rows.toString(), rows.contains("Moonlit Courier"));
        assertTrue(rows.toString(), rows.contains("2 downloaded"));
        // A row draws its title and summaries whole beside the cover.
        TextView title = (TextView) HomeScreens.findText(page, "Dragon Bakery");
        // measureText gives the title's pixel width with the view's own paint; it must fit the
        // laid-out width, so the text is not cut.
        assertTrue(title.getWidth() + " px", title.getPaint().measureText("Dragon Bakery") <= title.getWidth());
        // A single line means the summary does not wrap.
        assertEquals(1, ((TextView) HomeScreens.findText(page, "2 downloaded")).getLineCount());

        HomeScreens.tap(driver, HomeScreens.findText(page, "Dragon Bakery"));
        assertEquals(OfflineDownloadCenterActivity.class, driver.current().getClass());
        driver.back();

        // These three taps must run in this order; afterwards the offline rows of both seeded
        // topics are expected to be gone.
        assertTrue(driver.tap("edit_button"));
        assertTrue(driver.tap("footer_left_button"));
        assertTrue(driver.tap("footer_right_button_layout"));
        assertTrue(OfflineTask.queryByTopic(104).isEmpty());
        assertTrue(OfflineTask.queryByTopic(101).isEmpty());
        // The fragment's view is fetched again after deletion instead of reusing page.
        page = HomeScreens.fragment(driver, Nav34Fragment.class).getView();
        assertFalse(HomeScreens.texts(page).contains("Dragon Bakery"));
        // The driver's screen text is the failure message, showing what was drawn instead.
        assertTrue(driver.screen(), HomeScreens.texts(page).contains("No downloads yet"));
    }
}
