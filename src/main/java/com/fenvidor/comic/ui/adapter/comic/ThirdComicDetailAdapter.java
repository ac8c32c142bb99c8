/*
 * Extends the comic detail adapter with a paired-page mode in which every image takes two adjacent
 * positions, a left page and a right page, plus extra positions per chapter. details holds several
 * chapters, and countItems gives the number of positions for each one. getImageAt, getImageIndexAt
 * and isRightPage each walk the chapters in order and sum those counts to find which chapter a
 * global position falls in and its offset inside that chapter. Prefetching and the view type 1
 * holders build on this mapping.
 */
package com.fenvidor.comic.ui.adapter.comic;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvidor.comic.features.comic.detail.ComicDetailImageUtils;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.ui.holder.comic.ThirdComicDetailImageHolder;
import com.fenvidor.comic.util.Utility;

public class ThirdComicDetailAdapter extends ComicDetailAdapter {

    /**
     * Starts true; while true, every image maps to two positions in each mapping method below.
     */
    private boolean pairedPages = true; //分页

    public ThirdComicDetailAdapter(boolean traditional) {
        super(traditional);
    }
    public boolean getPairedPages(){
        return pairedPages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // View type 1 gets the paired image holder, which is given this adapter; every other
            // type is built by the parent class.
            case 1:
                holder = ThirdComicDetailImageHolder.create(this, parent);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * @param pos 在所有Image中的位置
     * @return 如果该位置上没有Image则返回null
     */
    @Override
    public ComicImage getImageAt(int pos) {
        if (Utility.isEmpty(details)) {
            return null;
        }
        if (!pairedPages) {
            return super.getImageAt(pos);
        }

        if (Utility.isEmpty(details)) {
            return null;
        }
        int startImagePos = isVertical() ? 0 : 0;
        ComicImage image = null;
        // Chapters are laid end to end, and null chapters or responses add no positions. If the
        // first chapter counts 20 positions, pos 25 falls in the second chapter at offset 5 and
        // returns its image 2, since each image spans two positions.
        for (ComicDetail item : details) {
            if (item == null) {
                continue;
            }
            ComicDetailResponse response = item.getDetailResponse();
            if (response == null) {
                continue;
            }
            int endImagePos = startImagePos + countItems(response) - 1;
            if (pos <= endImagePos) {
                int deltaPos = pos - startImagePos;
                return response.getImage(deltaPos / 2);
            }
            // Positions past the last chapter leave the loop and return null.
            startImagePos = endImagePos + 1;
        }
        return image;
    }

    /**
     * Chooses left or right by the parity of the offset inside the chapter, because a chapter with
     * an odd count, such as one with a trial page, would shift global parity for later chapters.
     * If chapter one spans 0–20, position 22 is offset 1 in chapter two and so is a right page,
     * although 22 is even. With no details, or past the last chapter, global parity is used.
     */
    public boolean isRightPage(int position) {
        if (Utility.isEmpty(details)) {
            return position % 2 == 1;
        }

        int startImagePos = isVertical() ? 0 : 0;
        for (ComicDetail item : details) {
            int endImagePos = startImagePos;
            if (item != null) {
                ComicDetailResponse response = item.getDetailResponse();
                if (response != null) {
                    endImagePos = startImagePos + countItems(response) - 1;
                    if (position >= startImagePos && position <= endImagePos) {
                        return (position - startImagePos) % 2 == 1;
                    }
                    // Turns the inclusive end into the next chapter's start; a null chapter or
                    // response leaves the start unchanged.
                    endImagePos++; // 遍历一轮自增1
                }
            }
            startImagePos = endImagePos;
        }
        return position % 2 == 1;
    }

    /**
     * @param pos {@link #getImageAt(int) }
     */
    @Override
    protected void prefetchPosition(int pos) {
        if (!pairedPages) {
            super.prefetchPosition(pos);
            return;
        }
        // In paired mode, the image under pos has its crop images cached through cacheCropImages.
        ComicImage image = getImageAt(pos);
        if (image != null) {
            ComicDetailImageUtils.cacheCropImages(image);
        }
    }
    /**
     * pos 对应 response中图片的下标
     */
    @Override
    public int getImageIndexAt(int pos) {
        if (Utility.isEmpty(details)) {
            return -1;
        }

        int startImagePos = 0;
        // In vertical mode, position 0 maps to image index 0 without walking the chapters.
        if (isVertical() && pos == 0) {
            return 0;
        }
        for (ComicDetail item : details) {
            int endImagePos = startImagePos;
            if (item != null) {
                ComicDetailResponse response = item.getDetailResponse();
                if (response != null) {
                    endImagePos = startImagePos + countItems(response) - 1;
                    if (pos >= startImagePos && pos <= endImagePos) {
                        // Halving turns the paired offset into an image index. Extra positions
                        // after the images would go past the count and are clamped to the last
                        // image: 10 images plus a trial page give 21 positions, and offset 20
                        // gives 10, clamped to 9.
                        int i = (pos - startImagePos) / 2;
                        if (i >= response.getImageCount()) {
                            i = response.getImageCount() - 1;
                        }
                        return i;
                    }
                    endImagePos++; // 遍历一轮自增1
                }
            }
            startImagePos = endImagePos;
        }
        // -1 means the position lies beyond every chapter.
        return -1;
    }

    @Override
    public int countItems(ComicDetailResponse response) {
        int count = 0;
        if (response != null) {
            // Vertical chapters count getImageTotalCount (doubled when paired), plus one if the
            // response has a recommendation, plus one more in every case. Horizontal chapters
            // count only getImageCount, doubled when paired, so 10 images give 20 positions.
            if (isVertical()) {
                if (pairedPages) {
                    count = response.getImageTotalCount() * 2;
                } else {
                    count = response.getImageTotalCount();
                }
                if (response.hasRecommend()) { // 包含推荐
                    count += 1;
                }
                count += 1;
            } else {
                if (pairedPages) {
                    count = response.getImageCount() * 2;//需要分页
                } else {
                    count = response.getImageCount();//单页
                }
            }
            // A chapter that cannot be viewed but allows trial reading gains one trial page when
            // the first detail with the same comic id has pay info asking for the trial view; the
            // loop stops at that first match whatever the answer.
            if (!response.isCanView()
                    && response.canTrialRead() && !Utility.isEmpty(details)) { // 不能直接阅读，且可以试读
                for (ComicDetail item : details) {
                    if (item != null && response.getComicId() == item.getComicId()) {
                        ComicPayInfoResponse payInfoResponse = item.getPayInfoResponse();
                        if (payInfoResponse != null && payInfoResponse.showTrialReadView()) {
                            count++; // 试读加一页
                        }
                        break;
                    }
                }
            }
        }
        return count;
    }
}
