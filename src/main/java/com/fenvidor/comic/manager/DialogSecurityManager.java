package com.fenvidor.comic.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the app's shown dialogs so that a screen can dismiss the ones it owns before it is
 * destroyed (a dialog outliving its window leaks it and crashes on dismiss).
 */
public class DialogSecurityManager {

    private static volatile DialogSecurityManager instance;

    private final List<Dialog> dialogs = new ArrayList<>();

    public static DialogSecurityManager getInstance() {
        if (instance == null) {
            synchronized (DialogSecurityManager.class) {
                if (instance == null) {
                    instance = new DialogSecurityManager();
                }
            }
        }
        return instance;
    }

    private DialogSecurityManager() {
    }

    public synchronized void addDialog(Dialog dialog) {
        // Null and duplicates are ignored, so one sweep dismisses a dialog once.
        if (dialog != null && !dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public synchronized void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    /**
     * Dismisses and forgets every tracked dialog shown on the given screen.
     */
    public synchronized void dismissDialogsForContext(Context context) {
        if (context == null) {
            return;
        }
        Iterator<Dialog> iterator = dialogs.iterator();
        while (iterator.hasNext()) {
            Dialog dialog = iterator.next();
            // Compared by identity with the unwrapped context, so the caller must pass the
            // activity itself, not a wrapper around it.
            if (findActivity(dialog.getContext()) == context) {
                // Forgotten before dismissing, whether or not it is showing, and even if dismiss
                // throws.
                iterator.remove();
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                        // the window is already gone
                    }
                }
            }
        }
    }

    private static Context findActivity(Context context) {
        // Unwraps theme wrappers down to the activity; a context with no activity underneath ends
        // as a non-activity context and matches nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
