/*
 * Turns a list of prediction topics into spoiler rows. Each row holder binds its views through
 * ButterKnife, fills them from the topic at its position, and routes clicks. Once the user is
 * logged in, a tap on the subscribe icon toggles the subscription through a SubscribeController. A
 * tap anywhere else on the row opens the topic's detail screen.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.PredictionTopic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.ViewHolderUtils;

public class SpoilerItemAdapter extends BaseRecyclerAdapter<PredictionTopic> {

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_spoiler_item));
  }

  public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_image) SimpleDraweeView ivImage;
    @BindView(R.id.iv_subscribe) ImageView ivSubscribe;
    @BindView(R.id.tv_desc) TextView tvDesc;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_latest_title) TextView tvLatestTitle;
    @BindView(R.id.tv_time) TextView tvTime;

    public ViewHolder(View itemView) {
      super(itemView);
      // Binding must come first, because ivSubscribe stays null until ButterKnife fills it.
      ButterKnife.bind(this, itemView);
      ivSubscribe.setOnClickListener(this);
      itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
      PredictionTopic data = SpoilerItemAdapter.this.getItem(position);
      // A null item leaves the row showing whatever it was last bound to.
      if (data == null) {
        return;
      }
      TreatedImageLoader.loadImage(itemView.getContext(), ivImage, data.getVerticalImageUrl());
      // The icon shows the favourite flag as it is at bind time; within this class it changes only
      // when the row is bound again.
      ivSubscribe.setImageResource(
        data.isFavourite() ? R.drawable.ic_spoiler_subscribe : R.drawable.ic_spoiler_unsubscribe);
      tvDesc.setText(data.getSpoilerDescription());
      tvTitle.setText(data.getTitle());
      tvLatestTitle.setText(data.getSpoilerComicTitle());
      tvTime.setText(data.getSpoilerUpdateTime());
    }

    @Override
    public void onClick(View v) {
      // The item is read at click time from the holder's current adapter position, not from the
      // position given to bindData.
      final PredictionTopic topic = SpoilerItemAdapter.this.getItem(getAdapterPosition());
      if (topic != null) {
        switch (v.getId()) {
          case R.id.iv_subscribe:
            WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(itemView.getContext(), new WhenLoggedInTaskManager.Task() {
              @Override
              public void run() {
                // The cast requires the row's context to be an Activity; otherwise it throws
                // ClassCastException when the task runs.
                SubscribeController controller = new SubscribeController((Activity) itemView.getContext(), null);
                // The favourite flag is read when the task runs. It decides between unsubscribing
                // and subscribing with fixed page and module labels.
                if (topic.isFavourite()) {
                  controller.unsubscribe(topic.convert2Topic());
                } else {
                  controller.subscribeFromPageAndModule(topic.convert2Topic(), "CarefullyChosen", "抢先剧透");
                }
              }
            }, "PreviewPage");
            break;
          // The only other view with this listener is the row itself, and its tap opens the
          // topic's detail screen.
          default:
            LaunchTopicDetail.fromTopicId(topic.getId()).setSubtitle("抢先剧透").launch(itemView.getContext());
            break;
        }
      }
    }
  }
}
