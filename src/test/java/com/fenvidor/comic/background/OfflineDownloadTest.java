/*
 * Walks a chapter download from the topic page or the reader, through the download worker, to the
 * download center, then reads offline and deletes. Helpers pick chapters 1 and 2 and record the
 * topic id from the server's request log, queue them, and poll the database for task states.
 * topicId must be set by a chooser before waitForTasks queries by it. Each test starts with the
 * database singleton reset and free space registered so that the worker can write image files.
 */
package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.R;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.offline.OfflineDownloadCenterActivity;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.offline.OfflineTaskCenterActivity;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.reading.TopicPageTest;
import com.fenvidor.comic.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.AppDriver;
import stubs.server.State;

/** Choose chapters of a topic, the download worker, manage the downloads, read offline. */
public class OfflineDownloadTest extends AppTestBase {

    /**
     * Set by chooseChaptersOneAndTwoHere from the download request and read by waitForTasks; it
     * stays zero until a chooser runs.
     */
    private long topicId;

    @Before
    public void freshDevice() throws Exception {
        // A new process opens the database of the new install; the singleton of the last test would not.
        Field instance = XMDatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A device with 3 GB free (Robolectric reports no space at all unless told).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 800000, 800000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 800000, 800000);
    }

    /** From home: the "Last Train Home" card, its topic page's download entry, chapters 1 and 2 chosen. */
    private void chooseChaptersOneAndTwo(AppDriver driver) {
        TopicPageTest.openTopicFromHome(driver);
        chooseChaptersOneAndTwoHere(driver);
    }

    /** The download entry of the screen shown (topic page or reader), chapters 1 and 2 chosen. */
    private void chooseChaptersOneAndTwoHere(AppDriver driver) {
        assertTrue(driver.tap("offline_entry"));
        assertTrue(driver.current() instanceof OfflineTaskCenterActivity);
        assertEquals(driver.current().getString(R.string.download),
                ((TextView) driver.current().findViewById(R.id.title)).getText().toString());
        // The topic id is taken from the first download request in the log, so this must run after
        // the entry tap has sent that request; a later request for another topic would not be
        // picked.
        Matcher m = Pattern.compile("comic/topic/download/(\\d+)").matcher(server.getRequestLog().toString());
        assertTrue(m.find());
        topicId = Long.parseLong(m.group(1));
        assertTrue(driver.tap("Chapter 1"));
        assertTrue(driver.tap("Chapter 2"));
    }

    /** Download, and the mobile-data confirm: the emulator is on mobile data and the app asks once per process. */
    private static void download(AppDriver driver) {
        assertTrue(driver.tap("footer_right_button_layout"));
        String ok = driver.current().getString(R.string.ok);
        // find returns null when no OK button shows, so this helper works for both the first
        // download and any later one.
        if (driver.find(ok) != null) {
            assertTrue(driver.tap(ok));
        }
    }

    private void queueChaptersOneAndTwo(AppDriver driver) {
        chooseChaptersOneAndTwo(driver);
        download(driver);
    }

    /**
     * Polls up to 40 rounds, each a settle, a database query and a 100 ms sleep, and returns all
     * of the topic's tasks once exactly count of them are in status. With count 2 it keeps polling
     * on one match or on three, and after about four seconds it fails with the tasks it last saw.
     */
    private List<OfflineTask> waitForTasks(AppDriver driver, int status, int count) throws InterruptedException {
        List<OfflineTask> tasks = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            driver.settle();
            tasks = OfflineTask.queryByTopic(topicId);
            int matching = 0;
            for (OfflineTask task : tasks) {
                matching += task.getStatus() == status ? 1 : 0;
            }
            if (matching == count) {
                // The download thread tells the screen after it has written the task.
                driver.settle();
                return tasks;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + count + " tasks in status " + status + ": " + tasks);
    }

    private String rowSummary(AppDriver driver, String title) {
        View titleView = driver.find(title);
        assertNotNull(title, titleView);
        // The summary is read through the title view's parent, so the title and summary3 views
        // must share one row layout.
        return ((TextView) ((View) titleView.getParent()).findViewById(R.id.summary3)).getText().toString();
    }

    private static boolean imageFilesExist(OfflineTask task) {
        // The assert fails the test unless the task has exactly four images; after that, the first
        // image key with no file in the image cache makes the result false.
        assertEquals(4, task.getImagePaths().size());
        for (String key : task.getImagePaths()) {
            if (!ImageLoadManager.getInstance().getCacheFile(key).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Queued from the reader's own download entry, the reader opened by a link before any topic page. */
    @Test
    public void queuedReadableChaptersAreDownloadedIntoFiles() throws Exception {
        AppDriver driver = startApp();
        DeepLinkTest.openLink(driver, "fenvidorcomic://open?action_type=2&target_id=1021");
        assertTrue(driver.current() instanceof ComicDetailActivity);
        assertTrue(driver.tap("offline_entry"));
        // A chapter that is not bought can't be chosen.
        assertTrue(driver.tap("Chapter 4"));
        // The header still reads zero selected after tapping Chapter 4, which shows the tap was
        // ignored.
        assertEquals(driver.current().getString(R.string.selected_n_items, 0),
                ((TextView) driver.find("header_left_text_view")).getText().toString());
        // Back leaves this chooser so the helper below can open the entry again from the reader.
        driver.back();

        chooseChaptersOneAndTwoHere(driver);
        download(driver);
        List<OfflineTask> tasks = waitForTasks(driver, 40, 2);
        assertEquals(2, tasks.size());
        for (OfflineTask task : tasks) {
            assertTrue(imageFilesExist(task));
            // The chapter detail request of each downloaded task must appear in the server's log.
            assertTrue(server.getRequestLog().toString().contains("GET /comic/comic/" + task.getComicId()));
        }
        assertTrue(driver.current() instanceof OfflineDownloadCenterActivity);
        assertTrue(driver.takeEvents().toString().contains("toast: Last Train Home downloaded"));

        // My comics, Downloads: the topic's row.
        while (!(driver.current() instanceof MainActivity)) {
            driver.back();
        }
        assertTrue(driver.tap("My comics"));
        assertTrue(driver.tap("Download"));
        View count = driver.find("2 downloaded");
        assertNotNull(driver.screen(), count);
        assertEquals("Last Train Home", ((TextView) ((View) count.getParent()).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pauseAllStopsTheWorkerAndStartAllFinishes() throws Exception {
        AppDriver driver = startApp();
        chooseChaptersOneAndTwo(driver);
        State state = server.getState();
        // While the server is busy the worker waits for the first chapter's detail.
        synchronized (state) {
            download(driver);
            assertTrue(driver.current() instanceof OfflineDownloadCenterActivity);
            waitForTasks(driver, 10, 1);
            assertEquals(driver.current().getString(R.string.pause_all),
                    ((TextView) driver.find("task_right_button")).getText().toString());
            assertTrue(driver.tap("task_right_button_layout"));
        }
        // Once the block is left, both tasks should settle in status 30, the row summary should
        // show the paused text and the button should switch to start all.
        waitForTasks(driver, 30, 2);
        assertEquals(driver.current().getString(R.string.download_paused), rowSummary(driver, "Chapter 2"));
        assertEquals(driver.current().getString(R.string.start_all),
                ((TextView) driver.find("task_right_button")).getText().toString());

        // The same button now resumes, and both tasks reach status 40 with the downloaded text in
        // summary1.
        assertTrue(driver.tap("task_right_button_layout"));
        waitForTasks(driver, 40, 2);
        assertEquals(driver.current().getString(R.string.offline_downloaded),
                ((TextView) ((View) driver.find("Chapter 2").getParent()).findViewById(R.id.summary1)).getText().toString());
    }

    @Test
    public void aFailedImageFailsTheTaskAndATapRetriesIt() throws Exception {
        AppDriver driver = startApp();
        chooseChaptersOneAndTwo(driver);
        State.Comic first = null;
        for (State.Comic comic : server.getState().topic(topicId).comics) {
            if ("Chapter 1".equals(comic.title)) {
                first = comic;
            }
        }
        // The second image of chapter 1 gets a missing/ prefix so that only that chapter fails,
        // and the test waits for one task in status 40 and the other in status -10.
        String image = first.images.get(1);
        first.images.set(1, "missing/" + image);
        download(driver);
        waitForTasks(driver, 40, 1);
        waitForTasks(driver, -10, 1);
        assertEquals(driver.current().getString(R.string.download_failure_and_try), rowSummary(driver, "Chapter 1"));

        // The image path is restored before the tap, so the retried task can finish and both tasks
        // reach status 40.
        first.images.set(1, image);
        assertTrue(driver.tap("Chapter 1"));
        waitForTasks(driver, 40, 2);
    }

    @Test
    public void aDownloadedChapterIsReadWithoutTheServerThenDeleted() throws Exception {
        AppDriver driver = startApp();
        queueChaptersOneAndTwo(driver);
        List<OfflineTask> tasks = waitForTasks(driver, 40, 2);
        // With the server stopped, opening chapter 1 and drawing its pages can only use what the
        // download stored.
        server.stop();

        assertTrue(driver.tap("Chapter 1"));
        assertTrue(driver.current() instanceof ComicDetailActivity);
        assertTrue(ShadowToast.showedToast(driver.current().getString(R.string.offline_just_for_read)));
        assertEquals("Chapter 1", ((TextView) driver.find("center_title")).getText().toString());
        // The downloaded pages are drawn from their files (through Picasso), not left blank.
        for (int i = 0; i < 40 && !(((ImageView) driver.find("comic_image")).getDrawable() instanceof BitmapDrawable); i++) {
            driver.settle();
            Thread.sleep(100);
        }
        assertTrue(((ImageView) driver.find("comic_image")).getDrawable() instanceof BitmapDrawable);

        driver.back();
        assertTrue(driver.current() instanceof OfflineDownloadCenterActivity);
        // The right button, the chapter tap and the edit footer button delete chapter 1; the
        // database, the image cache and the list are then checked.
        assertTrue(driver.tap("right_btn"));
        assertTrue(driver.tap("Chapter 1"));
        assertTrue(driver.tap("edit_right_button_layout"));
        List<OfflineTask> left = OfflineTask.queryByTopic(topicId);
        assertEquals(1, left.size());
        assertEquals("Chapter 2", left.get(0).getTitle());
        // The task to check is picked by title from the list saved before the delete, since the
        // database no longer holds it.
        OfflineTask deleted = tasks.get(0).getTitle().equals("Chapter 1") ? tasks.get(0) : tasks.get(1);
        for (String key : deleted.getImagePaths()) {
            assertFalse(ImageLoadManager.getInstance().getCacheFile(key).exists());
        }
        assertTrue(imageFilesExist(left.get(0)));
        assertNull(driver.find("Chapter 1"));
    }
}
