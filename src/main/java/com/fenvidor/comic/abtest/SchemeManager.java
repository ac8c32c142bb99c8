package com.fenvidor.comic.abtest;

import android.text.TextUtils;

import com.fenvidor.comic.db.model.SchemeModel;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.BackgroundCallback;
import com.fenvidor.comic.rest.api.SchemeListResponse;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A/B-test schemes: the server says which schemes this device takes part in; they are kept in the
 * scheme table (identity, args, group, and the time until which the scheme lives) and features ask
 * {@link #isActive(SchemeModel)} whether their scheme applies; their groups go to the tracker as
 * they arrive. Requested at start, on coming to the
 * foreground, at login and at logout.
 */
public class SchemeManager {

    private static class SingletonInstance {
        private static final SchemeManager instance = new SchemeManager();
    }

    public static SchemeManager getInstance() {
        return SingletonInstance.instance;
    }

    private SchemeManager() {
    }

    /**
     * Keeps overlapping requests from starting. Every callback below clears it, and it is volatile
     * because the callbacks may run on another thread.
     */
    private volatile boolean requesting = false;

    /**
     * Loads the scheme list and replaces the stored schemes with it; a failed request keeps the
     * stored ones.
     */
    public void requestSchemes() {
        if (requesting) {
            return;
        }
        requesting = true;
        APIRestClient.getInstance().loadSchemeList(new BackgroundCallback<SchemeListResponse>() {
            @Override
            protected void onSuccess(SchemeListResponse response) {
                requesting = false;
                // A successful answer replaces the stored schemes. An empty list deletes them all
                // and gives the tracker no groups.
                saveSchemes(response.getSchemes());
            }

            @Override
            protected void onRawResponse(retrofit2.Response<SchemeListResponse> response, SchemeListResponse body) {
                requesting = false;
            }

            @Override
            public void onEmptyResponse() {
                requesting = false;
            }

            @Override
            protected void onFinish() {
                requesting = false;
            }
        });
    }

    private void saveSchemes(List<SchemeListResponse.Scheme> schemes) {
        final List<SchemeModel> fresh = new ArrayList<>();
        final Set<String> identities = new HashSet<>();
        List<String> groups = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (!Utility.isEmpty(schemes)) {
            for (SchemeListResponse.Scheme scheme : schemes) {
                // A scheme without an identity cannot be matched later, so it is dropped.
                if (scheme == null || TextUtils.isEmpty(scheme.getIdentity())) {
                    continue;
                }
                // Live time is given in seconds, and 0 or less means no end. For example, liveTime
                // 3600 at now = 1,000,000 ms gives 1,000,000 + 3,600,000 = 4,600,000.
                long liveUntil = scheme.getLiveTime() > 0 ? now + scheme.getLiveTime() * 1000L : 0;
                fresh.add(new SchemeModel(scheme.getIdentity(), scheme.getArgs(), scheme.getGroup(), liveUntil));
                identities.add(scheme.getIdentity());
                groups.add(scheme.getGroup());
            }
        }
        // The tracker gets the new groups at once, before the table is updated.
        KKTrackAgent.getInstance().setAbTestGroup(groups);
        SchemeModel.queryAll(new DaoCallback<List<SchemeModel>>() {
            @Override
            public void onCallback(List<SchemeModel> stored) {
                List<SchemeModel> stale = new ArrayList<>();
                if (stored != null) {
                    for (SchemeModel model : stored) {
                        // Only stored schemes whose identity is absent from the new list count as
                        // stale.
                        if (model != null && !identities.contains(model.getIdentity())) {
                            stale.add(model);
                        }
                    }
                }
                // Delete and save both run inside the query callback, so the comparison uses the
                // table as it was read.
                SchemeModel.deleteAll(stale);
                SchemeModel.saveAll(fresh);
            }
        });
    }

    /**
     * True when the device takes part in the scheme: it was stored and its live time has not run
     * out (0 = no end).
     */
    public boolean isActive(SchemeModel model) {
        if (model == null || TextUtils.isEmpty(model.getIdentity())) {
            return false;
        }
        // The update time holds the live-until time that saveSchemes stored, in ms since the
        // epoch.
        long liveUntil = model.getUpdateTime();
        return liveUntil <= 0 || liveUntil > System.currentTimeMillis();
    }
}
