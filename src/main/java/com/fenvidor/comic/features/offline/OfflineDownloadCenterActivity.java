/*
 * Hosts the offline-download screen for one topic. start() packs the topic id and two trigger-page
 * strings into an Intent, and onCreate reads them back, binds the views, wires the clickable
 * controls to onClick and hands list loading and task actions to an OfflineDownloadController. The
 * controller reads this activity's package fields and bound views directly. It calls back into
 * setEditMode, updateEditRightButton, updateSelectAllButton and updateDiskSize, so those views
 * must be bound before the controller is created. onClick forwards most clicks to the controller,
 * while sorting is handled here by reversing the list layout, and onDestroy releases the
 * controller.
 */
package com.fenvidor.comic.features.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.DialogSecurityManager;
import com.fenvidor.comic.ui.StatBaseActivity;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.TopicDownloadClkModel;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * @description 专题离线下载中心页面
 */
public class OfflineDownloadCenterActivity extends StatBaseActivity implements View.OnClickListener{
    /**
     * Extra keys shared by start() and parseIntent(); renaming one side without the other leaves
     * topicId at 0, and the screen then closes itself.
     */
    private static final String INTENT_KEY_TOPIC_ID = "_intent_key_topic_id_aer12sfn";
    private static final String INTENT_KEY_TRIGGER_PAGE = "_intent_key_trigger_page_w1fd6n";
    private static final String INTENT_KEY_TRIGGER_PAGE2 = "_intent_key_trigger_page2_w1fd6n";

