/*
 * Describes one module of a feed page as it arrives in JSON: an item_type meant to match one of
 * the ITEM_TYPE constants, an action, and the content the module shows, such as banners, topics or
 * three daily-update topic lists, each with a more-flag. It implements IAction, so callers read
 * its action fields through that interface; its target id and hybrid url are fixed here. Several
 * fields carry only @Expose and are filled through their setters. formatActionUrl turns a module's
 * action url into a prefix that query parameters can be appended to directly.
 */
package com.fenvidor.comic.rest.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.util.GsonUtils;

import java.util.List;

public class ActionModule implements IAction{
    //选择一句话
    public static final int ITEM_TYPE_SELECT_INTEREST_LABEL = -1;
    //首页的轮播
    public static final int ITEM_TYPE_BANNER = 1;
    //一个话题 不带分类和信息按钮
    public static final int ITEM_TYPE_QUADRUPLE = 2;
    //每日更新
    public static final int ITEM_TYPE_DAILY_UPDATE = 3;
    //一排三个 25 个话题  ->   首页 都在首页底部的热门推荐, 或者是分类页面的底部的热门推荐
    public static final int ITEM_TYPE_3_CARD = 4;
    //一排6个 20个话题 ->  首页 都在首页底部的热门推荐 带有的分类, 还要影藏 人数和投票文字 要留出区域空白
    public static final int ITEM_TYPE_6_CARD = 5;
    //排行 ->  首页 点击 排行按钮 进入
    public static final int ITEM_TYPE_RANK_CARD = 6;

    //竖着两个 首页的搜索页, 搜索的历史 两个
    public static final int ITEM_TYPE_VERTICAL_2_CARD = 7;
    public static final int ITEM_TYPE_4_TEXT_MODULE = 8;
    //画本
    public static final int ITEM_TYPE_ONE_THREE = 9;
    //带有收藏   漫画学院的购物
    public static final int ITEM_TYPE_HORIZONTAL_CARD = 10;

    /**
     * 排行榜的首页
     */
    public static final int ITEM_TYPE_ONE_THREE_RANK = 11;
    /**
     * 横向滑动
     */
    public static final int ITEM_TYPE_HORIZONTAL_SCROLL = 12;
    /**
     * action_type and item_type are separate values. item_type holds one of the ITEM_TYPE
     * constants above, while action_type is passed out through IAction unchanged.
     */
    @SerializedName("action_type")
    private int actionType;
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("action_url")
    private String actionUrl;
    @SerializedName("ai_recommend_type")
    private String aiRecommendType;
    @SerializedName("title")
    private String title;

    @SerializedName("banners")
    private List<Banner> banners;

    @SerializedName("topics")
    private List<Topic> topics;

    /**
     * Daily-update content comes as three lists, one per day. Each list pairs with an is_..._more
     * flag, read through isTodayMore, isYesterdayMore or isDayBeforeYesterdayMore.
     */
    @SerializedName("today_topics")
    private List<Topic> today;

    @SerializedName("is_today_more")
    private boolean isTodayMore;

    @SerializedName("yesterday_topics")
    private List<Topic> yesterday;

    @SerializedName("is_yesterday_more")
    private boolean isYesterdayMore;

    @SerializedName("day_before_yesterday_topics")
    private List<Topic> dayBeforeYesterday;

    @SerializedName("is_day_before_yesterday_more")
    private boolean isDayBeforeYesterdayMore;
    /**
     * Starts at -1, so a module whose module_id is never parsed or set reports -1 from getId
     * rather than 0.
     */
    @SerializedName("module_id")
    private long id = -1;
    @Expose
    private int dailyUpdateType;

    @Override
    public int getActionType() {
        return actionType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String getActionUrl() {
        return actionUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * A module points at no single target, so the IAction target id is always 0 and the hybrid url
     * below is always null.
     */
    @Override
    public long getTargetId() {
        return 0;
    }

    @Override
    public String getHybridUrl() {
        return null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAiRecommendType() {
        return aiRecommendType;
    }

    public void setAiRecommentType(String aiRecommendType) {
        this.aiRecommendType = aiRecommendType;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public List<Topic> getToday() {
        return today;
    }

    public void setToday(List<Topic> today) {
        this.today = today;
    }

    public List<Topic> getYesterday() {
        return yesterday;
    }

    public void setYesterday(List<Topic> yesterday) {
        this.yesterday = yesterday;
    }

    public List<Topic> getDayBeforeYesterday() {
        return dayBeforeYesterday;
    }

    public void setDayBeforeYesterday(List<Topic> dayBeforeYesterday) {
        this.dayBeforeYesterday = dayBeforeYesterday;
    }

    public int getDailyUpdateType() {
        return dailyUpdateType;
    }

    public void setDailyUpdateType(int dailyUpdateType) {
        this.dailyUpdateType = dailyUpdateType;
    }

    /**
     * Returns "" in place of a null title so callers can display or join it without a null check;
     * getSubTitleSafely does the same for subTitle.
     */
    public String getTitleSafely() {
        return title == null ? "" : title;
    }

    public boolean isTodayMore() {
        return isTodayMore;
    }

    public boolean isYesterdayMore() {
        return isYesterdayMore;
    }

    public boolean isDayBeforeYesterdayMore() {
        return isDayBeforeYesterdayMore;
    }

    /**
     * Returns GsonUtils.toPrettyJson of this module, so printing it shows its fields.
     */
    @Override
    public String toString() {
        return GsonUtils.toPrettyJson(this);
    }

    //--------------------------下面的接口的模块的内容
    @SerializedName("sub_title")
    private String subTitle;
    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitleSafely() {
        return subTitle == null ? "" : subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    //--------一句话兴趣的部分
    @Expose
    private List<String> selectedLabelList;
    @Expose
    private List<String> unSelectedLabelList;

    /**
     * Both label lists start null and stay null until their setters run, so callers must check
     * before iterating.
     */
    public List<String> getSelectedLabelList() {
        return selectedLabelList;
    }

    public void setSelectedLabelList(List<String> selectedLabelList) {
        this.selectedLabelList = selectedLabelList;
    }

    public List<String> getUnSelectedLabelList() {
        return unSelectedLabelList;
    }

    public void setUnSelectedLabelList(List<String> unSelectedLabelList) {
        this.unSelectedLabelList = unSelectedLabelList;
    }
    //--------------               end              ------------

    @Expose
    private int pageNum;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * url拼接好上一级的参数，方便api直接使用
     * @param action_url api获取
     * @return action_url
     */
    public static String formatActionUrl(String action_url) {
        // For example, "/topics?type=1" loses its slash and gains "&" to give "topics?type=1&",
        // while "rank" becomes "rank?".
        String valid_url;
        // Null and empty input both yield "", so no separator is added to an empty url.
        if(TextUtils.isEmpty(action_url)){
            valid_url = "";
        }else{
            valid_url = action_url;
            // Only one leading slash is removed, so "//a" becomes "/a?".
            if(valid_url.startsWith("/")){
                valid_url = valid_url.substring(1,valid_url.length());
            }
            // When a query already exists, "&" is added unless the url already ends in "&" or "?".
            // So "a?" and "a?x=1&" come back unchanged and no separator is doubled.
            if(valid_url.contains("?")){
                char lastC = valid_url.charAt(valid_url.length() - 1);
                if(lastC != '&' && lastC != '?'){
                    valid_url = valid_url + "&";
                }
            }else{
                // With no "?" at all the query is started here, leaving the caller to append
                // key=value pairs.
                valid_url = valid_url + "?";
            }
        }
        return valid_url;
    }
}
