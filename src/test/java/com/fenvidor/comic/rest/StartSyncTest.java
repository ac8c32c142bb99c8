package com.fenvidor.comic.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.abtest.SchemeManager;
import com.fenvidor.comic.ad.ads.AdManager;
import com.fenvidor.comic.db.model.SchemeModel;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.reading.TopicPageTest;
import com.fenvidor.library.db.DaoCallback;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.device.AppDriver;
import stubs.server.State;

/**
 * What the app's start does in the background: the cloud
 * configuration lands in the config prefs, the A/B schemes in the scheme table and their groups in
 * the content tracks, and the device is reported as activated once. A class of its own: the
 * activation is reported once per process.
 */
public class StartSyncTest extends AppTestBase {

    /**
     * Polls up to 20 times, settling the driver between checks, for work the start does in the
     * background. The final assert fails if the condition still does not hold.
     */
    private static void waitFor(AppDriver driver, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 20 && !condition.call(); i++) {
            driver.settle();
        }
        assertTrue(condition.call());
    }

    private State.ContentTrack readTopic() {
        // Iterates under the list's lock so it is not walked while being appended to.
        synchronized (server.getState().contentTracks) {
            for (State.ContentTrack track : server.getState().contentTracks) {
                if ("ReadTopic".equals(track.event)) {
                    return track;
                }
            }
        }
        return null;
    }

    @Test
    public void startSyncsConfigAndSchemesAndReportsActivationOnce() throws Exception {
        // Seeded before the start, so the first sync already carries 2500.
        server.getState().config.put("launch_request_timeout_android", "2500");
        AppDriver driver = startApp();

        final SharedPreferences config = driver.getApplication()
                .getSharedPreferences("com_kuaikan_comic_config_android", Context.MODE_PRIVATE);
        waitFor(driver, () -> "2500".equals(config.getString("launch_request_timeout_android", null)));
        // The server's value replaces the built-in default ("0") and the splash waits as told.
        assertEquals("1", config.getString("is_support_comic_share_android", null));
        assertEquals(2500, AdManager.getInstance().getLaunchTimeout());

        final AtomicReference<List<SchemeModel>> stored = new AtomicReference<>();
        waitFor(driver, () -> {
            // The query answers through a callback. Each poll issues a fresh query and settles so
            // the callback can run, then checks for a non-empty list.
            SchemeModel.queryAll(new DaoCallback<List<SchemeModel>>() {
                @Override
                public void onCallback(List<SchemeModel> list) {
                    stored.set(list);
                }
            });
            driver.settle();
            return stored.get() != null && !stored.get().isEmpty();
        });
        assertEquals(1, stored.get().size());
        SchemeModel scheme = stored.get().get(0);
        assertEquals("scheme_gengxin", scheme.getIdentity());
        assertEquals("{\"layout\":\"a\"}", scheme.getName());
        assertEquals("a", scheme.getPath());
        assertTrue(SchemeManager.getInstance().isActive(scheme));
        // A content track posted after the schemes arrived carries the reader's groups.
        TopicPageTest.openTopicFromHome(driver);
        waitFor(driver, () -> readTopic() != null);
        // The reported group is the scheme's path, "a", as a JSON array.
        assertEquals("[\"a\"]", readTopic().info.get("abtestSign").toString());

        final List<State.Activation> activations = server.getState().activations;
        waitFor(driver, () -> activations.size() == 1);
        assertEquals(Client.identity, activations.get(0).deviceId);
        // A network change asks for the report again; it was made, so nothing more is sent.
        driver.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.settle();
        assertEquals(1, activations.size());
    }
}
