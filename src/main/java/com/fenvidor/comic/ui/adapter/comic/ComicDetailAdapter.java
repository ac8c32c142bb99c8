/*
 * Lays out one or more comic chapters (ComicDetail entries) as one flat RecyclerView list. Each
 * adapter position maps to a chapter and to a row type: image, widget, comment footer, trial-read
 * prompt or the trailing recommendation. countItems gives the size of each chapter's block of
 * rows, and most lookups walk details in order, summing those sizes to find the block that holds a
 * position. hasHeader selects the layout: with it a block holds the chapter's total image count
 * plus footer, widgets and an optional recommend row, and without it only the loaded images. Bound
 * holders that implement OnLikeListener collect here so that like events reach them all.
 */
package com.fenvidor.comic.ui.adapter.comic;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvidor.comic.eventbus.LikeEvent;
import com.fenvidor.comic.features.comic.detail.ComicDetailImageUtils;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.listener.OnLikeListener;
import com.fenvidor.comic.listener.TrialReadCallback;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.api.ComicRecommendResponse;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.rest.model.ComicWidget;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.holder.comic.ComicDetailImageHolder;
import com.fenvidor.comic.ui.holder.comic.ComicFooterCommentHolder;
import com.fenvidor.comic.ui.holder.comic.ComicRecommendHolder;
import com.fenvidor.comic.ui.holder.comic.ComicWidgetHolder;
import com.fenvidor.comic.ui.holder.comic.GeneralHeaderViewHolder;
import com.fenvidor.comic.ui.holder.comic.TrialReadHolder;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

public class ComicDetailAdapter extends RecyclerView.Adapter {

    private final static String TAG = ComicDetailAdapter.class.getSimpleName();

    /**
     * View types returned by getItemViewType; TYPE_COMIC_HEADER is returned only for a negative
     * position.
     */
    public static final int TYPE_COMIC_HEADER = 0;
    public static final int TYPE_COMIC_IMAGE = 1;
    public static final int TYPE_COMIC_RECOMMEND = 2;
    public static final int TYPE_COMIC_COMMENT_FOOTER = 3;
    public static final int TYPE_COMIC_WIDGET = 4;

    public static final int TYPE_COMIC_TRIAL_READ = 5;

    /**
     * One entry per chapter in display order; null entries, and entries with no detail response,
     * take no rows in the position lookups.
     */
    protected List<ComicDetail> details;
    protected ComicRecommendResponse recommendResponse;

    /**
     * While true, preload does nothing.
     */
    public boolean loading;

    /**
     * Set by the first bind of a recommend holder, so trackExposure runs at most once for this
     * adapter.
     */
    private boolean exposureTracked;

    private TrialReadCallback trialReadCallback;

    /**
     * Also reported by isVertical; it switches countItems between the full block layout and the
     * images-only layout.
     */
    private boolean hasHeader;

    /**
     * Created on the first add. Holders are added on every bind and never removed here, so
     * recycled holders stay registered.
     */
    private List<OnLikeListener> likeListeners;

    public ComicDetailAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setDetails(List<ComicDetail> details) {
        this.details = details;
    }

    public List<ComicDetail> getDetails() {
        return details;
    }

    public void addLikeListener(OnLikeListener like) {
        if (like == null) {
            return;
        }
        // The contains check keeps a holder that is bound many times from being added twice.
        if (likeListeners == null) {
            likeListeners = new ArrayList<>();
            likeListeners.add(like);
        } else if (!likeListeners.contains(like)) {
            likeListeners.add(like);
        }
    }

    public void dispatchLikeEvent(LikeEvent likeEvent) {
        // A null event, or no listener yet, makes this a no-op; otherwise each listener gets the
        // comment id and the liked state.
        if(likeListeners != null && likeEvent != null){
            for (OnLikeListener like : likeListeners) {
                like.onLikeChanged(likeEvent.commentId, likeEvent.liked);
            }
        }
    }

