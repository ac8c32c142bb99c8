/*
 * Hosts the daily-task list and the rebate block under it. A DailyTaskAdapter is created along
 * with the view. onLazyLoad asks a TaskCenterFragment parent to refresh. setData then hands the
 * adapter the task and controller, and shows or hides the rebate block from the task's daily
 * rebate item.
 */
package com.fenvidor.comic.features.task;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.Task;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.util.UIUtils;

public class DailyTaskFragment extends BaseLazyFragment {

    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_rebate_desc)
    TextView tvRebateDesc;
    @BindView(R.id.btn_rebate)
    TextView btnRebate;
    @BindView(R.id.layout_rebate)
    LinearLayout layoutRebate;

    private DailyTaskAdapter adapter;

    private Task task;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        initRecyclerView();
        return root;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations stops each countdown tick, which calls notifyItemChanged,
        // from cross-fading the row.
        animator.setSupportsChangeAnimations(false);
        adapter = new DailyTaskAdapter(getActivity());

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyLoad() {
        if (getParentFragment() instanceof TaskCenterFragment) {
            ((TaskCenterFragment) getParentFragment()).refreshDailyTask();
        }
    }

    public void setData(Task data, TaskController controller) {
        this.task = data;
        // Before the view exists the data is only stored, but the task must not be null, since its
        // daily rebate is read either way.
        if (adapter != null) {
            adapter.setTask(task);
            adapter.setController(controller);
            adapter.notifyDataSetChanged();
        }
        updateRebate(task.getDailyRebate());
    }

    public void updateRebate(TaskItem dailyRebate) {
        // The block and its divider are shown only for a rebate item with status 0.
        if (!isRebateAvailable(dailyRebate)) {
            UIUtils.setVisibility(layoutRebate, View.GONE);
            UIUtils.setVisibility(divider, View.GONE);
        } else {
            UIUtils.setVisibility(layoutRebate, View.VISIBLE);
            UIUtils.setVisibility(divider, View.VISIBLE);
            if (tvRebateDesc != null) {
                tvRebateDesc.setText(dailyRebate.getDesc());
            }
        }
    }

    /**
     * Shared with DailyTaskAdapter, which drops the last row's bottom margin while the block is
     * visible.
     */
    public static boolean isRebateAvailable(TaskItem dailyRebate) {
        return dailyRebate != null && dailyRebate.getStatus() == 0;
    }

    @OnClick({R.id.btn_rebate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rebate:
                // The rebate is claimed as task 207 through a new TaskController rather than the
                // one passed to setData.
                new TaskController(getActivity()).acceptTask(207L, true);
                break;
        }
    }
}
