/*
 * Inflates a subclass's layout from getLayoutId, binds its views with ButterKnife, and reduces two
 * sources of visibility, the user visible hint and the hide/show state, to one flag, userVisible,
 * and one hook, onVisibleToUser. Each change of either source updates the flag, calls the hook,
 * then pushes the value down to nested BaseFragment children. onResume replays the current flag
 * and onPause reports false, so subclasses also see the fragment leave view when the host pauses.
 * viewDestroyed lets subclasses and posted tasks check whether the bound views are still usable.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragment extends RxFragment {
    /**
     * Log tag taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected String tag = getClass().getSimpleName();
    protected boolean userVisible;
    /**
     * Starts true so isViewDestroyed reports true before onCreateView has run.
     */
    private boolean viewDestroyed = true;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        viewDestroyed = false;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Picks up a hint set before this point; the hook is not called here, since onResume runs
        // later and reports the flag.
        if (getUserVisibleHint()) {
            userVisible = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super rather than trusting the argument.
        userVisible = getUserVisibleHint();
        onVisibleToUser(userVisible);
        dispatchVisibleHint(userVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userVisible = !hidden;
        onVisibleToUser(userVisible);
        dispatchVisibleHint(userVisible);
    }

    // Walks the child fragment tree breadth-first and passes the visibility on to visible children.
    private void dispatchVisibleHint(boolean visible) {
        // Skipped when the fragment is not added, for example when a pager sets the hint before
        // attaching it.
        if (isAdded()) {
            LinkedList<Fragment> parent = new LinkedList<>();
            parent.add(this);
            while (!parent.isEmpty()) {
                Fragment fragment = parent.removeFirst();
                List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
                if (!Utility.isEmpty(childFragments)) {
                    for (Fragment childFragment : childFragments) {
                        if (childFragment instanceof BaseFragment) {
                            BaseFragment baseFragment = (BaseFragment) childFragment;
                            // Children with a false hint or that are hidden keep their state and
                            // get no callback, so in a nested pager only the current page is told;
                            // their own children are still queued below.
                            if (baseFragment.getUserVisibleHint() && !baseFragment.isHidden()) {
                                baseFragment.userVisible = visible;
                                baseFragment.onVisibleToUser(baseFragment.userVisible);
                            }
                        }
                        // Only children that have children of their own are queued, so leaves cost
                        // no extra pass.
                        if (Utility.isEmpty(childFragment.getChildFragmentManager().getFragments())) {
                            continue;
                        }
                        parent.add(childFragment);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibleToUser(userVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports false only if the fragment was visible, so an already invisible one gets no
        // extra false.
        if (userVisible) {
            onVisibleToUser(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Set first so any code running during super's teardown already sees the view as gone.
        viewDestroyed = true;
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding clears the bound fields; the reference is dropped so a second call here
            // does nothing.
            unbinder.unbind();
            unbinder = null;
        }
    }

    public abstract int getLayoutId();

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * Default only logs when logging is on; subclasses override it to react to visibility.
     */
    protected void onVisibleToUser(boolean visibleToUser) {
        if (Log.isLoggable()) {
            Log.d(tag, "onVisibleToUser: ", tag, " ", visibleToUser);
        }
    }
}
