/*
 * Backs the topic detail screen's scrolling list with one RecyclerView adapter. The rows are a
 * description row, a sort header, the comic rows (folded to ten behind an expand/collapse row when
 * there are more), an optional book-list row and an optional related-topics row. Each row-position
 * predicate works out its row from comicCount, collapsible and comicsExpanded, and the last two
 * rows are counted back from getItemCount. The response must be set before the list is bound.
 * Outside code reports read, download and favourite changes through the public and package
 * methods, which patch the shared state and then notify only the rows affected.
 */
package com.fenvidor.comic.features.topic.detail;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.api.TopicDetailResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.ImageTextView;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.tracker.entity.BookListModuleClkModel;
import com.fenvidor.library.tracker.entity.BookListModuleExposureModel;
import com.fenvidor.library.tracker.entity.RelevantRecommendationModuleClkModel;
import com.fenvidor.library.tracker.entity.RelevantRecommendationModuleExposureModel;
import com.fenvidor.library.ui.view.ExpandableTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Row kinds are chosen by position in getItemViewType, and each inner holder reads the adapter's
 * shared fields, such as response, ascending and comicsExpanded, directly.
 */
public class TopicDetailAdapter extends RecyclerView.Adapter {
    /**
     * View type ids are consecutive integers starting at 1, so each type is one more than the one
     * before it; -1 from getItemViewType means no type matched.
     */
    private static final int TYPE_DESCRIPTION = 1;
    private static final int TYPE_COMIC_HEADER = TYPE_DESCRIPTION + 1;
    private static final int TYPE_COMIC_ITEM = TYPE_COMIC_HEADER + 1;
    private static final int TYPE_COMIC_MORE = TYPE_COMIC_ITEM + 1;
    private static final int TYPE_BOOK_LIST_RECOMMEND = TYPE_COMIC_MORE + 1;
    private static final int TYPE_RECOMMEND = TYPE_BOOK_LIST_RECOMMEND + 1;

    /**
     * With more than this many comics the list starts folded to this many rows, and
     * refreshCollapsedComics inserts from adapter position 2 + COLLAPSE_COUNT = 12.
     */
    private static final int COLLAPSE_COUNT = 10;

    /**
     * Callbacks to the hosting screen; the inherited item click is forwarded to the nested
     * book-list adapter, while comic, related-topic and sort clicks use the methods declared here.
     */
    public interface OnTopicDetailAdapterListener extends OnRecyclerViewItemClickListener<Topic> {

        public void onComicClick(Comic comic);

        public void onTopicClick(Topic topic);

        /**
         * Passes the header holder so the receiver can act on that header; the adapter itself only
         * flips its ascending flag and does not reorder comics.
         */
        public void onSortChanged(boolean ascending, ComicHeaderHolder headerHolder);
    }

