/*
 * Search-result card for one comic: it lists the comic's latest entries two per row, fills a
 * continue-reading or begin-reading row, and hides the author topic section. initViews binds the
 * annotated fields with ButterKnife. bindComic then fills them from a SearchComic and may be
 * called again on reuse, because it clears the rows first. setContinueReadAction and
 * getComicSearchResultItemView let the owner attach behaviour to inner views.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.search.ComicSearchResultItemView;
import com.fenvidor.comic.features.search.SearchTracker;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.rest.model.SearchTopic;
import com.fenvidor.comic.ui.adapter.SearchResultAdapter;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class SearchAuthorCardView extends BaseLinearLayout {

    @BindView(R.id.number)
    TextView number;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.search_history_divide_v)
    View searchHistoryDivideV;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.last_read_comic)
    LinearLayout lastReadComic;

    @BindView(R.id.tv_continue_read)
    TextView tvContinueRead;

    @BindView(R.id.iv_clock)
    ImageView ivClock;

    @BindView(R.id.search_comic_view)
    ComicSearchResultItemView searchComicView;

    @BindView(R.id.layout_item_author_title)
    View authorTitle;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.layout_continue_read)
    RelativeLayout layoutContinueRead;

    private OnRecyclerViewItemClickListener<SearchComic> comicClickListener;

    public SearchAuthorCardView(Context context) {
        this(context, null);
    }

    public SearchAuthorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_author_card;
    }

    @Override
    protected void initViews() {
        // Fields stay null until this bind runs, so no other method may touch them before it.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        setOrientation(VERTICAL);
    }

    public void bindComic(SearchComic comic, OnRecyclerViewItemClickListener<SearchComic> listener) {
        comicClickListener = listener;
        // Clearing first keeps rows from an earlier bind from piling up when the card is reused.
        lastReadComic.removeAllViews();
        // A null comic leaves the rows empty and keeps the previous continue-read text, clock
        // state and row visibility.
        if (comic != null) {
            List<SearchComic.LatestComicInfo> lastComicInfos = comic.getLatestComicInfos();
            int size = Utility.size(lastComicInfos);
            if (size == 0) {
                lastReadComic.setVisibility(GONE);
            } else {
                lastReadComic.setVisibility(VISIBLE);
                // Rows hold two entries: a size of 5 gives ceil(2.5) = 3 rows, covering indexes
                // 0-1, 2-3 and 4 alone.
                int count = (int) Math.ceil(size / 2d);
                for (int i = 0; i < count; i++) {
                    int firstIndex = i * 2;
                    if (firstIndex >= size) {
                        break;
                    }
                    // Inflated without a parent, so the row gets its layout params from addView.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.search_item_last_comic, null);
                    SearchComic.LatestComicInfo latestComicInfo = lastComicInfos.get(firstIndex);
                    TextView tvT1 = (TextView) view.findViewById(R.id.tv_1);
                    // One listener is shared by both cells of a row; it reads the comic id back
                    // from the tapped view's tag.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a Long tag launches comic detail and tracking, and the tracked
                            // label is the tapped cell's text.
                            if (v.getTag() instanceof Long) {
                                LaunchComicDetail.of((long)(v.getTag())).launch(getContext());
                                if (v instanceof TextView) {
                                    SearchTracker.getInstance().trackTopicCardClick("单个漫画", (Long) v.getTag(), String.valueOf(((TextView) v).getText()));
                                }
                            }
                            SearchResultAdapter.openComicTopic(null, getContext());
                        }
                    };
                    tvT1.setOnClickListener(onClickListener);
                    tvT1.setText(latestComicInfo.getTitle());
                    // The tag set here is the id the click listener reads back.
                    tvT1.setTag(latestComicInfo.getComicId());
                    TextView tvT2 = (TextView) view.findViewById(R.id.tv_2);
                    // With an odd size the last row has no right entry; INVISIBLE rather than GONE
                    // keeps the space that cell would take.
                    if (firstIndex + 1 == (size)) {
                        tvT2.setVisibility(INVISIBLE);
                    } else {
                        SearchComic.LatestComicInfo lastRightComicInfo = lastComicInfos.get(firstIndex + 1);
                        tvT2.setVisibility(VISIBLE);
                        tvT2.setText(lastRightComicInfo.getTitle());
                        tvT2.setTag(lastRightComicInfo.getComicId());
                        tvT2.setOnClickListener(onClickListener);
                    }
                    lastReadComic.addView(view);
                }
            }
            bindContinueRead(comic);
            hideTopics(comic.getTopicsOfAuthor());
        }

    }

    public ComicSearchResultItemView getComicSearchResultItemView() {
        return searchComicView;
    }

    private void hideTopics(SearchTopic topic) {
        authorTitle.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    /**
     * The continue label and clock show only when the flag is set and continue info is present;
     * otherwise it falls back to begin-read with the first comic's title.
     */
    private void bindContinueRead(SearchComic comic) {

        SearchComic.LatestComicInfo continueReadComicInfo = comic.getContinueReadComicInfo();
        if(comic.isShowContinueReadButton() && continueReadComicInfo != null){
            //继续阅读
            UIUtils.setVisibility(ivClock,View.VISIBLE);
            tvContinueRead.setText(UIUtils.getString(R.string.continue_read_history));
            tvTitle.setText(continueReadComicInfo.getTitle());
        } else {
            //开始阅读
            UIUtils.setVisibility(ivClock,View.GONE);
            tvContinueRead.setText(UIUtils.getString(R.string.begin_read));
            tvTitle.setText(comic.getFirstComicInfoTitle());
        }
    }

    /**
     * The whole continue-read row takes the click, not just its text.
     */
    public void setContinueReadAction(OnClickListener action) {
        layoutContinueRead.setOnClickListener(action);
    }
}
