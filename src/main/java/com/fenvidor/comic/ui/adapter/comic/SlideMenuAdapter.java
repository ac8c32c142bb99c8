/*
 * Backs a chapter list (目录列表). Each row shows a title, an optional free-days label, a status icon
 * and a downloaded marker; the status icon is a clock for the chapter being read or a lock for a
 * chapter that cannot be viewed. Setters push in the current chapter id, the Comic (for its
 * free-day count) and the downloaded ids. bindData combines these with per-item flags and the
 * listener's isRead answer to choose colours, icons and margins. updateDownloadState adds or
 * removes a downloaded id and can refresh just the matching rows.
 */
package com.fenvidor.comic.ui.adapter.comic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.ComicContent;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 目录列表
 */
public class SlideMenuAdapter extends BaseRecyclerAdapter<ComicContent> {

    // 当前阅读的章节
    private long currentContentId;
    /**
     * Read only for its free-day count; when null, getFreeDays returns -1 and the free-days label
     * stays hidden.
     */
    private Comic comic;
    // 已下载的章节
    private ArrayList<Long> downloadedIds;
    /**
     * Receives row clicks and answers isRead for colouring rows that are not current; with no
     * listener, every such title uses the darker unread colour.
     */
    private OnSlideMenuAdapterListener listener;

    public void setCurrentContentId(long currentContentId) {
        this.currentContentId = currentContentId;
    }

    public void setComic(Comic comic) {
        this.comic = comic;
    }

    /**
     * The list is created on the first add. Ids are appended without a duplicate check, so adding
     * the same id twice stores two copies, and one later removal leaves it still marked
     * downloaded.
     */
    public void addDownloaded(long contentId) {
        if (downloadedIds == null) {
            downloadedIds = new ArrayList<>();
        }
        downloadedIds.add(contentId);
    }

    private boolean isDownloaded(long contentId) {
        return downloadedIds != null && downloadedIds.contains(contentId);
    }

    public void updateDownloadState(long contentId, boolean delete, boolean refreshImmediately) {
        // Adding always proceeds; deleting is skipped when nothing is recorded, which also keeps
        // the remove call below away from a null list.
        if (!delete || !Utility.isEmpty(downloadedIds)) { // 删除时已下载列表为空则不处理
            int count = Utility.size(items);
            // Every item is scanned, so if several rows share the id each one is refreshed, and
            // for adds the id is appended once per match.
            for (int i = 0; i < count; i++) { // 遍历列表
                ComicContent content = items.get(i);
                if (content != null && content.getId() == contentId) { // 匹配 ComicContent id
                    if (delete) {
                        // The boxed Long selects remove(Object), so the matching id value is
                        // removed rather than an element by index.
                        downloadedIds.remove((Long) contentId); // 从下载列表中移除
                    } else {
                        addDownloaded(contentId); // 加入已下载队列
                    }
                    // Without refreshImmediately only the recorded state changes; rows show it the
                    // next time they bind.
                    if (refreshImmediately) {
                        notifyItemChanged(i); // 刷新对应位置
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_comic_slide_menu));
    }

    public void setListener(OnSlideMenuAdapterListener listener) {
        this.listener = listener;
    }

    private class ContentViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView titleView; // 目录名称(第几集)
        TextView freeDaysText;
        ImageView freeDaysIcon;
        ImageView downloadedIcon; // 已下载

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findView(R.id.comic_item);
            freeDaysText = (TextView) findView(R.id.tv_free_days);
            freeDaysIcon = (ImageView) findView(R.id.iv_free_days);
            downloadedIcon = (ImageView) findView(R.id.iv_downloaded);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            ComicContent content = getItem(position);
            if (content == null) {
                return;
            }

            // 已下载
            if (isDownloaded(content.getId())) {
                UIUtils.setVisibility(downloadedIcon, View.VISIBLE);
            } else {
                UIUtils.setVisibility(downloadedIcon, View.GONE);
            }

            // The chapter being read gets the clock icon and the primary colour; other rows hide
            // the icon and are greyed only when the listener reports them as read.
            if (content.getId() == currentContentId) {
                // This runs before this row's label visibility is set, so the calls in the
                // branches below decide the final icon margin.
                updateIconMargin();
                freeDaysIcon.setVisibility(View.VISIBLE);
                freeDaysIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_slide_clock));
                titleView.setTextColor(UIUtils.getColor(R.color.colorPrimary));
            } else {
                freeDaysIcon.setVisibility(View.GONE);
                if (listener != null && listener.isRead(content.getId())) {
                    titleView.setTextColor(UIUtils.getColor(R.color.color_999999));
                } else {
                    titleView.setTextColor(UIUtils.getColor(R.color.color_303030));
                }
            }