    public void setRecommendResponse(ComicRecommendResponse response) {
        recommendResponse = response;
        // The recommendation row is always the last position, so only that row is redrawn; for 25
        // rows that is notifyItemChanged(24).
        int count = getItemCount();
        if (count > 0) {
            count--;
            notifyItemChanged(count);
        }
    }

    public void clearRecommendResponse() {
        // No row is notified here, unlike setRecommendResponse.
        recommendResponse = null;
    }

    public void setTrialReadCallback(TrialReadCallback callback) {
        trialReadCallback = callback;
    }

    public boolean isVertical() {
        return hasHeader;
    }

    public boolean isFirstTraditional() {
        ComicDetail firstDetail = Utility.getFirst(details);
        // False when details is empty or its first entry is null.
        return firstDetail != null ? firstDetail.isTraditionalComic() : false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type outside the six constants leaves this null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_COMIC_HEADER:
                GeneralHeaderViewHolder headerHolder = GeneralHeaderViewHolder.create(parent);
                holder = headerHolder;
                headerHolder.itemView.setBackgroundColor(Color.BLACK);
                break;
            case TYPE_COMIC_IMAGE:
                holder = ComicDetailImageHolder.create(this, parent);
                break;
            case TYPE_COMIC_COMMENT_FOOTER:
                holder = ComicFooterCommentHolder.create(this, parent);
                break;
            case TYPE_COMIC_WIDGET:
                holder = ComicWidgetHolder.create(this, parent);
                break;
            case TYPE_COMIC_RECOMMEND:
                holder = ComicRecommendHolder.create(parent);
                break;
            case TYPE_COMIC_TRIAL_READ:
                holder = TrialReadHolder.create(this, parent, trialReadCallback);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OnLikeListener) {
            addLikeListener((OnLikeListener) holder);
        }
        if (holder instanceof BaseViewHolder) {
            if (holder instanceof ComicRecommendHolder) {
                ComicRecommendHolder recommendHolder = (ComicRecommendHolder) holder;
                recommendHolder.setResponse(recommendResponse);
                // detail is null when no chapter holds this position, in which case serializing is
                // false.
                ComicDetail detail = Utility.getOrNull(details, findDetailIndex(position));
                recommendHolder.setSerializing(detail != null && detail.isSerializing());

                if (!exposureTracked) {
                    exposureTracked = true;
                    recommendHolder.trackExposure();
                }
            }
            ((BaseViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters. The recommend row, the list's last position, is tested before the
        // per-chapter footer, widget and trial-read rows. Without a header only trial-read rows
        // differ from image rows.
        if (hasHeader) {
            if (position < 0) {
                return TYPE_COMIC_HEADER;
            }
            if (isRecommendPosition(position)) {
                return TYPE_COMIC_RECOMMEND;
            }
            if (isCommentFooterPosition(position)) {
                return TYPE_COMIC_COMMENT_FOOTER;
            }
            if (isWidgetPosition(position)) {
                return TYPE_COMIC_WIDGET;
            }
            if (isTrialReadPosition(position)) {
                return TYPE_COMIC_TRIAL_READ;
            }
        } else if (isTrialReadPosition(position)) {
            return TYPE_COMIC_TRIAL_READ;
        }
        return TYPE_COMIC_IMAGE;
    }

    protected boolean isRecommendPosition(int position) {
        // Only the final row of the whole list, and only once a recommend response is set.
        return recommendResponse != null && position == getItemCount() - 1;
    }

    /**
     * Each block spans count..nextCount. The footer is the block's last row, or the one before it
     * when the chapter has a recommend row. Example: a block at 0 with 10 rows and a recommend row
     * gives nextCount 9 and the footer at 8.
     */
    private boolean isCommentFooterPosition(int position) {
        if (position < 0) return false;
        if (!Utility.isEmpty(details)) {
            int count = 0;
            if (hasHeader) ;
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ComicDetail detail = details.get(i);
                if (detail != null) {
                    ComicDetailResponse response = detail.getDetailResponse();
                    if (response != null) {
                        int nextCount = count + countItems(response) - 1;
                        // A position inside an earlier block that was not its footer reaches this
                        // on the next pass, because count has moved past it.
                        if (position < count) {
                            return false;
                        }
                        if (position == (response.hasRecommend() ? nextCount - 1 : nextCount)) {
                            return true;
                        } else {
                            count = nextCount + 1;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds the block that holds the position and asks isWidgetAt about the row's offset within
     * that block.
     */
    private boolean isWidgetPosition(int position) {
        if (position < 0) return false;
        int count = 0;
        if (hasHeader) ;
        int size = details.size();
        for (int i = 0; i < size; i++) {
            ComicDetail imageDetail = details.get(i);
            if (imageDetail != null) {
                ComicDetailResponse detailResponse = imageDetail.getDetailResponse();
                if (detailResponse != null) {
                    int nextCount = count + countItems(detailResponse) - 1;
                    if (position < count) {
                        return false;
                    } else if (position <= nextCount) {
                        boolean result = isWidgetAt(position - count, detailResponse);
                        if (Log.isLoggable()) {
                            Log.debug(TAG, "isWidget ? position : ", (position - count), " ", result);
                        }
                        return result;
                    } else {
                        count = nextCount + 1;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Widget indexes count images only, so a widget's row is its index plus the number of widgets
     * before it. With indexes [2,5]: row 2 matches at offset 0, row 6 matches 5 at offset 1, and
     * row 4 stops at index 5 and gives false.
     */
    private boolean isWidgetAt(int position, ComicDetailResponse response) {
        List<ComicWidget> widgets = response.getWidgets();
        if (Utility.isEmpty(widgets)) {
            return false;
        }
        int offset = 0;
        for (ComicWidget widget : widgets) {
            if (widget == null) {
                continue;
            }
            int index = widget.getIndex();
            // This exit assumes widgets come in ascending index order, so no later widget can
            // match.
            if (position < index) {
                return false;
            } else if (index == position - offset) {
                return true;
            } else {
                offset++;
            }
        }
        return false;
    }

    /**
     * A trial-read row exists only for a chapter that cannot be viewed but can be trial-read, and
     * whose pay info asks for the trial view. With a header it sits just above the footer, and
     * above the recommend row when there is one. Example: a block 0..11 with a recommend row puts
     * the trial row at 9, the footer at 10 and the recommend row at 11. Without a header it is the
     * block's last row.
     */
    public boolean isTrialReadPosition(int position) {
        if (position < 0) {
            return false;
        }
        if (Utility.isEmpty(details)) {
            return false;
        }
        int count = 0;
        if (hasHeader) ;
        int size = details.size();
        for (int i = 0; i < size; i++) {
            ComicDetail detail = details.get(i);
            if (detail != null) {
                ComicDetailResponse response = detail.getDetailResponse();
                if (response != null) {
                    int nextCount = count + countItems(response) - 1;
                    if (position >= count && position <= nextCount) {
                        if (!response.isCanView() && response.canTrialRead()) {
                            ComicPayInfoResponse payInfoResponse = detail.getPayInfoResponse();
                            if (payInfoResponse != null && payInfoResponse.showTrialReadView()) {
                                return hasHeader ?
                                        (position == (response.hasRecommend() ? nextCount - 2 : nextCount - 1)) :
                                        (position == nextCount);
                            }
                        }
                        // The position is in this chapter but is not its trial row, so the search
                        // ends.
                        return false;
                    } else {
                        count = nextCount + 1;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the index into details (null entries included) of the block that holds position. It
     * returns -1 for a negative position, an empty list or a position past the last block.
     */
    public int findDetailIndex(int position) {
        if (position < 0) {
            return -1;
        }
        if (!Utility.isEmpty(details)) {
            int count = 0;
            if (hasHeader) ;
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ComicDetail detail = details.get(i);
                if (detail != null) {
                    ComicDetailResponse response = detail.getDetailResponse();
                    if (response != null) {
                        int nextCount = count + countItems(response) - 1;
                        if (position >= count && position <= nextCount) {
                            return i;
                        } else {
                            count = nextCount + 1;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first row of the first chapter whose id matches. For example, blocks of 12 and 8
     * rows put the third chapter at 20. A chapter with no detail response adds 0 rows.
     */
    public int findDetailPosition(long comicId) {
        if (Utility.isEmpty(details)) {
            return -1;
        }
        int count = 0;
        if (hasHeader) ;
        int size = details.size();
        for (int i = 0; i < size; i++) {
            ComicDetail detail = details.get(i);
            if (detail != null) {
                if (detail.getComicId() == comicId) {
                    return count;
                } else {
                    count += countItems(detail.getDetailResponse());
                }
            }
        }
        return -1;
    }

    /**
     * Takes the first block whose end is at or beyond position and turns the in-block row into an
     * image index by skipping widget rows.
     */
    public ComicImage getImageAt(int position) {
        if (Utility.isEmpty(details)) {
            return null;
        }
        int count = 0;
        if (hasHeader) ;
        for (ComicDetail detail : details) {
            if (detail != null) {
                ComicDetailResponse response = detail.getDetailResponse();
                if (response != null) {
                    int nextCount = count + countItems(response) - 1;
                    if (position <= nextCount) {
                        int actualPosition = toActualImageIndex(response, position - count);
                        if (Log.isLoggable()) {
                            Log.debug(TAG, "imagePosition : ", " UIPosition : ", (position - count), " ActualPosition : ", actualPosition);
                        }
                        return response.getImage(actualPosition);
                    } else {
                        count = nextCount + 1;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Subtracts one for each widget placed before the row. With widget indexes [2,5], row 4
     * becomes image 3 and row 7 becomes image 5.
     */
    public int toActualImageIndex(ComicDetailResponse response, int imageIndex) {
        List<ComicWidget> widgets = response.getWidgets();
        if (Utility.isEmpty(widgets)) {
            return imageIndex;
        }
        int count = 0;
        for (ComicWidget widget : widgets) {
            if (widget == null) {
                continue;
            }
            if (imageIndex - count < widget.getIndex()) {
                return imageIndex - count;
            } else {
                count++;
            }
        }
        return imageIndex - count;
    }

    /**
     * 根据UI位置获取图片Index
     */
    public int getImageIndexAt(int position) {
        // Row 0 with a header maps straight to image 0. Other rows go through the block search and
        // give -1 when no block holds them.
        if (!Utility.isEmpty(details)) {
            if (hasHeader && position == 0) {
                return 0;
            }
            int count = 0;
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ComicDetail detail = details.get(i);
                if (detail != null) {
                    ComicDetailResponse response = detail.getDetailResponse();
                    if (response != null) {
                        int nextCount = count + countItems(response) - 1;
                        if (position >= count && position <= nextCount) {
                            int actualIndex = toActualImageIndex(response, position - count);
                            // Footer, widget or trial rows past the images are clamped to the last
                            // image; with 10 images, 12 becomes 9.
                            if (actualIndex >= response.getImageCount()) {
                                actualIndex = response.getImageCount() - 1;
                            }
                            return actualIndex;
                        } else {
                            count = nextCount + 1;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public int findRecommendPosition(long comicId) {
        // Only the header layout has recommend rows.
        if (!hasHeader) {
            return -1;
        }
        if (!Utility.isEmpty(details)) {
            int count = 0;
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ComicDetail detail = details.get(i);
                if (detail != null) {
                    ComicDetailResponse response = detail.getDetailResponse();
                    if (response != null && response.getComicId() == comicId) {
                        // The last row of the matching chapter's block, taken whether or not that
                        // chapter has a recommend row. Blocks of 12 and 8 rows put the second
                        // chapter's last row at 19.
                        return count + countItems(response) - 1;
                    } else {
                        count += countItems(response);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same trial-row rules as isTrialReadPosition, keyed by comic id. It returns -1 when
     * the chapter is found with no trial row, or when no chapter matches.
     */
    public int findTrialPosition(long comicId) {
        if (Utility.isEmpty(details)) {
            return -1;
        }

        int count = 0;
        if (hasHeader) ;
        int size = details.size();
        for (int i = 0; i < size; i++) {
            ComicDetail detail = details.get(i);
            if (detail != null) {
                ComicDetailResponse response = detail.getDetailResponse();
                // With a null response countItems gives 0, so nextCount is count - 1 and the later
                // count = nextCount + 1 leaves count unchanged.
                int nextCount = count + countItems(response) - 1;
                if (response != null && response.getComicId() == comicId) {
                    if (!response.isCanView() && response.canTrialRead()) {
                        ComicPayInfoResponse payInfoResponse = detail.getPayInfoResponse();
                        if (payInfoResponse != null && payInfoResponse.showTrialReadView()) {
                            return hasHeader ?
                                    (response.hasRecommend() ? nextCount - 2 : nextCount - 1) :
                                    nextCount;

                        }
                    }
                    return -1;
                } else {
                    count = nextCount + 1;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The sum of every non-null chapter's block size; 0 when details is null or empty.
        if (!Utility.isEmpty(details)) {
            int c = 0;
            for (ComicDetail detail : details) {
                if (detail != null) {
                    c += countItems(detail.getDetailResponse());
                }
            }
            if (c > 0) {
                if (hasHeader) {
                    if (Log.isLoggable()) {
                        Log.debug(TAG, "getItemCount", count + c);
                    }
                    count += c;
                } else {
                    count += c;
                }
            }
        }
        return count;
    }

    /**
     * With a header, 20 total images, a recommend row, a footer, 2 widgets and a trial row give
     * 20+1+1+2+1 = 25. Without a header the block holds the loaded image count plus any trial row.
     */
    public int countItems(ComicDetailResponse response) {
        int count = 0;
        if (response != null) {
            if (hasHeader) {
                count += response.getImageTotalCount();
                //倒数第一
                if (response.hasRecommend()) {
                    count++;
                }
                //倒数第二
                count++;
                count += Utility.size(response.getWidgets());
            } else {
                count += response.getImageCount();
            }
            // The pay info comes from the details list, not from the response. Since the lookups
            // call countItems inside their own loop over details, each lookup scans the list once
            // more per chapter.
            if (!response.isCanView() && response.canTrialRead()) {
                if (!Utility.isEmpty(details)) {
                    // only the first detail with a matching comic id is considered
                    for (ComicDetail detail : details) {
                        if (detail != null && response.getComicId() == detail.getComicId()) {
                            ComicPayInfoResponse payInfoResponse = detail.getPayInfoResponse();
                            if (payInfoResponse != null && payInfoResponse.showTrialReadView()) {
                                return ++count;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return count;
    }

    public void preload(int imgCount, int position, int loadFlag) {
        // Skips when nothing is loaded or a load is running. With a header, position -1 and the
        // recommend row are skipped as well. imgCount is only logged.
        if (Utility.isEmpty(details) || loading) {
            return;
        }

        if (hasHeader && (position == -1 || isRecommendPosition(position))) {
            return;
        }
        if (Log.isLoggable()) {
            Log.debug("ComicDetailAdapter", "totalCount: ", imgCount, ", position: ", position, " loadFlag : ", loadFlag);
        }
        // loadFlag 1 prefetches the two rows above the position, 2 the two rows below it, and any
        // other value does nothing.
        switch (loadFlag) {
            case 1:
                prefetchPosition(position - 1);
                prefetchPosition(position - 2);
                break;
            case 2:
                prefetchPosition(position + 1);
                prefetchPosition(position + 2);
                break;
        }
    }

    protected void prefetchPosition(int posision) {
        // Rows for which getImageAt finds no image are skipped.
        ComicImage image = getImageAt(posision);
        if (image != null) {
            ComicDetailImageUtils.prefetchImage(image);
        }
    }
}
