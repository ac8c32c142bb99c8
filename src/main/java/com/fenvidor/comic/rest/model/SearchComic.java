/*
 * Describes one comic topic returned by search, with titles, tags, author text, popularity,
 * episode count and several episode summaries, all mapped by Gson from snake_case JSON keys. The
 * nested LatestComicInfo type carries a single episode; the getters for the latest, first and
 * continue-reading episodes turn a missing summary into -1 for ids and an empty string for titles,
 * so callers need not check for null. The topicCardShow flag chooses the module type the search
 * list renders, and equality is decided by topicId.
 */
package com.fenvidor.comic.rest.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class SearchComic extends SearchBaseModule {

    private String title;
    private String description;
    private List<String> tags;
    @SerializedName("author_info")
    private String authorInfo;
    private long popularity;
    @SerializedName("comic_count")
    private int comicCount;
    @SerializedName("latest_comic_info")
    private LatestComicInfo latestComicInfo;
    @SerializedName("vertical_image_url")
    private String verticalImageUrl;
    @SerializedName("topic_id")
    private int topicId;
    @SerializedName("topic_card_show")
    private boolean topicCardShow;
    @SerializedName("latest_comic_infos")
    private List<LatestComicInfo> latestComicInfos;
    @SerializedName("topics_of_author")
    private SearchTopic topicsOfAuthor;

    @SerializedName("first_comic_info")
    private LatestComicInfo firstComicInfo;

    @Expose
    private boolean showContinueReadButton;

    @Expose
    private LatestComicInfo continueReadComicInfo;

    @SerializedName("sub_title")
    private String subtitle;

    /**
     * Summary of one episode; the same type serves for the latest, first and continue-reading
     * episodes.
     */
    public static class LatestComicInfo {
        @SerializedName("comic_id")
        private long comicId;

        @SerializedName("id")
        private long id;

        private String title;

        @SerializedName("published_at")
        private long publishedAt;

        public long getComicId() {
            // Falls back to the plain id when comic_id is absent or zero, so JSON carrying only id
            // still yields an episode id; for comic_id 0 and id 42 the result is 42, and for
            // comic_id 7 it is 7 whatever id holds.
            return comicId == 0 ? id : comicId;
        }

        public void setComicId(long comicId) {
            this.comicId = comicId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getPublishedAt() {
            return publishedAt;
        }

        public void setPublishedAt(long publishedAt) {
            this.publishedAt = publishedAt;
        }
    }

    public String getTitle() {
        // Never returns null: a missing or empty title comes back as "".
        return TextUtils.isEmpty(title) ? "" : title;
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

    public String getVerticalImageUrl() {
        return verticalImageUrl;
    }

    public void setVerticalImageUrl(String verticalImageUrl) {
        this.verticalImageUrl = verticalImageUrl;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public LatestComicInfo getLatestComicInfo() {
        return latestComicInfo;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public int getComicCount() {
        return comicCount;
    }

    public void setComicCount(int comicCount) {
        this.comicCount = comicCount;
    }

    public long getLatestComicId() {
        // Returns -1 when no latest episode was sent, which callers can test instead of checking
        // for null; otherwise the id follows the comic_id-then-id rule of LatestComicInfo.
        return latestComicInfo == null ? -1 : latestComicInfo.getComicId();
    }

    public boolean isTopicCardShow() {
        return topicCardShow;
    }

    public void setTopicCardShow(boolean topicCardShow) {
        this.topicCardShow = topicCardShow;
    }

    public List<LatestComicInfo> getLatestComicInfos() {
        return latestComicInfos;
    }

    public void setLatestComicInfos(List<LatestComicInfo> latestComicInfos) {
        this.latestComicInfos = latestComicInfos;
    }

    public SearchTopic getTopicsOfAuthor() {
        return topicsOfAuthor;
    }

    public void setTopicsOfAuthor(SearchTopic topicsOfAuthor) {
        this.topicsOfAuthor = topicsOfAuthor;
    }

    public void setLatestComicInfo(LatestComicInfo latestComicInfo) {
        this.latestComicInfo = latestComicInfo;
    }

    public String getTagsString() {
        return Utility.join(tags, " ");
    }

    public long getFirstComicId() {
        return firstComicInfo == null ? -1 : firstComicInfo.getComicId();
    }

    public String getLatestComicInfoTitle() {
        // Both a missing episode and a blank episode title give "", so the result is never null.
        if (latestComicInfo == null) {
            return "";
        }
        String latestTitle = latestComicInfo.getTitle();
        return TextUtils.isEmpty(latestTitle) ? "" : latestTitle;
    }

    public String getFirstComicInfoTitle() {
        // The same null and blank handling as the latest title, applied to the first episode.
        if (firstComicInfo == null) {
            return "";
        }
        String latestTitle = firstComicInfo.getTitle();
        return TextUtils.isEmpty(latestTitle) ? "" : latestTitle;
    }

    public boolean isShowContinueReadButton() {
        return showContinueReadButton;
    }

    public void setShowContinueReadButton(boolean showContinueReadButton) {
        this.showContinueReadButton = showContinueReadButton;
    }

    public void setContinueReadComicInfo(LatestComicInfo continueReadComicInfo) {
        this.continueReadComicInfo = continueReadComicInfo;
    }

    public LatestComicInfo getContinueReadComicInfo() {
        return continueReadComicInfo;
    }

    public long getContinueReadComicId() {
        // Gives -1 until continue-reading info has been set, using the same id fallback as the
        // other episode getters.
        return continueReadComicInfo == null ? -1 : continueReadComicInfo.getComicId();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public boolean equals(Object o) {
        // Any two SearchComic objects with the same topicId are equal, including two whose topicId
        // was never set and stays 0; any other object falls through to the equality of the base
        // class.
        if (o instanceof SearchComic && ((SearchComic) o).topicId == topicId) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int getModuleType() {
        // The topic-card flag from the JSON picks the row type: 3 when it is true, 0 otherwise.
        if (topicCardShow) {
            return 3;
        } else {
            return 0;
        }
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
