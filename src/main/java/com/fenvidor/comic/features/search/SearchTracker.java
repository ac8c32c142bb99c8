/*
 * Keeps the context of the latest search in one shared instance, so later click events report the
 * same keyword, source and result type. trackSearchResult records this state and sends the search
 * event, and the click methods read it. reset restores the defaults between searches.
 */
package com.fenvidor.comic.features.search;

import com.fenvidor.comic.launch.LaunchSearch;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.SearchModel;
import com.fenvidor.library.tracker.entity.SearchResultClkModel;
import com.fenvidor.library.tracker.entity.SearchTopicCardClkModel;
import com.fenvidor.library.tracker.entity.VisitSearchTopicCardModel;

import java.util.List;

public class SearchTracker {
    /**
     * Indexed by the source number passed to setSearchSource; index 0 maps to an empty label.
     */
    private static final String[] SOURCE_LABELS = {"", "热门搜索", "搜索历史", "手动输入", "sug"};

    private boolean hasResult = true;
    private String keyword;
    private String searchSource = "无";
    private String resultType = "无";

    public static SearchTracker getInstance() {
        return Holder.INSTANCE;
    }

    private SearchTracker() {
    }

    public void setSearchSource(int historySource) {
        searchSource = getSourceLabel(historySource);
    }

    public void trackSearchResult(String keyword, boolean isHadResult, LaunchSearch launchSearch, List<SearchComic> topicList) {
        this.keyword = keyword;
        hasResult = isHadResult;
        if (isHadResult) {
            // Only the first topic decides the result type, and a shown topic card also sends a
            // card-visit event.
            SearchComic searchComic = Utility.getOrNull(topicList, 0);
            if (searchComic != null && searchComic.isTopicCardShow()) {
                resultType = "作品卡片";
                VisitSearchTopicCardModel.build().setTriggerPage("SearchResult")
                        .setTopicName(searchComic.getTitle())
                        .track();
            } else {
                resultType = "漫画";
            }
        } else {
            resultType = "无结果推荐";
        }
        // A null launch parameter gives an empty trigger page.
        String triggerPage = launchSearch == null ? "" : launchSearch.getKeyword();
        SearchModel.create().triggerPage(triggerPage)
                .searchKeyWord(this.keyword)
                .setSeachResultType(this.resultType)
                .setSearchSrc(searchSource)
                .resultExit(isHadResult)
                .track();
    }

    public void trackResultClick(int itemIndex) {
        // With results, the zero-based index becomes one-based (index 0 is reported as 1). Without
        // results, one is subtracted instead (index 3 is reported as 2).
        int orderNumber = hasResult ? itemIndex + 1 : itemIndex - 1;
        SearchResultClkModel.build()
                .setSearchOrderNumber(orderNumber)
                .setSearchKeyword(keyword)
                .setSearchResultType(resultType)
                .setSearchSrc(searchSource)
                .track();
    }

    public void trackTopicCardClick(String authorPortraitArea, long topicId, String topicTitle) {
        SearchTopicCardClkModel.build()
                .setAuthorPortraitArea(authorPortraitArea)
                .setTopicID(topicId)
                .setTopicName(topicTitle)
                .setTriggerPage("SearchResult")
                .track();
    }

    public void reset() {
        hasResult = true;
        keyword = "";
        searchSource = "";
        resultType = "无";
    }

    private String getSourceLabel(int itemType) {
        return Utility.getOrNull(SOURCE_LABELS, itemType);
    }

    /**
     * Holder delays creating the instance until getInstance first runs, and class initialization
     * keeps it to one instance across threads.
     */
    private static final class Holder {
        private static final SearchTracker INSTANCE = new SearchTracker();
    }
}
