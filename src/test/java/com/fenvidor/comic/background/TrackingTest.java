package com.fenvidor.comic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.device.AppDriver;

/** Job 62: the app's behaviour events reach the SensorsData stand-in under the user's identity. */
public class TrackingTest extends AppTestBase {

    private static List<JSONObject> events(AppDriver driver) {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance(driver.getApplication());
        List<JSONObject> all = new ArrayList<>(api.getSentEvents());
        all.addAll(api.getQueuedEvents());
        return all;
    }

    private static JSONObject last(List<JSONObject> events, String name) {
        JSONObject found = null;
        for (JSONObject event : events) {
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
        JSONObject after = events.get(events.size() - 1);
        assertEquals(userId, after.optString("distinct_id"));
        assertEquals(userId, SensorsDataAPI.sharedInstance(driver.getApplication()).getDistinctId());
    }
}
