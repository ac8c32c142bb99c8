/*
 * Lists comics in cells sized for three columns, each with a cover, title and subtitle, and opens
 * the comic's topic page when a cell is tapped. The holder sizes the cover once when it is
 * created. bindData fills text and image per position and keeps the bound comic for the click.
 * sortType only decides whether the subtitle carries a hot-count icon, and a change takes effect
 * on the next bind.
 */
package com.fenvidor.comic.ui.adapter.nav2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class Nav2SubAdapter extends BaseRecyclerAdapter<SearchComic> {

    private int sortType;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_category_item));
    }

    protected class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        protected SimpleDraweeView coverView = (SimpleDraweeView) findView(R.id.image);
        TextView titleView = (TextView) findView(R.id.text);
        TextView subtitleView = (TextView) findView(R.id.subtext);

        private SearchComic comic;

        public ViewHolder(final View view) {
            super(view);

            // Width is a third of the screen after removing the 38dp dimension. For a 1080 px
            // screen where that dimension is 114 px, width is 322 and height is 322*148/112 = 425
            // after truncation, a 112:148 cover ratio.
            final int targetWidth = (SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_38dp)) / 3;
            final int targetHeight = (int) (targetWidth * 148f / 112);

            final ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            // Existing LinearLayout params are changed in place; any other kind is replaced with
            // new LinearLayout params of the same size.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                layoutParams.width = targetWidth;
                layoutParams.height = targetHeight;
                coverView.requestLayout();
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetWidth, targetHeight);
                coverView.setLayoutParams(params);
            }

            view.setOnClickListener(this);
        }

        @Override
        public void bindData(final int position) {
            // For a null item, the previous text and image stay on screen, but comic is reassigned
            // to null, so a later tap does nothing.
            comic = getItem(position);
            if (comic == null) return;

            titleView.setText(comic.getTitle());
            subtitleView.setText(comic.getSubtitle());
            // The icon goes on the left only when sortType is 1; passing 0 otherwise clears it, so
            // recycled rows do not keep it.
            subtitleView.setCompoundDrawablesWithIntrinsicBounds((sortType == 1) ? R.drawable.ic_hot_count : 0, 0, 0, 0);

            final String imageUrl = comic.getVerticalImageUrl();
            TreatedImageLoader.loadImage(itemView.getContext(), coverView, imageUrl);
        }

        @Override
        public void onClick(final View view) {
            if (comic != null) {
                LaunchTopicDetail.fromTopicId(comic.getTopicId())
                        .setTitle(comic.getTitle())
                        .launch(itemView.getContext());
            }
        }
    }
}
