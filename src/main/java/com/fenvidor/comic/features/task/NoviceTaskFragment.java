/*
 * Shows the novice task list in a RecyclerView backed by a NoviceTaskAdapter. On lazy load it asks
 * its parent TaskCenterFragment to refresh the novice tasks. Data comes in through setTask, which
 * forwards it to the adapter and redraws the whole list.
 */
package com.fenvidor.comic.features.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.Task;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;

/**
 * 新手任务列表
 */
public class NoviceTaskFragment extends BaseLazyFragment {

    @BindView(R.id.rv_content)
    RecyclerView recyclerView;

    private NoviceTaskAdapter adapter;
    /**
     * Kept even when the adapter does not exist yet.
     */
    private Task task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recyclerView is used right after super returns, so the base onCreateView must already
        // have inflated getLayoutId's layout and bound it.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        setupRecyclerView();
        return root;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NoviceTaskAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onLazyLoad() {
        // Only a TaskCenterFragment parent is asked to refresh; under any other parent lazy
        // loading does nothing.
        if (getParentFragment() instanceof TaskCenterFragment) {
            ((TaskCenterFragment) getParentFragment()).refreshNoviceTask();
        }
    }

    public void setTask(Task task) {
        this.task = task;
        // Before onCreateView the adapter is null, so the task is only stored in the field.
        if (this.adapter != null) {
            this.adapter.setTask(this.task);
            this.adapter.notifyDataSetChanged();
        }
    }
}
