package com.fenvidor.comic.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenvidor.comic.R;

import java.util.List;

/**
 * Fragment transactions used by several screens.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Puts the fragment into the activity's R.id.fragment_container.
     */
    public static void addFragment(FragmentActivity activity, Fragment fragment) {
        // A fragment that is already added is skipped, since adding it a second time throws.
        if (activity == null || fragment == null || fragment.isAdded()) {
            return;
        }
        // Allowing state loss avoids the exception after onSaveInstanceState, but the add can then
        // be lost on restore.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the fragment at position in the container, adding it the first time, and hides the
     * other fragments of the list. Out-of-range positions do nothing.
     */
    public static void switchFragment(FragmentManager manager, int containerId,
                                      List<? extends Fragment> fragments, int position) {
        if (manager == null || fragments == null || position < 0 || position >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Null entries are skipped and the rest still switch.
            if (fragment == null) {
                continue;
            }
            if (i == position) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                // Fragments that were never added are left out of the manager rather than added
                // hidden.
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        // Runs the transaction now, so isAdded/isHidden read right after this call see the switch.
        manager.executePendingTransactions();
    }

    /**
     * Same as switchFragment, for a pager that shows one child fragment at a time; nothing is done
     * when that fragment is already the only one shown.
     */
    public static void showFragment(FragmentManager manager, int containerId,
                                    List<? extends Fragment> fragments, int position) {
        // A null manager is checked in switchFragment.
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return;
        }
        Fragment target = fragments.get(position);
        // The method returns early only when the target is shown and every other added fragment is
        // hidden. Otherwise the full switch runs, which also repairs a state where two fragments
        // are visible.
        if (target != null && target.isAdded() && !target.isHidden()) {
            boolean othersHidden = true;
            for (Fragment fragment : fragments) {
                if (fragment != target && fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                    othersHidden = false;
                    break;
                }
            }
            if (othersHidden) {
                return;
            }
        }
        switchFragment(manager, containerId, fragments, position);
    }
}
