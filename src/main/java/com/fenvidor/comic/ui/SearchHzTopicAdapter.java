/*
 * Fills a RecyclerView with a leading margin cell followed by one cover-and-title card per
 * SearchComic. Position 0 is view type 1, a MarginView holder, and every later position is type 2,
 * a SearchHzTopicVH that reads comic position − 1 through getComicAt. Clicking a card hands its
 * comic to the item click listener.
 */
package com.fenvidor.comic.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.ui.holder.search.SearchBaseHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.MarginView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.List;

/**
 * 横版聚合专题adapter
 */

public class SearchHzTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SearchComic> comics;
    private OnRecyclerViewItemClickListener<SearchComic> itemClickListener;
    private int displayMode;

    public SearchHzTopicAdapter(Context context, List<SearchComic> comics, OnRecyclerViewItemClickListener<SearchComic> itemClickListener, int displayMode) {
        this.context = context;
        this.comics = comics;
        this.itemClickListener = itemClickListener;
        this.displayMode = displayMode;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new SearchBaseHolder(new MarginView(parent.getContext(), UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp), 1)) {
                };
            default:
                return new SearchHzTopicVH(ViewHolderUtils.inflate(parent, R.layout.item_search_hz_topic));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder types extend SearchBaseHolder, so each one binds itself through onBind.
        if(holder instanceof SearchBaseHolder) {
            ((SearchBaseHolder) holder).onBind();
        }
    }

    @Override
    public int getItemCount() {
        int count = Utility.size(comics);
        // The margin cell is counted only when Utility.size reports comics, so an empty list shows
        // nothing. For example, 3 comics give 4 items, and position 1 shows comics[0].
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    /**
     * Subtracts one to skip the margin cell at position 0.
     */
    private SearchComic getComicAt(int position) {
        return Utility.getOrNull(comics, position - 1);
    }

    public class SearchHzTopicVH extends SearchBaseHolder implements View.OnClickListener {
        @BindView(R.id.topic_cover)
        SimpleDraweeView topicCover;
        @BindView(R.id.topic_name)
        TextView topicName;
        public SearchHzTopicVH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Each card gets a 5dp right margin to space it from its neighbour.
            UIUtils.setRightMargin(itemView, UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp));
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter item, so the click is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SearchComic comic = getComicAt(position);
            if (comic != null && itemClickListener != null) {
                itemClickListener.onItemClick(comic);
            }
        }

        @Override
        public void onBind() {
            // When the comic is null, the previous cover and title are left as they were.
            SearchComic comic = getComicAt(getAdapterPosition());
            if (comic != null) {
                String imageUrl = comic.getVerticalImageUrl();
                TreatedImageLoader.loadImage(context, topicCover, imageUrl);
                topicName.setText(comic.getTitle());
            }
        }
    }
}
