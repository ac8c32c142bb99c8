/*
 * Checks analytics in two places. The SensorsData SDK instance holds events already sent and
 * events still queued. The server state and the local database change while background threads
 * upload. events merges the SDK's two lists, so an event counts whether or not it has been
 * flushed, and last picks the final event of a name in that merged order. The impression test
 * polls, since upload and row deletion happen off the test thread.
 */
package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.features.tracker.bean.KKTrack;
import com.fenvidor.library.db.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.device.AppDriver;
import stubs.server.State;

/**
 * The app's behaviour events reach the SensorsData stand-in under the user's identity.
 * Content impressions are kept in the KKTrack table, uploaded, then deleted.
 */
public class TrackingTest extends AppTestBase {

    private static List<JSONObject> events(AppDriver driver) {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance(driver.getApplication());
        // Sent events go first and queued ones after, so last() prefers a queued match over a sent
        // one of the same name.
        List<JSONObject> all = new ArrayList<>(api.getSentEvents());
        all.addAll(api.getQueuedEvents());
        return all;
    }

    private static JSONObject last(List<JSONObject> events, String name) {
        JSONObject found = null;
        for (JSONObject event : events) {
            // optString gives an empty string when "event" is absent, so unnamed events never
            // match; when nothing matches, null is returned and the callers' assertNotNull fails.
            if (name.equals(event.optString("event"))) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void aSignInIsRecordedAndLaterEventsCarryTheUser() {
        AppDriver driver = startApp();
        assertNotNull(last(events(driver), "VisitRecommendPage"));
        signIn(driver);
        driver.settle();
        List<JSONObject> events = events(driver);
        JSONObject login = last(events, "Login");
        assertNotNull(login);
        assertTrue(login.optJSONObject("properties").optBoolean("IsLogSuccess"));
        String userId = String.valueOf(KKAccountManager.getInstance().getUserId());
        // The final event in merged order stands for everything logged after sign-in; its
        // distinct_id must equal the id as a decimal string.
        JSONObject after = events.get(events.size() - 1);
        assertEquals(userId, after.optString("distinct_id"));
        assertEquals(userId, SensorsDataAPI.sharedInstance(driver.getApplication()).getDistinctId());
    }

    /** A tall phone, so the home feed's first topic row shows whole. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void homeFeedImpressionsAreUploadedAndTheirRowsDeleted() throws Exception {
        AppDriver driver = startApp();
        driver.settle();
        State.ContentTrack impressions = null;
        // Up to 50 rounds of 100 ms, about five seconds, for an upload to arrive. Each round keeps
        // the last ItemImp track found.
        for (int i = 0; i < 50 && impressions == null; i++) {
            // Locks the server's list while iterating, because the server adds to it from another
            // thread.
            synchronized (server.getState().contentTracks) {
                for (State.ContentTrack track : server.getState().contentTracks) {
                    if ("ItemImp".equals(track.event)) {
                        impressions = track;
                    }
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(server.getState().contentTracks.toString(), impressions);
        assertTrue(impressions.info.toString(), impressions.info.getAsJsonArray("properties").size() > 0);
        // The tracker thread deletes the uploaded rows once the server has answered.
        List<KKTrack> rows = null;
        // The i == 0 guard lets the first round run before rows is set, so isEmpty is never called
        // on null. Later rounds wait 100 ms each until no content_item_imp row is left, or 50
        // rounds pass.
        for (int i = 0; i < 50 && (i == 0 || !rows.isEmpty()); i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            rows = XMDatabaseManager.getInstance().queryMany(KKTrack.class,
                    Utils.equal("track_key"), new String[]{"content_item_imp"});
            // A null query result is treated as no rows.
            rows = rows == null ? new ArrayList<KKTrack>() : rows;
        }
        assertTrue(String.valueOf(rows), rows.isEmpty());
    }
}
