/*
 * RecyclerView adapter for auto pay topics that adds one footer row after the items whenever the
 * list is not empty. Item rows show the cover, title and paid count. Taps on the row and on its
 * cancel button are passed to the AutoPayListener that the host activity sets.
 */
package com.fenvidor.comic.features.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

public class ComicAutoPayAdapter extends BaseRecyclerAdapter<Topic> {

  private AutoPayListener listener;

  public void setListener(AutoPayListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    // With n items the count is n + 1, the extra row being the footer; an empty list gives 0, so
    // the footer never shows on its own.
    return Utility.isEmpty(items) ? 0 : Utility.size(items) + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // The footer sits at the position equal to the item count, e.g. with 3 items position 3 is
    // type 2 and positions 0 to 2 are type 1.
    return position == Utility.size(items) ? 2 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 2:
        return new FooterViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_auto_buy_footer));
      case 1:
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_auto_pay));
    }
    // Any other view type falls back to a normal item row.
    return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_auto_pay));
  }

  public class FooterViewHolder extends BaseViewHolder {

    public FooterViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void bindData(int position) {

    }
  }

  public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_pay_count)
    TextView tvPayCount;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Whole-row taps reach onClick with the root view, which the switch below dispatches only if
      // that view's id is R.id.layout_item.
      itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
      // A null item leaves the row's views as they were.
      Topic topic = getItem(position);
      if (null != topic) {
        tvTitle.setText(topic.getTitle());
        TreatedImageLoader.loadImage(itemView.getContext(), ivImage,
            topic.getCoverImageUrl());
        // The paid count is placed into the auto_pay_count string resource.
        tvPayCount.setText(UIUtils.formatString(R.string.auto_pay_count,
            new Object[]{topic.getPaidCount()}));
      }
    }

    @OnClick(R.id.tv_cancel)
    @Override
    public void onClick(View v) {
      // -1 is RecyclerView.NO_POSITION, reported while the holder has no valid adapter position,
      // so the tap is dropped instead of reading a bad index.
      int position = getAdapterPosition();
      if (position == -1) {
        return;
      }
      Topic topic = getItem(position);
      if (null == topic) {
        return;
      }
      // Both branches check the listener first, so taps before setListener are ignored.
      switch (v.getId()) {
        case R.id.layout_item:
          if (null != listener) {
            listener.onTopicClick(topic);
          }
          break;
        case R.id.tv_cancel:
          if (null != listener) {
            listener.onCancelClick(topic);
          }
          break;
      }
    }
  }

  /**
   * Implemented by the host screen to handle opening a topic and cancelling its auto pay.
   */
  public interface AutoPayListener {
    void onTopicClick(Topic topic);

    void onCancelClick(Topic topic);
  }
}
