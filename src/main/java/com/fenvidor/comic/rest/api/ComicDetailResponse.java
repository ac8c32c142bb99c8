/*
 * Gson model of one comic's detail: the comic and its topic, the main and bottom image lists, the
 * contents list, read records, share data and the neighbouring comic ids. Most query methods
 * return defaults when a part is missing: -1 ids, "" titles, false flags or 0 counts. Image
 * queries treat images followed by bottomImages as one sequence. Read records are indexed lazily
 * into a LongSparseArray on the first hasRead call. A token set by refreshToken lets two instances
 * be compared by identity.
 */
package com.fenvidor.comic.rest.api;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.ComicContent;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.rest.model.ComicWidget;
import com.fenvidor.comic.rest.model.ReadRecord;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.share.ShareManager;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ComicDetailResponse extends BaseModel {

    @SerializedName("next_comic_id")
    private long nextComicId;

    @SerializedName("previous_comic_id")
    private long previousComicId;
    @SerializedName("comic_basic_info")
    private Comic comic;
    @SerializedName("topic_basic_info")
    private Topic topic;
    @SerializedName("comic_image_list")
    private List<ComicImage> images;
    @SerializedName("comic_content")
    private List<ComicContent> contents;

    @SerializedName("read_record_list")
    private List<ReadRecord> readRecords;

    @SerializedName("share_vo")
    private ComicShare share;

    @SerializedName("bottom_images")
    private List<ComicImage> bottomImages;

    /**
     * Set only by refreshToken and 0 until then. isDifferentToken compares it.
     */
    private long token;
    private List<ComicWidget> widgets;
    /**
     * Cache mapping read-record id to its has-read flag. It is built lazily by hasRead and is not
     * rebuilt after setReadRecords once it holds entries.
     */
    private LongSparseArray<Boolean> array;

    public long getPreviousComicId() {
        return previousComicId;
    }

    public void setPreviousComicId(long previousComicId) {
        this.previousComicId = previousComicId;
    }

    public long getNextComicId() {
        return nextComicId;
    }

    /**
     * Searches contents in order for the entry whose id equals nextComicId and returns its title.
     * For example, with nextComicId 42 and contents ids 40, 41, 42, it returns the third entry's
     * title. Returns "" when nextComicId is 0 or less, or when no entry matches.
     */
    public String getNextComicTitle() {
        if (nextComicId > 0) {
            int list = Utility.size(contents);
            ComicContent content;
            for (int i = 0; i < list; i++) {
                content = Utility.getOrNull(contents, i);
                if (content != null && content.getId() == nextComicId) {
                    return content.getTitle();
                }
            }
        }
        return "";
    }

    public void setNextComicId(long nextComicId) {
        this.nextComicId = nextComicId;
    }

    public Comic getComic() {
        return comic;
    }

    public void setComic(Comic comic) {
        this.comic = comic;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public List<ComicImage> getImages() {
        return images;
    }

    /**
     * Returns a new list each call: images first, then bottomImages. It is never null, and
     * changing it does not affect either field.
     */
    public List<ComicImage> getAllImage() {
        List<ComicImage> list = new ArrayList<>();
        if (!Utility.isEmpty(images)) {
            list.addAll(images);
        }
        if (!Utility.isEmpty(bottomImages)) {
            list.addAll(bottomImages);
        }
        return list;
    }

    public void setImages(List<ComicImage> images) {
        this.images = images;
    }

    public List<ComicContent> getContents() {
        return contents;
    }

    public void setContents(List<ComicContent> contents) {
        this.contents = contents;
    }


    public List<ReadRecord> getReadRecords() {
        return readRecords;
    }


    public void setReadRecords(List<ReadRecord> readRecords) {
        this.readRecords = readRecords;
    }


    public ComicShare getShare() {
        return share;
    }

    public void setShare(ComicShare share) {
        this.share = share;
    }

    public List<ComicImage> getBottomImages() {
        return bottomImages;
    }


    public void setBottomImages(List<ComicImage> bottomImages) {
        this.bottomImages = bottomImages;
    }

    public boolean isCanView() {
        return comic != null && comic.isCanView();
    }

    public long getTopicId() {
        return topic == null ? -1 : topic.getId();
    }

    public long getComicId() {
        return comic == null ? -1 : comic.getId();
    }

    public List<ComicWidget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<ComicWidget> widgets) {
        this.widgets = widgets;
    }

    public boolean canTrialRead() {
        return comic != null && comic.canTrialRead();
    }

    /**
     * Returns 0 when no comic is present.
     */
    public int getCanTrialReadCount() {
        return comic != null ? comic.getCanTrialReadCount() : 0;
    }

    /**
     * True only when nextComicId is exactly 0. A negative id gives false.
     */
    public boolean hasRecommend() {
        return nextComicId == 0;
    }

    /**
     * Indexes across images followed by bottomImages. For example, with 10 images and 3 bottom
     * images, index 11 returns bottomImages[1]. Index 13 or -1 returns null.
     */
    public ComicImage getImage(int index) {
        int count = Utility.size(images);
        ComicImage image;
        if (index >= 0 && index < count) {
            image = images.get(index);
        } else {
            int bottomCount = Utility.size(bottomImages);
            if (index >= count && index < bottomCount + count) {
                image = Utility.getOrNull(bottomImages, index - count);
            } else {
                image = null;
            }
        }
        return image;
    }

    /**
     * Returns "" both when the comic is missing and when its title is null.
     */
    public String getComicTitle() {
        String title;
        if (comic != null) {
            title = comic.getTitle();
            if (title == null) {
                title = "";
            }
        } else {
            title = "";
        }
        return title;
    }


    /**
     * Returns "" only when the topic is missing. A topic's own title is returned as it is.
     */
    public String getTopicTile() {
        return topic == null ? "" : topic.getTitle();
    }


    /**
     * Returns null, not "", when the topic is missing or has no tags. Otherwise the tags are
     * joined with commas.
     */
    public String getCategory() {
        String category = null;
        if (topic != null) {
            String[] tags = topic.getTags();
            if (!Utility.isEmpty(tags)) {
                category = Utility.join(tags, null, null, ",");
            }
        }
        return category;
    }

    /**
     * Requires a viewable comic, a topic id above 0 and at least one main image; bottom images do
     * not count. canTrack below drops the viewability check and requires a comic id above 0
     * instead.
     */
    public boolean isValid() {
        return isCanView() && getTopicId() > 0 && getImageCount() > 0;
    }

    public boolean canTrack() {
        return getImageCount() > 0 && getTopicId() > 0 && getComicId() > 0;
    }

    public boolean isScrollingComic() {
        return comic != null && comic.isScrollingComic();
    }

    public boolean isTraditionalComic() {
        return comic != null && comic.isTraditionalComic();
    }

    public int getImageTotalCount() {
        return Utility.size(images) + Utility.size(bottomImages);
    }

    public int getImageCount() {
        return Utility.size(images);
    }

    public int getBottomImageCount() {
        return Utility.size(bottomImages);
    }

    /**
     * True when the topic is missing or its source equals the exact string "自有".
     */
    public boolean isOwn() {
        return topic == null || "自有".equals(topic.getSource());
    }

    /**
     * System.nanoTime gives a value that is practically unique per call, so two responses that
     * each called this are treated as different.
     */
    public void refreshToken() {
        token = System.nanoTime();
    }

    /**
     * Returns true for a null argument. Two instances that never called refreshToken both hold 0
     * and compare as the same.
     */
    public boolean isDifferentToken(ComicDetailResponse response) {
        return response == null || response.token != token;
    }

    /**
     * The cache is filled when it is null or empty, so an empty readRecords list leads to another
     * scan on every call. When ids repeat, the later record's flag wins.
     */
    public boolean hasRead(long id) {
        if (array == null || array.size() == 0) {
            if (array == null) {
                array = new LongSparseArray<>();
            }
            int count = Utility.size(readRecords);
            ReadRecord record;
            for (int index = 0; index < count; index++) {
                record = Utility.getOrNull(readRecords, index);
                if (record != null) {
                    array.put(record.getId(), record.isHasRead());
                }
            }
        }

        return Utility.isTrue(array.get(id));
    }

    public boolean hasPreviousComic() {
        return previousComicId > 0;
    }

    public boolean hasNextComic() {
        return nextComicId > 0;
    }

    public boolean isSerializing() {
        return topic != null && topic.isSerializing();
    }

    /**
     * Returns null when there is no share or its url is empty. An empty title falls back to the
     * formatted share-title string that includes the topic title, and an empty description falls
     * back to the default share description. pic is passed through unchanged.
     */
    public ShareManager.ShareInfo getShareInfo() {
        return share == null || TextUtils.isEmpty(share.url) ? null
                : new ShareManager.ShareInfo(TextUtils.isEmpty(share.title) ? UIUtils.formatString(R.string
                .wx_comic_share_title, getTopicTile()) : share.title, share.url,
                share.pic, TextUtils.isEmpty(share.desc) ? UIUtils.getString(R.string
                .wx_comic_share_desc) : share.desc);
    }

    public boolean hasShare() {
        return share != null && !TextUtils.isEmpty(share.url);
    }

    /**
     * Gson maps the server's description and picture keys to desc and pic.
     */
    public class ComicShare {

        private String title;
        @SerializedName("description")
        private String desc;
        @SerializedName("picture")
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Override
    public String toString() {
        return toJSON();
    }


    /**
     * True when the comic has at least one free day. A missing comic gives -1 from getFreeDay, so
     * the result is false.
     */
    public boolean isMoreThanOneDay() {
        return getFreeDay() >= 1;
    }

    public int getFreeDay() {
        return comic != null ? comic.getFreeDay() : -1;
    }

    public boolean isLiked() {
        return comic != null && comic.isLiked();
    }
}
