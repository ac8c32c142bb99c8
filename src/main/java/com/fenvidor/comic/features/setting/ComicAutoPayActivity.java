/*
 * Shows the topics the user has set to auto pay, fetched 20 at a time from PayRestClient using a
 * since cursor, with pull-to-refresh and load-more from SmartRefreshLayout. loadData requests the
 * page starting at nextSince, stores the returned cursor, appends the page to topics and tells the
 * adapter to redraw. onRefresh resets the cursor and list before loading again. Taps forwarded by
 * the adapter either open topic detail or cancel auto pay, and a successful cancel triggers a full
 * refresh.
 */
package com.fenvidor.comic.features.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.AutoPayListResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ComicAutoPayActivity extends BaseActivity
    implements ComicAutoPayAdapter.AutoPayListener, OnRefreshLoadMoreListener {

  @BindView(R.id.toolbar)
  QMUITopBar toolbar;

  @BindView(R.id.refresh_layout)
  SmartRefreshLayout refreshLayout;

  @BindView(R.id.layout_empty)
  View mEmptyView;

  @BindView(R.id.rv_content)
  RecyclerView rvContent;

  /**
   * Paging cursor sent with each request: 0 asks for the first page, later values come from the
   * previous response, and -1 stops further loads.
   */
  private int nextSince = 0;

  private ComicAutoPayAdapter adapter;

  /**
   * Accumulates every loaded page; refresh clears it and each successful load appends to it.
   */
  private List<Topic> topics;

  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, ComicAutoPayActivity.class);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comic_auto_pay);
    ButterKnife.bind(this);
    initViews();
    loadData();
  }

  private void initViews() {
    toolbar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
    toolbar.setTitle(getString(R.string.setting_auto_pay_title));
    refreshLayout.setOnRefreshLoadMoreListener(this);
    rvContent.setLayoutManager(new LinearLayoutManager(this));
    // The list is created before the adapter is given it, so the first load appends to an existing
    // list.
    topics = new ArrayList<>();
    adapter = new ComicAutoPayAdapter();
    adapter.setItems(topics);
    adapter.setListener(this);
    rvContent.setAdapter(adapter);
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    loadData();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Reset the cursor and list and re-enable load-more, so a list that earlier ended with no more
    // data can page again from the start.
    nextSince = 0;
    topics.clear();
    refreshLayout.setNoMoreData(false);
    loadData();
  }

  @Override
  public void onTopicClick(Topic topic) {
    LaunchTopicDetail.fromTopicId(topic.getId())
        .setTitle(topic.getTitle())
        .launch(this);
  }

  @Override
  public void onCancelClick(Topic topic) {
    cancelAutoPay(topic.getId());
  }

  private void loadData() {
    // A -1 cursor means the server reported no further page, so load-more is closed as finished
    // without sending a request.
    if (nextSince == -1) {
      refreshLayout.finishLoadMoreWithNoMoreData();
      return;
    }
    PayRestClient.getInstance().loadAutoPayList(nextSince, 20,
        new SimpleCallback<AutoPayListResponse>(this) {
          @Override
          protected void onSuccess(AutoPayListResponse data) {
            // The cursor is kept from the response so the next onLoadMore continues after this
            // page, or stops if it is -1.
            nextSince = data.getNextSince();
            Utility.addAll(topics, data.getList());
            adapter.notifyDataSetChanged();
            // The empty view appears only when nothing has been loaded in total, not merely when
            // this page is empty.
            mEmptyView.setVisibility(Utility.isEmpty(topics) ? View.VISIBLE : View.GONE);
          }

          @Override
          protected void onLoadingChanged(boolean responded) {
            // Both the refresh and the load-more indicators are finished whichever one started the
            // load, each told whether the server responded.
            refreshLayout.finishRefresh(responded);
            refreshLayout.finishLoadMore(responded);
          }
        });
  }

  private void cancelAutoPay(long topicId) {
    PayRestClient.getInstance().cancelAutoPay(topicId, new SimpleCallback<EmptyDataResponse>(this) {
      @Override
      protected void onSuccess(EmptyDataResponse data) {
        UIUtils.showToastRes(R.string.cancel_success);
        // After a cancel the whole list is reloaded from the first page, so it matches the
        // server's current auto pay list.
        onRefresh(refreshLayout);
      }
    });

  }

}
