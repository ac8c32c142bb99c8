/*
 * Adapter for the onboarding tag grid. Each cell shows a tag's name, an image from a local
 * drawable or a URL, and a mask when the tag is checked. Tapping the image flips the tag's checked
 * flag inside the shared item list, redraws that cell, and then reports the tag to the listener,
 * so the listener already sees the new state.
 */
package com.fenvidor.comic.features.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Tag;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class GuideTagAdapter extends BaseRecyclerAdapter<Tag> {
    private OnRecyclerViewItemClickListener<Tag> itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_guide_tag));
    }

    /**
     * The parameter is raw-typed, and the activity passes itself; a null listener is allowed and
     * only skips the callback.
     */
    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;
        @BindView(R.id.iv_mask)
        ImageView ivMask;
        @BindView(R.id.tv_tag)
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            Tag tag = getItem(position);
            if (tag == null) return;
            tvTag.setText(tag.getTag());
            if (tag.isLocalImage()) {
                ivImage.setActualImageResource(tag.getDrawableId());
            } else {
                TreatedImageLoader.loadImage(itemView.getContext(), ivImage, tag.getImageUrl());
            }
            // Visibility is set for both states, so a recycled cell never keeps the previous tag's
            // mask.
            UIUtils.setVisibility(ivMask, tag.isChecked() ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.iv_image)
        public void onClickTag() {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no
            // valid position, for example right after removal, and the click is ignored then.
            if (position != -1) {
                Tag tag = getItem(position);
                tag.setChecked(!tag.isChecked());
                // The rebind is requested before the listener runs.
                GuideTagAdapter.this.notifyItemChanged(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tag);
                }
            }
        }
    }
}
