/*
 * Base for dialog fragments that applies night mode to the dialog once the activity exists, and
 * shows itself under a tag made from its class's simple name.
 */
package com.fenvidor.comic.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.fenvidor.comic.nightmode.NightModeManager;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NightModeManager.getInstance().apply(getDialog());
    }

    public void showInActivity(Activity activity) {
        // Replaces any fragment already under the same tag, so at most one is shown per tag.
        // commitAllowingStateLoss lets this run after the activity has saved its state without
        // throwing. Does nothing for a null activity.
        if (activity != null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            final Fragment prev = activity
                    .getFragmentManager().findFragmentByTag(this.getClass().getSimpleName());
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, this.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

}
