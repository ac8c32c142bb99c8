/*
 * Lets the user move interest labels between two four-column grids, one of selected labels and one
 * of the others, and then submit the selection. The launch params seed both lists. Removing in the
 * selected grid or adding in the unselected grid moves the label across through moveLabel, which
 * notifies both adapters. The completed button sends selectedLabels to the server, then posts
 * OnSelectInterestLabelEvent and closes the activity.
 */
package com.fenvidor.comic.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.OnSelectInterestLabelEvent;
import com.fenvidor.comic.launch.LaunchSelectInterestLabel;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.ui.adapter.SelectInterestLabelAdapter;
import com.fenvidor.comic.ui.view.GridItemDecoration;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

public class SelectInterestLabelActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.rv_unselected_label)
    RecyclerView rvUnselectedLabel;
    @BindView(R.id.rv_selected_label)
    RecyclerView rvSelectedLabel;
    @BindView(R.id.btn_completed)
    View btnCompleted;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    private LaunchSelectInterestLabel launchParams;
    private List<String> selectedLabels;
    private List<String> unselectedLabels;
    private SelectInterestLabelAdapter selectedAdapter;
    private SelectInterestLabelAdapter unselectedAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_select_interest_label);
        // ButterKnife.bind must come after setContentView and before initViews, which uses the
        // bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        //状态栏适配
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder),
                QMUIStatusBarHelper.getStatusbarHeight((Context) this), findViewById(R.id.layout_parent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        toolbar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back)
                .setOnClickListener(this);
        toolbar.setTitle(getString(R.string.select_label_title));
        rvSelectedLabel.setLayoutManager(new GridLayoutManager(this, 4));
        rvUnselectedLabel.setLayoutManager(new GridLayoutManager(this, 4));
        // One decoration instance serves both grids: 4 columns, spacings of 13dp and 16dp
        // converted to pixels, and no edge spacing.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(4, UIUtils.dp2px(13f), UIUtils.dp2px(16f), false);
        gridItemDecoration.setIncludeEdge(false);
        rvSelectedLabel.addItemDecoration(gridItemDecoration);
        rvUnselectedLabel.addItemDecoration(gridItemDecoration);
        btnCompleted.setOnClickListener(this);
    }

    private void initData() {
        launchParams = (LaunchSelectInterestLabel) LaunchSelectInterestLabel.fromIntent(getIntent());
        // Null lists from the params become empty lists, so moveLabel can always add to and remove
        // from them.
        selectedLabels = launchParams.getSelectedLabels();
        if(selectedLabels == null) {
            selectedLabels = new ArrayList<>();
        }
        unselectedLabels = launchParams.getExcludedLabels();
        if(unselectedLabels == null) {
            unselectedLabels = new ArrayList<>();
        }
        selectedAdapter = new SelectInterestLabelAdapter();
        selectedAdapter.setSelectedMode(true);
        selectedAdapter.setItems(selectedLabels);
        // The selected adapter acts only on removals and the unselected one only on additions; the
        // other callback in each is left empty.
        selectedAdapter.setOperationListener(new SelectInterestLabelAdapter.OperationListener() {
            @Override
            public void onAdd(int position) {

            }

            @Override
            public void onRemove(int position) {
                moveLabel(selectedLabels, selectedAdapter, unselectedLabels, unselectedAdapter, position);
            }
        });
        rvSelectedLabel.setAdapter(selectedAdapter);
        unselectedAdapter = new SelectInterestLabelAdapter();
        unselectedAdapter.setSelectedMode(false);
        unselectedAdapter.setItems(unselectedLabels);
        unselectedAdapter.setOperationListener(new SelectInterestLabelAdapter.OperationListener() {
            @Override
            public void onAdd(int position) {
                moveLabel(unselectedLabels, unselectedAdapter, selectedLabels, selectedAdapter, position);
            }

            @Override
            public void onRemove(int position) {

            }
        });
        rvUnselectedLabel.setAdapter(unselectedAdapter);
    }

    /**
     * Moves the label at position from the source list to the end of the target list and notifies
     * each adapter of its exact change; out-of-range positions are ignored. For example, source
     * [A,B,C], target [X] and position 1 give source [A,C] with a removal at 1, and target [X,B]
     * with an insertion at 1.
     */
    private void moveLabel(List<String> sourceList,
                           RecyclerView.Adapter sourceAdapter,
                           List<String> targetList,
                           RecyclerView.Adapter targetAdapter,
                           int position) {
        if(position >= 0 && position < Utility.size(sourceList)) {
            String label = sourceList.remove(position);
            sourceAdapter.notifyItemRemoved(position);
            targetList.add(label);
            targetAdapter.notifyItemInserted(targetList.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_back:
                finish();
                break;
            case R.id.btn_completed:
                submitSelectedLabels();
                break;
        }
    }

    /**
     * 将用户选中的标签提交给后台
     */
    public void submitSelectedLabels() {
        // The first argument is passed as null; only the selected labels are sent.
        APIRestClient.getInstance().setGuideTags(null, selectedLabels, new SimpleCallback<EmptyDataResponse>(this) {
            @Override
            protected void onLoadingChanged(boolean responded) {
                new OnSelectInterestLabelEvent().post();
                SelectInterestLabelActivity.this.finish();
            }
        });
    }
}
