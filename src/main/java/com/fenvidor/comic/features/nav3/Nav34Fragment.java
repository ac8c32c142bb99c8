/*
 * Shows the download page as a vertical list with an edit footer, and hands nearly all of its
 * logic to a Nav34Controller. Footer clicks, becoming visible, edit-mode changes from the parent
 * tab page, and OfflineTaskManager task callbacks are each forwarded to that controller. The
 * fragment registers itself with the OfflineTaskManager singleton when its view is created and
 * unregisters when the view is destroyed, so these two calls must stay paired across view
 * re-creation.
 */
package com.fenvidor.comic.features.nav3;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.VisitMyDownloadModel;

public class Nav34Fragment extends BaseFragment implements View.OnClickListener, OfflineTaskManager.TaskProgressListener {

    private Nav34Controller controller;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.button_layout)
    View mEditButtonLayout;

    @BindView(R.id.footer_left_button)
    TextView mEditLeftButton;

    @BindView(R.id.footer_right_button_layout)
    View mEditRightButton;

    /**
     * Creates the controller on first use and then keeps that one instance. Any early callback,
     * such as a task event arriving before the page is shown, still reaches the same controller
     * that later loads the list.
     */
    private Nav34Controller getController() {
        if(null == controller) {
            controller = new Nav34Controller(this);
        }
        return controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right after this call, so it has to run before anything touches
        // mRecyclerView or the footer buttons.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        UIUtils.setChangeAnimationsEnabled(mRecyclerView, false);

        mEditLeftButton.setOnClickListener(this);
        mEditRightButton.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Registration is tied to the view's lifetime rather than the fragment's. Task callbacks
        // can therefore arrive while the page is not visible.
        OfflineTaskManager.getInstance().addListener(this);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav34_fragment_layout;
    }

    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        if(isVisibleToUser) {
            // The list is reloaded every time the page becomes visible, not only the first time.
            getController().loadOfflineTopics();
            //我的下载
            VisitMyDownloadModel.create()
                    .triggerPage("MyDownload")
                    .track();
        }
    }

    @Override
    public void onDestroyView() {
        OfflineTaskManager.getInstance().removeListener(this);
        DialogUtils.showCircleProgress(getActivity(), false);
        super.onDestroyView();
    }

    /**
     * Called by the parent tab page when its edit button is pressed. Despite the name, the value
     * passed in is the new edit mode.
     */
    public void dispatchVisibleHint(boolean isVisibleToUser) {
        getController().updateEditLayout(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_left_button: {
                    // The select-all button's selected state is flipped on the view itself before
                    // the controller acts. The button's appearance and the controller's selection
                    // are kept in step only by toggling both on each tap.
                    v.setSelected(!v.isSelected());
                    getController().toggleSelectAll();
                }
                break;

            case R.id.footer_right_button_layout: {
                    getController().deleteSelected();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onTaskChanged(OfflineTask task) {
        // Changed tasks are passed to the controller's finished handler, and progress ticks go to
        // its progress handler.
        getController().onTaskFinished(task);
    }

    @Override
    public void onTaskProgress(OfflineTask task) {
        getController().onTaskProgress(task);
    }
}
