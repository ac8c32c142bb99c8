package com.fenvidor.comic.manager;

import android.app.Activity;
import android.content.Intent;

import com.fenvidor.comic.launch.Router;

/**
 * Opens the target of a launcher shortcut. A shortcut's intent names its target with the Router
 * action type in {@link #EXTRA_ACTION_TYPE} and, for targets that need one, the target id in
 * {@link #EXTRA_TARGET_ID}; the extras are removed once handled, so a recreated activity does not
 * open the target again.
 */
public final class ShortCutManager {
    public static final String EXTRA_ACTION_TYPE = "shortcut_action_type";
    public static final String EXTRA_TARGET_ID = "shortcut_target_id";

    private ShortCutManager() {
    }

    public static void handleShortCut(Activity activity, Intent intent) {
        if (activity == null || intent == null || !intent.hasExtra(EXTRA_ACTION_TYPE)) {
            return;
        }
        int actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, 0);
        long targetId = intent.getLongExtra(EXTRA_TARGET_ID, 0L);
        // Removed before launching, so a later call with this intent finds no action and returns.
        intent.removeExtra(EXTRA_ACTION_TYPE);
        intent.removeExtra(EXTRA_TARGET_ID);
        Router router = Router.fromActionType(actionType);
        // A zero or missing id launches the target without an id.
        if (targetId > 0) {
            router.withLong(targetId);
        }
        router.launch(activity);
    }
}