    /**
     * The controller later passes triggerPage on to the task center and sends triggerPage2 with
     * the visit tracking event once tasks have loaded.
     */
    public static void start(Context context, long topicId, String triggerPage, String triggerPage2) {
        Intent intent = new Intent(context, OfflineDownloadCenterActivity.class);
        // 非Activity上下文启动时需要加FLAG_ACTIVITY_NEW_TASK
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_KEY_TOPIC_ID, topicId);
        intent.putExtra(INTENT_KEY_TRIGGER_PAGE, triggerPage);
        intent.putExtra(INTENT_KEY_TRIGGER_PAGE2, triggerPage2);
        context.startActivity(intent);
    }

    /**
     * Package-visible so OfflineDownloadController can read them; topicId stays 0 when the extra
     * is absent, and both strings stay null.
     */
    long topicId;
    String triggerPage;
    String triggerPage2;

    @BindView(R.id.status_bar_holder) View mStatusBarHolderView;
    @BindView(R.id.download_list) RecyclerView mRecyclerView;
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.right_btn) TextView mRightButton;

    @BindView(R.id.header_layout) View mHeaderLayout;
    @BindView(R.id.sort_text) TextView mHeaderSortTextView;
    @BindView(R.id.sort_icon) ImageView mHeaderSortIconView;

    @BindView(R.id.footer_layout) View mFooterLayout;
    @BindView(R.id.footer) TextView mDiskSize;

    // 编辑状态的按钮面板
    @BindView(R.id.edit_button_layout) View mEditButtonLayout;
    @BindView(R.id.edit_left_button_layout) View mEditLeftButtonLayout;
    @BindView(R.id.edit_left_button) TextView mEditLeftButton;
    @BindView(R.id.edit_right_button_layout) View mEditRightButtonLayout;
    @BindView(R.id.edit_right_button) TextView mEditRightButton;

    @BindView(R.id.empty_view) ImageView mEmptyView;
    @BindView(R.id.normal_task_layout) View mTaskButtonLayout;
    @BindView(R.id.task_right_button_layout) View mTaskRightButtonLayout;
    @BindView(R.id.task_right_button) TextView mTaskRightButton;

    private OfflineDownloadController controller;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 处理启动参数
        parseIntent(getIntent());

        // 设置并初始化页面
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_offline_download_center);
        ButterKnife.bind(this);

        // Item change animations are off because the controller replaces rows on each progress
        // callback.
        UIUtils.setChangeAnimationsEnabled(mRecyclerView, false);
        findViewById(R.id.left_back).setOnClickListener(this);
        mEditLeftButton.setOnClickListener(this);
        mEditRightButtonLayout.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mHeaderSortTextView.setOnClickListener(this);
        findViewById(R.id.task_left_button_layout).setOnClickListener(this);
        mTaskRightButtonLayout.setOnClickListener(this);

        // 初始化状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The cast selects the Context overload; the height sizes the placeholder view so the
        // header sits below the translucent status bar set above.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight((Context) this);
        UIUtils.adjustStatusBarHolder(mStatusBarHolderView, statusBarHeight, findViewById(R.id.offline_download_activity));

        // 初始化头部
        mTitleView.setText(R.string.download_detail);
        mRightButton.setText(R.string.edit);
        // The sort icon starts unselected, so the header first shows the ascending label and icon.
        updateSortButton();

        // 初始化编辑按钮面板
        setEditMode(false, 0);
        updateEditRightButton(0, false);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL , false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Created last because its constructor at once reads topicId, attaches listeners that call
        // back into this activity and starts loading tasks.
        controller = new OfflineDownloadController(this);
        updateDiskSize();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Free space may have changed while another screen was in front, so the footer is
        // recomputed on return.
        updateDiskSize();
    }

    /**
     * A missing or non-positive id finishes the activity, and the trigger strings are read only
     * for a valid id; finish() only schedules closing, so onCreate still runs its remaining steps.
     */
    private void parseIntent(Intent intent) {
        if(null != intent){
            topicId = intent.getLongExtra(INTENT_KEY_TOPIC_ID, 0L);
        }
        if(topicId <= 0) {
            // 参数缺失，直接关闭页面
            finish();
        }else{
            triggerPage = intent.getStringExtra(INTENT_KEY_TRIGGER_PAGE);
            triggerPage2 = intent.getStringExtra(INTENT_KEY_TRIGGER_PAGE2);
        }
    }

    /**
     * Acts only in select mode: with count 3 the delete panel turns colorPrimary and becomes
     * clickable, and with count 0 it turns the pale colour and stops taking clicks.
     */
    public void updateEditRightButton(int count, boolean isSelectMode) {
        boolean isEnabled = count > 0;
        if(isSelectMode){
            mEditRightButtonLayout.setBackgroundColor(UIUtils.getColor(isEnabled ?
                    R.color.colorPrimary : R.color.color_FABBBB));
        }
        if(isSelectMode) {
            mEditRightButtonLayout.setClickable(isEnabled);
        }
    }

    /**
     * Swaps the header label and which bottom panel is visible; selectedSize only picks the delete
     * panel colour, and clickability is left to updateEditRightButton.
     */
    void setEditMode(boolean editMode, int selectedSize) {
        mRightButton.setText(editMode ? R.string.cancel : R.string.edit);
        if (editMode) {
            UIUtils.setVisibility(mEditButtonLayout, View.VISIBLE);
            UIUtils.setVisibility(mTaskButtonLayout, View.GONE);
            mEditRightButton.setText(R.string.delete);
            mEditRightButtonLayout.setBackgroundColor(UIUtils.getColor(selectedSize > 0 ? R.color.colorPrimary : R.color.color_FABBBB));
        } else {
            UIUtils.setVisibility(mEditButtonLayout, View.GONE);
            UIUtils.setVisibility(mTaskButtonLayout, View.VISIBLE);
        }
    }

    /**
     * The icon's selected flag holds the sort state, selected meaning descending; onClick flips it
     * before calling this.
     */
    private void updateSortButton() {
        if(mHeaderSortIconView.isSelected()){
            mHeaderSortTextView.setText(R.string.desc);
            mHeaderSortIconView.setImageResource(R.drawable.ic_topic_desc);
        }else{
            mHeaderSortTextView.setText(R.string.asc);
            mHeaderSortIconView.setImageResource(R.drawable.ic_topic_asc);
        }
    }

    /**
     * When all tasks are selected the left button reads cancel, and selectAllTasks inverts this
     * selected flag to decide its next action.
     */
    void updateSelectAllButton(boolean isAllSelected) {
        mEditLeftButton.setSelected(isAllSelected);
        mEditLeftButton.setText(isAllSelected ? R.string.cancel : R.string.select_all);
    }

    void updateDiskSize() {
        mDiskSize.setText(UIUtils.formatString(R.string.disk_surplus, new Object[]{FileUtils.getAvailableSizeText()}));
    }

    @Override
    public void onClick(View v) {
        // 当前页面点击事件分发处理
        switch(v.getId()){
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.right_btn:
                // 切换编辑状态
                if(null != controller) controller.toggleSelectMode();
                break;
            case R.id.edit_left_button:
                // 全选按钮
                if(null != controller) controller.selectAllTasks();
                break;
            case R.id.edit_right_button_layout:
                // 删除按钮
                if(null != controller) controller.deleteSelected();
                break;
            case R.id.sort_text:
                // 选择排序
                mHeaderSortIconView.setSelected(!mHeaderSortIconView.isSelected());
                updateSortButton();
                layoutManager.setReverseLayout(mHeaderSortIconView.isSelected());
                layoutManager.setStackFromEnd(mHeaderSortIconView.isSelected());
                TopicDownloadClkModel.create().buttonName("排序").track();
                break;
            case R.id.task_left_button_layout:
                // 任务中心页面未打开时打开它，并关闭当前页面
                if(null != controller) controller.openTaskCenter();
                break;
            case R.id.task_right_button_layout:
                // 全部开始或全部暂停
                if(null != controller) controller.toggleAllTasks();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Dialogs tied to this context are dismissed before teardown, and the controller is
        // released last so it drops its task manager and EventBus registrations.
        DialogSecurityManager.getInstance().dismissDialogsForContext(this);
        super.onDestroy();
        if(null != controller) controller.release();
    }

}
