/*
 * Holds one comic topic as decoded from JSON by Gson through the @SerializedName keys, and carries
 * it between Android components as a Parcelable. Beyond plain accessors it derives display values:
 * publish and serialization flags from string comparisons, a space-joined prefix of the tags, a
 * relative-day time line cached after first use, and separator-joined id lists for groups of
 * topics. The Parcel constructor and writeToParcel must read and write the same fields in the same
 * order with matching types, so a new field needs a paired line at the same position in both.
 * Equality and hashing look only at id.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class Topic extends BaseModel implements Parcelable {


    /**
     * Android looks up this static field to rebuild a Topic from a Parcel; createFromParcel hands
     * the parcel to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * Only this value drives equals and hashCode and is what getIds writes out; a topic never
     * given an id keeps 0, so two such topics compare equal.
     */
    private long id;
    private String title;
    private String subTitle;
    private String description;
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @SerializedName("vertical_image_url")
    private String verticalImageUrl;
    @SerializedName("first_comic")
    private long firstComicId; // 首话
    private String status; // 发行状态 "published"
    @SerializedName("author_info")
    private String authorInfo; //作者相关信息
    @SerializedName("update_status")
    private String updateStatus; // 连载状态，如 "连载中"
    @SerializedName("update_day")
    private String updateDay;
    @SerializedName("update_schedule")
    private int updateSchedule;
    @SerializedName("favourite_count")
    private long favouriteCount; // 粉丝数
    private boolean favourite; //用户是否收藏
    @SerializedName("comic_count")
    private int comicCount; //总话数
    private long popularity; // 人气
    /**
     * May be null or empty; getTags(int) and getTrackTags check it with Utility.isEmpty before
     * reading any element.
     */
    private String[] tags;
    @SerializedName("update_cycle")
    private int updateCycle;
    @SerializedName("following_exponent")
    private int followingExponent;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * The literal is the receiver, so a null status gives false instead of throwing; any other
     * text, including a different letter case, also gives false.
     */
    public boolean isPublished() {
        return "published".equals(status);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getVerticalImageUrl() {
        return verticalImageUrl;
    }

    public void setVerticalImageUrl(String verticalImageUrl) {
        this.verticalImageUrl = verticalImageUrl;
    }

    /**
     * Boxes the primitive field, so the returned Long is never null.
     */
    public Long getFirstComicId() {
        return firstComicId;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setFirstComicId(Long firstComicId) {
        this.firstComicId = firstComicId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getUpdateDay() {
        return updateDay;
    }

    public void setUpdateDay(String updateDay) {
        this.updateDay = updateDay;
    }

    public int getUpdateSchedule() {
        return updateSchedule;
    }

    public void setUpdateSchedule(int updateSchedule) {
        this.updateSchedule = updateSchedule;
    }

    public int getUpdateCycle() {
        return updateCycle;
    }

    public void setUpdateCycle(int updateCycle) {
        this.updateCycle = updateCycle;
    }

    /**
     * Only the values 1 and 2 count as having a cycle; the default 0, negatives and anything above
     * 2 all return false.
     */
    public boolean hasUpdateCycle() {
        return updateCycle == 1 || updateCycle == 2;
    }

    /**
     * Both checks must pass: a cycle of 1 or 2 and an updateDay that is neither null nor empty, so
     * cycle 2 with an empty updateDay returns false.
     */
    public boolean canShowUpdateCycle(){
        return hasUpdateCycle() && !TextUtils.isEmpty(updateDay);
    }

    public long getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(long favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public int getComicCount() {
        return comicCount;
    }

    public void setComicCount(int comicCount) {
        this.comicCount = comicCount;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public void setLatestComic(LatestComic latestComic) {
        this.latestComic = latestComic;
    }

    public long getContinueReadComicId() {
        return continueReadComicId;
    }

    public void setContinueReadComicId(long continueReadComicId) {
        this.continueReadComicId = continueReadComicId;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public String getDataRecommendReason() {
        return dataRecommendReason;
    }

    public void setDataRecommendReason(String dataRecommendReason) {
        this.dataRecommendReason = dataRecommendReason;
    }

    /**
     * Declared among the methods but still mapped by Gson and written to the parcel; when it is
     * null, getLatestComicTitle falls back to "" and getLatestComicId to 0.
     */
    @SerializedName("latest_comic_info")
    private LatestComic latestComic;

    public LatestComic getLatestComic() {
        return latestComic;
    }

    /**
     * The empty-string fallback applies only when there is no LatestComic; otherwise that object's
     * title is returned unchanged.
     */
    public String getLatestComicTitle() {
        return getLatestComic() == null ? "" : getLatestComic().getTitle();
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * Joins at most count tags with single spaces; for tags {"a","b","c"}, count 2 gives "a b" and
     * count 5 is clamped to 3 and gives "a b c". A count of zero or below skips the loop and
     * yields "", as does an array Utility.isEmpty reports empty.
     */
    public String getTags(int count) {
        if (Utility.isEmpty(tags)) {
            return "";
        }
        // Clamping keeps the loop index inside the array when the caller asks for more tags than
        // exist.
        if (count > tags.length) {
            count = tags.length;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The space goes before every tag except the first, so the result has no leading or
            // trailing space.
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(tags[i]);
        }
        return sb.toString();
    }

    /**
     * Unlike getTags(int), this covers every tag and separates them with a comma and a space; an
     * empty tag array gives "".
     */
    public String getTrackTags() {
        return Utility.isEmpty(tags) ? "" : Utility.join(tags, null, null, ", ");
    }

    public String getUpdateComicTitle() {
        return updateComicTitle;
    }

    public void setUpdateComicTitle(String updateComicTitle) {
        this.updateComicTitle = updateComicTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A null source gives false because the literal is the receiver; only an exact match of the
     * literal counts as true.
     */
    public boolean isOwn() {
        return "自有".equals(this.source);
    }

    /**
     * Same null-safe exact comparison as isOwn, applied to updateStatus.
     */
    public boolean isSerializing() {
        return "连载中".equals(updateStatus);
    }

    public boolean isShowNew() {
        return showNew;
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
    }

    /**
     * 0 stands for a missing latest comic, so callers get 0 both then and for a comic whose own id
     * is 0.
     */
    public long getLatestComicId() {
        return latestComic == null ? 0 : latestComic.getId();
    }

    public long getLastBuyTime() {
        return lastBuyTime;
    }

    public void setLastBuyTime(long lastBuyTime) {
        this.lastBuyTime = lastBuyTime;
    }

    public boolean isShowContinueReadButton() {
        return showContinueReadButton;
    }

    public void setShowContinueReadButton(boolean showContinueReadButton) {
        this.showContinueReadButton = showContinueReadButton;
    }

    public int getReadComicCount() {
        return readComicCount;
    }

    public void setReadComicCount(int readComicCount) {
        this.readComicCount = readComicCount;
    }

    public int getTotalComicCount() {
        return totalComicCount;
    }

    public void setTotalComicCount(int totalComicCount) {
        this.totalComicCount = totalComicCount;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public void setPaidCount(int paidCount) {
        this.paidCount = paidCount;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getPaidComicCount() {
        return paidComicCount;
    }

    public void setPaidComicCount(int paidComicCount) {
        this.paidComicCount = paidComicCount;
    }

    public String getContinueReadComicTitle() {
        return continueReadComicTitle;
    }

    public void setContinueReadComicTitle(String continueReadComicTitle) {
        this.continueReadComicTitle = continueReadComicTitle;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public int getFollowingExponent() {
        return followingExponent;
    }

    public void setFollowingExponent(int followingExponent) {
        this.followingExponent = followingExponent;
    }

    /**
     * Fills the timeLine field from lastReadTime via DateUtils.formatRelativeDay only while it is
     * null or empty, then returns the stored text; a later setLastReadTime does not change a
     * non-empty value, and a value restored from a Parcel is returned without recomputing.
     */
    public String getTimeLine() {
        if (TextUtils.isEmpty(this.timeLine)) {
            this.timeLine = DateUtils.formatRelativeDay(lastReadTime);
        }
        return timeLine;
    }

    @Override
    public String toString() {
        // Delegates to toJSON inherited from BaseModel.
        return toJSON();
    }

    /**
     * Uses a comma as the separator, so topics with ids 3 and 17 give "3,17".
     */
    public static String getIds(List<Topic> booCase) {
        return getIds(booCase, ",");
    }

    /**
     * Appends each topic's id in list order with separator between them; a null separator
     * concatenates the ids directly, so 3 and 17 become "317". A list Utility.isEmpty reports
     * empty yields "", and a topic listed twice has its id written twice.
     */
    public static String getIds(List<Topic> booCase, String separator) {
        StringBuilder temp = new StringBuilder();
        if (!Utility.isEmpty(booCase)) {
            for (Topic topic : booCase) {
                // The length check skips the separator before the first id; since every id prints
                // at least one digit, the separator then lands between each later pair.
                if (temp.length() > 0 && separator != null) {
                    temp.append(separator);
                }
                temp.append(topic.getId());
            }
        }
        return temp.toString();
    }

    /**
     * Writes "" back into subTitle when it is null or empty, so after one call getSubTitle also
     * returns "" and a later parcel carries the empty string.
     */
    public String getSubTitleSafely() {
        if(TextUtils.isEmpty(subTitle)){
            subTitle = "";
        }
        return subTitle;
    }

    /**
     * These fields sit after the methods, yet Gson maps them and the parcel methods write them
     * just like the fields above.
     */
    private String updateComicTitle;
    private String source;
    @SerializedName("show_new")
    private boolean showNew; // 是否显示 NEW
    @SerializedName("last_buy_time")
    private long lastBuyTime;
    @SerializedName("show_continue_read_button")
    private boolean showContinueReadButton;
    @SerializedName("read_comic_count")
    private int readComicCount; // 阅读过的话数
    @SerializedName("total_comic_count")
    private int totalComicCount; // 总共话数
    @SerializedName("last_read_time")
    private long lastReadTime;
    @SerializedName("paid_count")
    private int paidCount;
    @SerializedName("continue_read_comic")
    private long continueReadComicId;
    private String continueReadComicTitle;
    private String timeLine; // 为空时按 lastReadTime 生成
    private String license;
    @SerializedName("recommend_text")
    private String recommendText;
    @SerializedName("data_recommend_reason")
    private String dataRecommendReason;
    @SerializedName("paid_comic_count")
    private int paidComicCount;
    private boolean hot;
    @SerializedName("free_day")
    private int freeday;

    /**
     * Leaves every field at its Java default of 0, false or null until set.
     */
    public Topic() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change of order or type on
     * one side shifts every later value, so both methods must change together.
     */
    protected Topic(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.coverImageUrl = in.readString();
        this.verticalImageUrl = in.readString();
        this.status = in.readString();
        this.authorInfo = in.readString();
        this.updateStatus = in.readString();
        this.updateDay = in.readString();
        this.updateSchedule = in.readInt();
        this.favouriteCount = in.readLong();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.favourite = in.readByte() != 0;
        this.comicCount = in.readInt();
        this.popularity = in.readLong();
        this.tags = in.createStringArray();
        // Passing LatestComic's class loader lets the parcel find that class when recreating the
        // nested object.
        this.latestComic = in.readParcelable(LatestComic.class.getClassLoader());
        this.firstComicId = in.readLong();
        this.updateComicTitle = in.readString();
        this.source = in.readString();
        this.showNew = in.readByte() != 0;
        this.lastBuyTime = in.readLong();
        this.showContinueReadButton = in.readByte() != 0;
        this.readComicCount = in.readInt();
        this.totalComicCount = in.readInt();
        this.lastReadTime = in.readLong();
        this.paidCount = in.readInt();
        this.continueReadComicId = in.readLong();
        this.continueReadComicTitle = in.readString();
        this.timeLine = in.readString();
        this.license = in.readString();
        this.recommendText = in.readString();
        this.dataRecommendReason = in.readString();
        this.hot = in.readByte() != 0;
        this.followingExponent = in.readInt();
        this.paidComicCount = in.readInt();
        this.updateCycle = in.readInt();
        this.freeday = in.readInt();
        this.subTitle = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 marks that the flattened Topic holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.coverImageUrl);
        dest.writeString(this.verticalImageUrl);
        dest.writeString(this.status);
        dest.writeString(this.authorInfo);
        dest.writeString(this.updateStatus);
        dest.writeString(this.updateDay);
        dest.writeInt(this.updateSchedule);
        dest.writeLong(this.favouriteCount);
        dest.writeByte(favourite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.comicCount);
        dest.writeLong(this.popularity);
        dest.writeStringArray(this.tags);
        // The flags received here are forwarded so the nested LatestComic is written with the same
        // flags.
        dest.writeParcelable(this.latestComic, flags);
        dest.writeLong(this.firstComicId);
        dest.writeString(this.updateComicTitle);
        dest.writeString(this.source);
        dest.writeByte(showNew ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastBuyTime);
        dest.writeByte(showContinueReadButton ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readComicCount);
        dest.writeInt(this.totalComicCount);
        dest.writeLong(this.lastReadTime);
        dest.writeInt(this.paidCount);
        dest.writeLong(this.continueReadComicId);
        dest.writeString(this.continueReadComicTitle);
        dest.writeString(this.timeLine);
        dest.writeString(this.license);
        dest.writeString(this.recommendText);
        dest.writeString(this.dataRecommendReason);
        dest.writeByte(hot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.followingExponent);
        dest.writeInt(this.paidComicCount);
        dest.writeInt(this.updateCycle);
        dest.writeInt(this.freeday);
        dest.writeString(this.subTitle);
    }

    public int getFreeday() {
        return freeday;
    }

    public void setFreeday(int freeday) {
        this.freeday = freeday;
    }

    /**
     * Two topics are equal when their ids match, whatever their other fields hold. hashCode is
     * derived from the id as well, so equal topics share a hash.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = true;
        // The same reference short-circuits to true; null and any object that is not a Topic fail
        // instanceof and yield false.
        if(this != o) {
            if(o instanceof Topic) {
                Topic t = (Topic) o;
                isEqual = id == t.getId();
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits of id into the lower 32, giving the same value as
        // Long.hashCode(id); id 5 gives 5, while id 4294967297, whose high and low halves are both
        // 1, gives 0.
        return (int) (id ^ (id >>> 32));
    }
}
