/*
 * Recycler adapter that shows each prediction topic as a cover image with its title and opens that
 * topic's detail screen when a row is tapped. onCreateViewHolder inflates one row layout. Each
 * ViewHolder binds its views through Butter Knife and registers itself as the click listener for
 * the whole row. bindData and onClick both read the topic from the enclosing adapter's items and
 * do nothing when getItem returns null.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.PredictionTopic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.ViewHolderUtils;

public class PredictionItemAdapter extends BaseRecyclerAdapter<PredictionTopic> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_prediction_item));
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The holder listens on the whole row, not only on the image or the title.
            view.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // Reads from the outer adapter's item list, so the holder is tied to the adapter
            // instance that created it.
            PredictionTopic predictionTopic = PredictionItemAdapter.this.getItem(position);
            if (predictionTopic != null) {
                TreatedImageLoader.loadImage(itemView.getContext(), ivImage, predictionTopic.getVerticalImageUrl());
                tvTitle.setText(predictionTopic.getTitle());
            }
        }

        @Override
        public void onClick(View v) {
            // Uses the position at click time rather than the position used when binding, so the
            // lookup follows any inserts or removals made since then.
            PredictionTopic predictionTopic = PredictionItemAdapter.this.getItem(getAdapterPosition());
            if (predictionTopic != null) {
                // Opens the detail screen by topic id, with a fixed subtitle string.
                LaunchTopicDetail.fromTopicId(predictionTopic.getId())
                        .setSubtitle("\u66f4\u591a\u9884\u544a")
                        .launch(itemView.getContext());
            }
        }
    }
}