            // The label shows only for chapters that are not free while the comic has a positive
            // free-day count; freeDay 3 on such a chapter formats free_days with 3.
            if (!content.isFree() && getFreeDays() > 0) {
                freeDaysText.setText(UIUtils.formatString(R.string.free_days, new Object[]{getFreeDays()}));
                freeDaysText.setVisibility(View.VISIBLE);
                updateIconMargin();
            } else {
                freeDaysText.setText("");
                // INVISIBLE keeps the label's space in the layout; updateIconMargin treats
                // INVISIBLE and GONE alike as hidden.
                freeDaysText.setVisibility(View.INVISIBLE);
                updateIconMargin();
                // The lock replaces the drawable even on the current row, so a locked current
                // chapter shows the lock next to a title in the primary colour.
                if (!content.isCanView()) { // 需要显示锁住的icon
                    freeDaysIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_topic_detail_lock));
                    freeDaysIcon.setVisibility(View.VISIBLE);
                }
            }

            // Keeps the title clear of what sits to its right: 73dp when both label and icon show,
            // 58dp for the label only, 43dp for the icon only, otherwise 0.
            int margin = 0;
            if (UIUtils.isVisible(freeDaysText) && UIUtils.isVisible(freeDaysIcon)) {
                margin = UIUtils.dp2px(73f);
            } else {
                if (UIUtils.isVisible(freeDaysText)) {
                    margin = UIUtils.dp2px(58f);
                } else if (UIUtils.isVisible(freeDaysIcon)) {
                    margin = UIUtils.dp2px(43f);
                }
            }
            UIUtils.setRightMargin(titleView, margin);

            titleView.setText(content.getTitle());

            // Reads the visibility set at the top of bindData to leave 5dp between the downloaded
            // marker and the title.
            if (downloadedIcon.getVisibility() == View.VISIBLE) {
                margin = UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp);
            } else {
                margin = 0;
            }
            UIUtils.setLeftMargin(titleView, margin);
        }

        /**
         * 根据免费天数文字是否显示调整图标的右边距
         */
        private void updateIconMargin() {
            // The cast requires the icon's parent to be a RelativeLayout. The icon gets a right
            // margin of 4dp when the label is hidden and 8dp when it shows.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) freeDaysIcon.getLayoutParams();
            if (UIUtils.isGone(freeDaysText) || UIUtils.isInvisible(freeDaysText)) {
                lp.rightMargin = UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp);
            } else {
                lp.rightMargin = UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp);
            }
            freeDaysIcon.setLayoutParams(lp);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The raw adapter position is passed on unmapped, together with the item at that
                // position.
                int position = getAdapterPosition();
                ComicContent content = getItem(position);

                listener.onItemClick(position, content);
            }
        }
    }

    public interface OnSlideMenuAdapterListener {
        void onItemClick(int position, ComicContent content);

        boolean isRead(long contentId);
    }

    /**
     * Returns -1 when no comic is set, so the label check (greater than 0) fails.
     */
    public int getFreeDays() {
        return comic != null ? comic.getFreeDay() : -1;
    }
}
