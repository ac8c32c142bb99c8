/*
 * Lists one topic's offline download tasks, taking the topic id and trigger page from the
 * launching intent and finishing when no positive topic id arrives. After binding views it wires
 * the back, right, sort, select-all and download buttons. It then hands list loading, selection,
 * downloading and click tracking to an OfflineTaskController it owns. The controller is refreshed
 * in onRestart and released in onDestroy. The header, footer and disk-size views change through
 * updateSelectedCount, setRightButtonEnabled, updateSelectAllButton and updateDiskSize, which
 * other classes in this package can call.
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
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.VisitOffLineDownloadPageModel;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Description: 专题下离线资源展示
 */
public class OfflineTaskCenterActivity extends StatBaseActivity implements View.OnClickListener {
    @BindView(R.id.status_bar_holder)
    View mStatusBarHolderView;
    @BindView(R.id.download_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.right_btn)
    TextView mRightButton;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.header_left_text_view)
    TextView mHeaderLeftTextView;
    @BindView(R.id.sort_text)
    TextView mHeaderSortTextView;
    @BindView(R.id.sort_icon)
    ImageView mHeaderSortIconView;
    @BindView(R.id.footer_layout)
    View mFooterLayout;
    @BindView(R.id.button_layout)
    View mButtonLayout;
    @BindView(R.id.footer_left_button_layout)
    View mFooterLeftButtonLayout;
    @BindView(R.id.footer_left_button)
    TextView mFooterLeftButton;
    @BindView(R.id.footer_right_button_layout)
    View mFooterRightButtonLayout;
    @BindView(R.id.footer_right_button)
    TextView mFooterRightButton;
    @BindView(R.id.empty_view)
    ImageView mEmptyView;
    @BindView(R.id.footer)
    TextView mDiskSize;

    private OfflineTaskController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists; finish() does not end onCreate, so the setup below still
        // runs when the topic id is missing.
        parseIntent(getIntent());
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_offline_task_center);
        // Binding must come before the listener and text setup below, since the annotated fields
        // are null until then.
        ButterKnife.bind(this);
        UIUtils.setChangeAnimationsEnabled(mRecyclerView, false);
        findViewById(R.id.left_back).setOnClickListener(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        UIUtils.adjustStatusBarHolder(mStatusBarHolderView, QMUIStatusBarHelper.getStatusbarHeight((Context) this),
                findViewById(R.id.offline_download_activity));
        mRightButton.setOnClickListener(this);
        mHeaderSortTextView.setOnClickListener(this);
        mFooterLeftButton.setOnClickListener(this);
        mFooterRightButtonLayout.setOnClickListener(this);
        // Starts with nothing selected, which also makes the download button unclickable.
        updateSelectedCount(0);
        // The sort icon starts unselected, so the label starts as ascending.
        updateSortView();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The layout manager is attached before the controller starts loading into the list.
        controller = new OfflineTaskController(this);
        controller.loadTopicComics();
        updateDiskSize(0);
        VisitOffLineDownloadPageModel.create().triggerPage(triggerPage).track();
    }

    /**
     * 处理intent数据
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            // A missing extra reads as 0, which the check below treats as invalid.
            topicId = intent.getLongExtra(TOPIC_ID_KEY, 0);
        }
        // If the intent is null, topicId keeps its earlier value, which is 0 on first creation.
        if (topicId <= 0) {
            finish();
        } else {
            triggerPage = intent.getStringExtra(TOUCH_PAGE_KEY);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (controller != null) {
            // Reloads when the screen comes back, e.g. from the download center that right_btn
            // opens.
            controller.refresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    /**
     * 更新已选漫画数量
     *
     * @param n 数量
     */
    public void updateSelectedCount(int n) {
        mHeaderLeftTextView.setText(UIUtils.formatString(R.string.selected_n_items, n));
        // Example: n = 3 shows colorPrimary and makes the button clickable; n = 0 switches to
        // color_FABBBB and blocks clicks.
        boolean hasSelected = n > 0;
        mFooterRightButtonLayout.setBackgroundColor(UIUtils.getColor(
                hasSelected ? R.color.colorPrimary : R.color.color_FABBBB));
        mFooterRightButtonLayout.setClickable(hasSelected);
    }

    public void setRightButtonEnabled(boolean enabled) {
        mRightButton.setClickable(enabled);
        // selected is the opposite of enabled, so a disabled button shows its selected look.
        mRightButton.setSelected(!enabled);
    }

    private void updateSortView() {
        // The icon's selected state is the sort direction flag: selected means descending.
        if (mHeaderSortIconView.isSelected()) {
            mHeaderSortTextView.setText(R.string.desc);
            mHeaderSortIconView.setImageResource(R.drawable.ic_topic_desc);
        } else {
            mHeaderSortTextView.setText(R.string.asc);
            mHeaderSortIconView.setImageResource(R.drawable.ic_topic_asc);
        }
    }

    /**
     * 更新全选/取消全选按钮
     *
     * @param isSelectAll 是否为全选
     */
    void updateSelectAllButton(boolean isSelectAll) {
        mFooterLeftButton.setSelected(isSelectAll);
        mFooterLeftButton.setText(isSelectAll ? R.string.cancel : R.string.select_all);
    }

    /**
     * 更新文件大小
     *
     * @param size 大小
     */
    void updateDiskSize(long size) {
        // A size of zero or less shows only free space; a positive size also shows the size
        // formatted by Utility.formatSize.
        if (size <= 0) {
            mDiskSize.setText(UIUtils.formatString(R.string.disk_surplus, FileUtils.getAvailableSizeText()));
        } else {
            mDiskSize.setText(UIUtils.formatString(R.string.download_cast_cache, Utility.formatSize(size),
                    FileUtils.getAvailableSizeText()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.right_btn:
                OfflineDownloadCenterActivity.start(this, topicId, triggerPage, "OffLineDownloadPage");
                break;
            case R.id.sort_text:
                // The flag flips and the label updates before the controller reloads.
                mHeaderSortIconView.setSelected(!mHeaderSortIconView.isSelected());
                updateSortView();
                if (controller != null) {
                    controller.loadTopicComics();
                    controller.trackButtonClick("排序");
                }
                break;
            case R.id.footer_left_button:
                if (controller != null) {
                    // Toggled first, then the new state is passed on: true selects all, false
                    // clears the selection.
                    mFooterLeftButton.setSelected(!mFooterLeftButton.isSelected());
                    controller.selectAll(mFooterLeftButton.isSelected());
                }
                break;
            case R.id.footer_right_button_layout:
                if (controller != null) {
                    controller.startDownload();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs tied to this activity are dismissed before teardown; the controller is released
        // after super.onDestroy.
        DialogSecurityManager.getInstance().dismissDialogsForContext(this);
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
    }

    /**
     * Puts the extras that parseIntent reads back; a topicId of 0 or less makes the new screen
     * finish.
     */
    public static void start(Context context, long topicId, String triggerPage) {
        Intent intent = new Intent(context, OfflineTaskCenterActivity.class);
        if (!(context instanceof Activity)) {
            // 非Activity的context启动需要新任务
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TOPIC_ID_KEY, topicId);
        intent.putExtra(TOUCH_PAGE_KEY, triggerPage);
        context.startActivity(intent);
    }

    LinearLayoutManager layoutManager;
    /**
     * Extra keys shared by start and parseIntent.
     */
    private static final String TOPIC_ID_KEY = "_intent_key_topic_id_af23fn";
    private static final String TOUCH_PAGE_KEY = "_intent_key_trigger_page_a12dfn";
    /**
     * Package-private, like layoutManager and triggerPage, so other classes in this package can
     * read them.
     */
    long topicId;
    String triggerPage;
}