    /**
     * Card width splits the screen, less a fixed margin, into three columns; e.g. 954 px left over
     * gives 318 px per card.
     */
    private static final int cardWidth = (SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_42dp)) / 3;
    /**
     * Height keeps a 111:147 portrait ratio, so a 318 px card is 318 * 147 / 111.0 = 421.1,
     * truncated to 421 px.
     */
    private static final int cardHeight = (int) (cardWidth * 147 / 111.0f);

    // components
    private Activity activity;

    // params
    private boolean comicsExpanded;
    /**
     * currentComicPosition is written while a comic row is bound, and markComicRead uses it to
     * redraw the previously highlighted row.
     */
    private int comicCount, currentComicPosition;
    private long currentComicId;
    /**
     * Ids of comics shown with the downloaded icon; created lazily on the first add, so null means
     * none.
     */
    private ArrayList<Long> downloadedIds;
    /**
     * collapsible is fixed when the response is set; ascending starts true and is toggled by the
     * sort header.
     */
    private boolean collapsible, ascending = true;
    /**
     * Each flag makes its exposure event fire only once over the lifetime of this adapter, however
     * often the row is rebound.
     */
    private boolean bookListExposed, recommendExposed;

    // listener
    private OnTopicDetailAdapterListener listener;

    // data
    private TopicDetailResponse response;

    // cache
    private BookListRecommendHolder bookListHolder;
    /**
     * Set by onFavouriteChanged so that the next bind of the book-list row only refreshes the
     * subscribe button and keeps the nested list and its exposure tracking as they are.
     */
    private boolean skipBookListRefresh;

    public TopicDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Recomputes comicCount and whether folding applies, but calls no notify method, so the caller
     * must refresh the list afterwards.
     */
    public void setResponse(TopicDetailResponse response) {
        this.response = response;
        updateComicCount();
        collapsible = comicCount > COLLAPSE_COUNT;
    }

    public void setListener(OnTopicDetailAdapterListener listener) {
        this.listener = listener;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setCurrentComicId(long currentComicId) {
        this.currentComicId = currentComicId;
    }

    /**
     * Comic i sits at adapter position i + 2 because positions 0 and 1 hold the description and
     * header; the previously current row is also redrawn so its highlight is updated.
     */
    public void markComicRead(long comicId) {
        if (response != null) {
            response.setComicRead(comicId);
            int size = Utility.size(response.getComics());
            for (int i = 0; i < size; i++) {
                Comic comic = response.getComics().get(i);
                if (comic != null && comic.getId() == comicId) {
                    notifyItemChanged(i + 2);
                    if (currentComicPosition >= 0 && currentComicPosition < getItemCount()) {
                        notifyItemChanged(currentComicPosition);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Duplicates are not filtered out here, so an id added twice stays in the list twice.
     */
    public void addDownloadedId(long id) {
        if (downloadedIds == null) {
            downloadedIds = new ArrayList<>();
        }
        downloadedIds.add(id);
    }

    private boolean isDownloaded(long comicId) {
        return downloadedIds != null && downloadedIds.contains(comicId);
    }

    /**
     * The id is recorded only when the comic is in the current response, and just that comic's row
     * is refreshed.
     */
    public void onComicDownloaded(long comicId) {
        int size = Utility.size(response.getComics());
        for (int i = 0; i < size; i++) {
            Comic comic = response.getComics().get(i);
            if (comic != null && comic.getId() == comicId) {
                addDownloadedId(comicId);
                notifyItemChanged(i + 2);
                break;
            }
        }
    }

    /**
     * Returns early when the id was never recorded. The long argument boxes to Long, so remove
     * below deletes by value rather than by index.
     */
    public void onComicDownloadRemoved(long comicId) {
        if (Utility.isEmpty(downloadedIds) || !downloadedIds.contains(comicId)) {
            return;
        }
        int size = Utility.size(response.getComics());
        for (int i = 0; i < size; i++) {
            Comic comic = response.getComics().get(i);
            if (comic != null && comic.getId() == comicId) {
                downloadedIds.remove(comicId);
                notifyItemChanged(i + 2);
                break;
            }
        }
    }

    /**
     * Checks run in row order: description, header, comic range, expand row, book list, then
     * related topics.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_DESCRIPTION;
        } else if (position == 1) {
            return TYPE_COMIC_HEADER;
        } else if (isComicPosition(position)) {
            return TYPE_COMIC_ITEM;
        } else if (isMorePosition(position)) {
            return TYPE_COMIC_MORE;
        } else if (isBookListPosition(position)) {
            return TYPE_BOOK_LIST_RECOMMEND;
        } else if (isRecommendPosition(position)) {
            return TYPE_RECOMMEND;
        }
        return -1;
    }

    /**
     * The book-list holder is also kept in bookListHolder; an unknown view type falls through and
     * yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_DESCRIPTION:
                holder = new DescriptionHolder(ViewHolderUtils.inflate(parent, R.layout.holder_topic_detail_description));
                break;
            case TYPE_COMIC_HEADER:
                holder = new ComicHeaderHolder(ViewHolderUtils.inflate(parent, R.layout.holder_topic_detail_comic_header));
                break;
            case TYPE_COMIC_ITEM:
                holder = new ComicItemHolder(ViewHolderUtils.inflate(parent, R.layout.holder_topic_detail_comic_item));
                break;
            case TYPE_COMIC_MORE:
                holder = new ComicMoreHolder(ViewHolderUtils.inflate(parent, R.layout.view_expand_more));
                break;
            case TYPE_BOOK_LIST_RECOMMEND:
                bookListHolder = new BookListRecommendHolder(ViewHolderUtils.inflate(parent, R.layout.holder_topic_detail_book_list_recommend));
                holder = bookListHolder;
                break;
            case TYPE_RECOMMEND:
                holder = new RecommendHolder(ViewHolderUtils.inflate(parent, R.layout.holder_topic_detail_recommend));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(position);
        }
    }

    /**
     * Example: 15 comics folded gives 2 + 10 + 1 = 13 rows, and expanded gives 2 + 15 + 1 = 18;
     * the book-list and related rows each add one when present. With 8 comics the count is 2 + 8
     * and there is no expand row.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (response != null) {
            int comicSectionTotalCount = 2;
            if (collapsible) { // > 10
                if (comicsExpanded) {
                    comicSectionTotalCount += comicCount;
                } else {
                    comicSectionTotalCount += COLLAPSE_COUNT;
                }
                comicSectionTotalCount += 1; // more
            } else { // <= 10
                comicSectionTotalCount += comicCount;
            }
            itemCount += comicSectionTotalCount;
        } else {
            itemCount = 2;
        }
        if (hasBookListSection()) {
            itemCount++;
        }
        if (response.hasRecommends()) {
            itemCount++;
        }
        return itemCount;
    }

    /**
     * Utility.size supplies the count of the comic list, so a response without comics gives 0
     * here.
     */
    private void updateComicCount() {
        if (response == null) {
            comicCount = 0;
        } else {
            comicCount = Utility.size(response.getComics());
        }
    }

    /**
     * Comic rows start at position 2; folded they end before 2 + COLLAPSE_COUNT, otherwise before
     * 2 + comicCount, and with no comics no position matches.
     */
    private boolean isComicPosition(int position) {
        boolean comicPosition;
        if (comicCount > 0) {
            if (collapsible) {
                if (comicsExpanded) {
                    comicPosition = position >= 2 && position < 2 + comicCount;
                } else {
                    comicPosition = position >= 2 && position < 2 + COLLAPSE_COUNT;
                }
            } else {
                comicPosition = position >= 2 && position < 2 + comicCount;
            }
        } else {
            comicPosition = false;
        }
        return comicPosition;
    }

    /**
     * The expand/collapse row comes right after the last visible comic, e.g. position 12 when
     * folded and 17 when 15 comics are expanded; lists that cannot fold have none.
     */
    private boolean isMorePosition(int position) {
        boolean morePosition;
        if (collapsible) {
            if (comicsExpanded) {
                morePosition = position == 2 + comicCount;
            } else {
                morePosition = position == 2 + COLLAPSE_COUNT;
            }
        } else {
            morePosition = false;
        }
        return morePosition;
    }

    /**
     * The book-list row is the last row, or the second to last when a related-topics row follows
     * it.
     */
    private boolean isBookListPosition(int position) {
        int recommendPositionFromLast = !response.hasRecommends() ? 1 : 2;
        return hasBookListSection() && position == getItemCount() - recommendPositionFromLast;
    }

    /**
     * Returns -1 when there is no book-list row, which is what onFavouriteChanged passes to
     * notifyItemChanged in that case.
     */
    private int getBookListPosition() {
        if (response == null || !hasBookListSection()) {
            return -1;
        } else if (!response.hasRecommends()) {
            return getItemCount() - 1;
        } else {
            return getItemCount() - 2;
        }
    }

    private boolean isRecommendPosition(int position) {
        return response != null && !Utility.isEmpty(response.getRecommends()) && position == getItemCount() - 1;
    }

    /**
     * Turns an adapter position into a comic index by taking away the two header rows; getOrNull
     * is relied on to give null outside the list, e.g. for the expand row.
     */
    private Comic getComic(int position) {
        return Utility.getOrNull(response.getComics(), position - 2);
    }

    /**
     * Inserts or removes the comics hidden beyond the tenth, starting at position 12 = 2 +
     * COLLAPSE_COUNT; with 15 comics, expanding inserts five rows at 12..16 and collapsing removes
     * them.
     */
    private void refreshCollapsedComics() {
        if (collapsible) {
            if (comicsExpanded) {
                notifyItemRangeInserted(12, comicCount - COLLAPSE_COUNT);
            } else {
                notifyItemRangeRemoved(12, comicCount - COLLAPSE_COUNT);
            }
        }
    }

    private List<Topic> getBookListTopics() {
        return hasBookListSection() ? response.getBookListRecommends().getTopicBasicInfo() : null;
    }

    /**
     * True only when a response is set and it reports book-list recommendations; the other
     * book-list helpers check this first.
     */
    private boolean hasBookListSection() {
        return response != null && response.hasBookListRecommends();
    }

    // called when favourite changed
    void onFavouriteChanged(boolean favourite, List<Long> ids) {
        // The book-list row is redrawn only when the change covers the whole list as
        // applyFavouriteState judges it, and the skip flag keeps that redraw from rebuilding the
        // nested list.
        boolean modifyAllBookListTopics = applyFavouriteState(favourite, ids);
        if (modifyAllBookListTopics) {
            skipBookListRefresh = true;
            int bookListPosition = getBookListPosition();
            notifyItemChanged(bookListPosition);
        }
    }

    /**
     * Updates the favourite flag on each book-list topic whose id is in ids, then compares id
     * sets. Favouriting needs ids to equal the book-list ids exactly, e.g. {1,2,3} against
     * {1,2,3}; unfavouriting needs only ids to be within them, e.g. {2} against {1,2,3}. A null
     * ids list is not handled.
     */
    private boolean applyFavouriteState(boolean favourite, List<Long> ids) {
        boolean modifyAllBookListTopics = false;
        List<Topic> topics = getBookListTopics();
        if (!Utility.isEmpty(topics)) {
            List modifyIds = new ArrayList();
            for (Topic topic : topics) {
                if (topic != null) {
                    modifyIds.add(topic.getId());
                    if (ids.contains(topic.getId())) {
                        topic.setFavourite(favourite);
                    }
                }
            }
            // containsAll is checked both ways so the two id sets must match, not merely overlap.
            if (favourite) {
                // favourite action, modify all book list topics
                modifyAllBookListTopics = ids.containsAll(modifyIds)
                        && modifyIds.containsAll(ids);
            } else {
                // unfavourite action, modify selected book list topics
                modifyAllBookListTopics = modifyIds.containsAll(ids);
            }
        }
        return modifyAllBookListTopics;
    }

    /**
     * Shows popularity, subscriber count and the expandable topic description.
     */
    class DescriptionHolder extends BaseViewHolder {
        TextView hotCountView;
        TextView subscribeCountView;
        ExpandableTextView expandTextView;
        View gradientLayout;

        DescriptionHolder(View itemView) {
            super(itemView);
            hotCountView = (TextView) findView(R.id.hot_count);
            subscribeCountView = (TextView) findView(R.id.subscribe_count);
            expandTextView = (ExpandableTextView) findView(R.id.expand_text_view);
            gradientLayout = findView(R.id.layout_gradient);
            // The gradient overlay covers only the folded text, so it is hidden while the
            // description is expanded and shown again when it folds.
            expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    UIUtils.setVisibility(gradientLayout, isExpanded ? View.GONE : View.VISIBLE);
                }
            });
        }

        @Override
        public void bindData(int position) {
            if (TopicDetailAdapter.this.response != null) {
                Topic topic = TopicDetailAdapter.this.response.getTopic();
                if (topic != null) {
                    // The popularity count is formatted with the extra false flag, while the
                    // subscriber count uses the one-argument form.
                    hotCountView.setText(UIUtils.formatString(R.string.have_hot, UIUtils.formatCount(topic.getPopularity(), false)));
                    subscribeCountView.setText(UIUtils.formatString(R.string.have_subscribed, UIUtils.formatCount(topic.getFavouriteCount())));
                    expandTextView.setText(topic.getDescription());
                }
            }
        }
    }

    /**
     * Sort toggle and serialization status line above the comic rows.
     */
    class ComicHeaderHolder extends BaseViewHolder implements View.OnClickListener {
        TextView sortText, updateStatusText;
        ImageView sortIcon;

        ComicHeaderHolder(View itemView) {
            super(itemView);
            sortText = (TextView) findView(R.id.sort_text);
            sortIcon = (ImageView) findView(R.id.sort_icon);
            updateStatusText = (TextView) findView(R.id.update_status);
            sortText.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            refreshSortState();
            if (TopicDetailAdapter.this.response != null && TopicDetailAdapter.this.response.getTopic() != null) {
                String updateDay = TopicDetailAdapter.this.response.getTopic().getUpdateDay();
                String updateStatus = TopicDetailAdapter.this.response.getTopic().getUpdateStatus();
                // Without an update day only the status is formatted; otherwise a second template
                // adds the day after the status.
                if (TextUtils.isEmpty(updateDay)) {
                    updateStatusText.setText(UIUtils.formatString(R.string.serializing, updateStatus));
                } else {
                    updateStatusText.setText(UIUtils.formatString(R.string.serializing_update, updateStatus, updateDay));
                }
            } else {
                // Clears any text left over from an earlier bind when no topic is available.
                updateStatusText.setText("");
            }
        }

        private void refreshSortState() {
            // The selected state of the icon follows ascending, so its drawable can show the
            // direction.
            sortText.setText(ascending ? R.string.asc : R.string.desc);
            sortIcon.setSelected(ascending);
        }

        /**
         * Flips the shared ascending flag and redraws this header right away; reordering the
         * comics is left to the listener.
         */
        @Override
        public void onClick(View v) {
            ascending = !ascending;
            refreshSortState();
            if (listener != null) {
                listener.onSortChanged(ascending, this);
            }
        }
    }

    /**
     * The expand/collapse row, shown only for lists longer than COLLAPSE_COUNT.
     */
    class ComicMoreHolder extends BaseViewHolder implements View.OnClickListener {
        TextView moreText;

        public ComicMoreHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_text);
            moreText.setOnClickListener(this);
        }

        /**
         * The flag must change before refreshCollapsedComics because the item count and the
         * predicates read it; afterwards the label is rebound at the row's new adapter position.
         */
        @Override
        public void onClick(View v) {
            comicsExpanded = !comicsExpanded;
            moreText.setSelected(comicsExpanded);
            refreshCollapsedComics();

            int p = getAdapterPosition();
            bindData(p);
        }

        @Override
        public void bindData(int position) {
            moreText.setText(comicsExpanded ? R.string.collapse : R.string.expand_more);
        }
    }

    /**
     * One chapter row: title, free-days label, lock or clock icon, downloaded icon, and like and
     * comment counts.
     */
    class ComicItemHolder extends BaseViewHolder implements View.OnClickListener {
        TextView titleView, freeDaysView, likeCountView, commentCountView;
        ImageView freeDaysIcon, downloadedIcon, likeIcon, commentIcon;

        public ComicItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findView(R.id.comic_item);
            freeDaysView = (TextView) findView(R.id.tv_free_days);
            likeCountView = (TextView) findView(R.id.tv_like_count);
            commentCountView = (TextView) findView(R.id.tv_comment_count);
            freeDaysIcon = (ImageView) findView(R.id.iv_free_days);
            downloadedIcon = (ImageView) findView(R.id.iv_downloaded);
            likeIcon = (ImageView) findView(R.id.iv_like);
            commentIcon = (ImageView) findView(R.id.iv_comment);
            itemView.setOnClickListener(this);
        }

        /**
         * The position is read at click time, so rows inserted or removed since binding still map
         * to the right comic.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                Comic comic = getComic(position);
                if (comic != null) {
                    listener.onComicClick(comic);
                }
            }
        }

        /**
         * Blank for zero or less, plain digits below 10000, and otherwise the value divided by
         * 10000, rounded half-up to two places and followed by a unit suffix; e.g. 12345 becomes
         * 1.23 followed by the suffix, and 5000 stays 5000.
         */
        private String formatCount(int count) {
            if (count <= 0) {
                return "";
            } else if (count < 10000) {
                return String.valueOf(count);
            } else if (count >= 10000 && count < 100000000) {
                return new BigDecimal(count / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
            } else {
                return new BigDecimal(count / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "亿";
            }
        }

        @Override
        public void bindData(int position) {
            Comic comic = TopicDetailAdapter.this.getComic(position);
            if (comic != null) {
                if (isDownloaded(comic.getId())) {
                    UIUtils.setVisibility(downloadedIcon, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(downloadedIcon, View.GONE);
                }

                // The comic being read gets the primary colour and the clock icon, and its
                // position is stored so a later markComicRead can redraw it.
                if (currentComicId == comic.getId()) {
                    currentComicPosition = position;
                    titleView.setTextColor(UIUtils.getColor(R.color.colorPrimary));
                    freeDaysIcon.setVisibility(View.VISIBLE);
                    freeDaysIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_slide_clock));
                } else {
                    // A comic shows the greyed "already read" colour only if it can be viewed and
                    // the response marks it as read; any other comic uses the dark default.
                    if (comic.isCanView() && response.hasRead(comic.getId())) {
                        titleView.setTextColor(UIUtils.getColor(R.color.color_999999));
                    } else {
                        titleView.setTextColor(UIUtils.getColor(R.color.color_303030));
                    }
                    freeDaysIcon.setVisibility(View.GONE);
                }
                // free days status
                if (!comic.isFree() && comic.getFreeDay() > 0) {
                    freeDaysView.setText(UIUtils.formatString(R.string.free_days, comic.getFreeDay()));
                    freeDaysView.setVisibility(View.VISIBLE);
                    updateFreeDaysMargin();
                } else {
                    freeDaysView.setText("");
                    freeDaysView.setVisibility(View.INVISIBLE);
                    updateFreeDaysMargin();
                    if (!comic.isCanView()) {
                        freeDaysIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_topic_detail_lock));
                        freeDaysIcon.setVisibility(View.VISIBLE);
                    }
                }
                // The title's maximum width shrinks to leave room for whatever shows beside it: 88
                // dp for label and icon, 72 dp for the label, 53 dp for the icon, and 0 when
                // neither shows.
                int maxWidth;
                if (UIUtils.isVisible(freeDaysView) && UIUtils.isVisible(freeDaysIcon)) {
                    maxWidth = UIUtils.dp2px(88.0f);
                } else if (UIUtils.isVisible(freeDaysView)) {
                    maxWidth = UIUtils.dp2px(72.0f);
                } else if (UIUtils.isVisible(freeDaysIcon)) {
                    maxWidth = UIUtils.dp2px(53.0f);
                } else {
                    maxWidth = 0;
                }
                UIUtils.setMaxWidth(titleView, maxWidth);
                titleView.setText(comic.getTitle());
                // like count
                if (comic.getLikeCount() > 0) {
                    likeCountView.setText(formatCount((int) comic.getLikeCount()));
                } else {
                    likeCountView.setText("0");
                }
                // comment count
                if (comic.getCommentCount() > 0) {
                    commentCountView.setText(formatCount((int) comic.getCommentCount()));
                } else {
                    commentCountView.setText("0");
                }
            }
        }

        /**
         * The icon sits 4 dp from a hidden free-days label and 8 dp from a visible one, and the
         * params are set again so the new margin is laid out.
         */
        private void updateFreeDaysMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) freeDaysIcon.getLayoutParams();
            if (UIUtils.isInvisible(freeDaysView) || UIUtils.isGone(freeDaysView)) {
                layoutParams.rightMargin = UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp);
            } else {
                layoutParams.rightMargin = UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp);
            }
            freeDaysIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Book-list row: title, subtitle, a subscribe-all button and a horizontal card list driven by
     * a nested adapter whose cards are filled through onBindView.
     */
    class BookListRecommendHolder extends BaseViewHolder
            implements View.OnClickListener, BookListRecommendAdapter.OnRefreshLayoutListener {
        TextView titleView, descriptionView, subscribeView;
        RecyclerView recyclerView;
        BookListRecommendAdapter adapter;

        public BookListRecommendHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findView(R.id.tv_topic_detail_book_list_recommend_title);
            descriptionView = (TextView) findView(R.id.tv_topic_detail_book_list_recommend_description);
            subscribeView = (TextView) findView(R.id.tv_topic_detail_book_list_recommend_subscribe);
            subscribeView.setOnClickListener(this);

            recyclerView = (RecyclerView) findView(R.id.rv_topic);
            // Nested scrolling is turned off so the horizontal list does not take vertical scroll
            // from the outer list.
            UIUtils.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new BookListRecommendAdapter();
            adapter.setItemSize(cardWidth, cardHeight);
            adapter.setOnRefreshLayoutListener(this);
            // The listener is read when the holder is built, so setListener must run before this
            // row is first created for card clicks to reach it.
            adapter.setOnItemClickListener(listener);
            recyclerView.setAdapter(adapter);
        }

        /**
         * The subscribe-all request runs only after login through WhenLoggedInTaskManager, and
         * only while the activity is still valid; the nested cards are refreshed and the click
         * event tracked whether or not that request has run yet.
         */
        @Override
        public void onClick(View v) {
            if (hasBookListSection()) {
                WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(activity, new WhenLoggedInTaskManager.Task() {
                    @Override
                    public void run() {
                        if (!UIUtils.isActivityInvalid(activity)) {
                            new SubscribeController(activity, null).subscribeAll(response.getBookListRecommends().getTopicBasicInfo());
                        }
                    }
                }, "TopicPage");
            }
            if (response == null || response.getBookListRecommends() == null) {
                return;
            }
            List<Topic> list = response.getBookListRecommends().getTopicBasicInfo();
            String bookListName = response.getBookListRecommends().getSubTitle();
            // An empty or null subtitle becomes "" so the tracking event always gets a name.
            if (TextUtils.isEmpty(bookListName)) {
                bookListName = "";
            }
            if (list != null) {
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }
            StringBuilder builder = new StringBuilder();
            if (!Utility.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    builder.append(i);
                    if (i != list.size() - 1) {
                        builder.append(",");
                    }
                }
            }
            BookListModuleClkModel.create()
                    .triggerPage("TopicPage")
                    .bookListName(bookListName)
                    .buttonName("一键收藏专题")
                    .track();
        }

        /**
         * Returns true as soon as one book-list topic is not a favourite; null topics are skipped,
         * and no book-list section means false.
         */
        private boolean hasUnfavouriteTopic() {
            if (hasBookListSection()) {
                List<Topic> topics = getBookListTopics();
                for (Topic topic : topics) {
                    if (topic != null) {
                        // 只要有一条没订阅就显示一键订阅
                        if (!topic.isFavourite()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Button visibility is always recalculated; the rest is skipped once after a favourite
         * change, clearing the flag, so the next ordinary bind rebuilds the list. INVISIBLE keeps
         * the button's space in the layout.
         */
        @Override
        public void bindData(int position) {
            UIUtils.setVisibility(subscribeView, hasUnfavouriteTopic() ? View.VISIBLE : View.INVISIBLE);
            if (skipBookListRefresh) {
                skipBookListRefresh = false;
            } else if (hasBookListSection()) {
                List<Topic> list = getBookListTopics();
                String title = response.getBookListRecommends().getSubTitleSafely();
                descriptionView.setText(title);
                // The book-list subtitle is copied onto each topic so the cards and click handling
                // can read it from the topic itself.
                for (Topic topic : list) {
                    topic.setSubTitle(title);
                }
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
                // The exposure event fires on the first full bind only, not on each rebind.
                if (!bookListExposed) {
                    bookListExposed = true;
                    BookListModuleExposureModel.create()
                            .triggerPage("TopicPage")
                            .bookListName(title)
                            .track();
                }
            }
        }

        /**
         * Fills one card from the topic at the same index; titles and tag lists are shortened by
         * UIUtils.ellipsize with 14, and tags are joined with single spaces and the last space
         * trimmed.
         */
        @Override
        public void onBindView(BookListRecommendView view, int position) {
            if (hasBookListSection()) {
                List<Topic> list = getBookListTopics();
                if (view != null) {
                    Topic topic = Utility.getOrNull(list, position);
                    if (topic != null) {
                        TreatedImageLoader.loadImage(view.getContext(), view.getImageView(), topic.getVerticalImageUrl());
                        if (!TextUtils.isEmpty(topic.getTitle())) {
                            view.getTitleView().setText(UIUtils.ellipsize(topic.getTitle(), 14));
                        }
                        if (topic.getTags() != null) {
                            StringBuilder builder = new StringBuilder();
                            for (String tag : topic.getTags()) {
                                builder.append(tag);
                                builder.append(" ");
                            }
                            view.getHintView().setText(UIUtils.ellipsize(builder.toString().trim(), 14));
                        }
                    }
                }
            }
        }
    }

    /**
     * Related-topics row with exactly three fixed card slots, matched to recommendation indices 0,
     * 1 and 2.
     */
    class RecommendHolder extends BaseViewHolder implements View.OnClickListener {
        ImageTextView item1, item2, item3;

        public RecommendHolder(View itemView) {
            super(itemView);
            item1 = (ImageTextView) findView(R.id.layout1);
            item2 = (ImageTextView) findView(R.id.layout2);
            item3 = (ImageTextView) findView(R.id.layout3);
            item1.setOnClickListener(this);
            item2.setOnClickListener(this);
            item3.setOnClickListener(this);
            item1.setImageSize(cardWidth, cardHeight);
            item2.setImageSize(cardWidth, cardHeight);
            item3.setImageSize(cardWidth, cardHeight);
        }

        /**
         * The clicked view id gives the index; the tracked location is one-based, so the first
         * card reports 1.
         */
        @Override
        public void onClick(View v) {
            int index = -1;
            switch (v.getId()) {
                case R.id.layout1:
                    index = 0;
                    break;
                case R.id.layout2:
                    index = 1;
                    break;
                case R.id.layout3:
                    index = 2;
                    break;
            }
            if (index >= 0) {
                Topic topic = Utility.getOrNull(response.getRecommends(), index);
                if (topic != null && listener != null) {
                    listener.onTopicClick(topic);
                }
                RelevantRecommendationModuleClkModel.create()
                        .triggerPage("TopicPage")
                        .topicLocation(index + 1)
                        .topicID(topic.getId())
                        .track();
            }
        }

        /**
         * The exposure event is sent at most once per adapter, on the first bind of this row.
         */
        @Override
        public void bindData(int position) {
            if (!recommendExposed) {
                RelevantRecommendationModuleExposureModel.create()
                        .triggerPage("TopicPage")
                        .track();
                recommendExposed = true;
            }

            bindItem(item1, 0);
            bindItem(item2, 1);
            bindItem(item3, 2);
        }

        /**
         * A slot with no recommendation at its index is made INVISIBLE instead of GONE, so the
         * other cards keep their column positions.
         */
        private void bindItem(ImageTextView view, int index) {
            Topic item = Utility.getOrNull(response.getRecommends(), index);
            if (item == null) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(item.getTitle());
                String imageUrl = item.getVerticalImageUrl();
                TreatedImageLoader.getInstance();
                TreatedImageLoader.loadImage(itemView.getContext(), view.getImageView(), imageUrl);
            }
        }
    }
}
