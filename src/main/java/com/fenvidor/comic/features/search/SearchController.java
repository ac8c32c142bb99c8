/*
 * Drives the search screen's data: it keeps the hot-word and history lists in one shared
 * HotWordAndHistoryEntity, pages keyword results through APIRestClient, and fetches suggestions
 * and fallback recommendations. Results, pages and suggestions go back through the two listeners
 * given to the constructor. Hot-word and history refreshes are announced as SearchEvent posts that
 * the view reacts to. Paging uses two cursors, topicSince for results and hotWordSince for hot
 * words, and each takes the since value of the latest response. When the context is a
 * SearchActivity, every keyword request checks that the activity's current keyword still matches
 * before using a response, so late replies to older queries are dropped.
 */
package com.fenvidor.comic.features.search;

import android.content.Context;
import android.text.TextUtils;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.callback.IBaseListener;
import com.fenvidor.comic.db.model.SearchHistoryModel;
import com.fenvidor.comic.eventbus.SearchEvent;
import com.fenvidor.comic.features.search.listener.SearchResultListener;
import com.fenvidor.comic.launch.LaunchSearch;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.SearchHotWordResponse;
import com.fenvidor.comic.rest.api.SearchRecommendResponse;
import com.fenvidor.comic.rest.api.SearchTopicResponse;
import com.fenvidor.comic.rest.api.SearchingResponse;
import com.fenvidor.comic.rest.model.SearchBaseModule;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.rest.model.Searching;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchController {
    public static final String TAG = SearchController.class.getSimpleName();

    private LaunchSearch launchSearch;

    /**
     * Shared model that every refresh changes in place and returns. Its item types form a parallel
     * list, where loadHistory appends one type 1 and then one type 2 per history keyword.
     */
    private HotWordAndHistoryEntity hotWordAndHistory = new HotWordAndHistoryEntity();
    private List<SearchComic> comics = new ArrayList<SearchComic>();
    private SearchResultListener resultListener;
    private IBaseListener<List<Searching>, Integer> searchingListener;
    private Context context;
    /**
     * Cursor sent with the next hot-word request. A negative since from the server is stored as 0,
     * so the following load starts again from the beginning.
     */
    private int hotWordSince = 0;
    /**
     * Cursor for result pages. 0 makes the next searchTopics call a first page, and a negative
     * value makes searchTopics do nothing until clearResults sets it back to 0.
     */
    private int topicSince = 0;

    public SearchController(Context context,
                            SearchResultListener resultListener,
                            IBaseListener<List<Searching>, Integer> searchingListener) {
        this.context = context;
        this.resultListener = resultListener;
        this.searchingListener = searchingListener;
    }

    /**
     * Only read when tracking the first result page. If it is never set, the tracker reports an
     * empty trigger page.
     */
    public void setLaunchSearch(LaunchSearch launchSearch) {
        this.launchSearch = launchSearch;
    }


    public HotWordAndHistoryEntity getHotWordAndHistory() {
        return hotWordAndHistory;
    }

    /**
     * 删除历史item,根据类型
     */
    public HotWordAndHistoryEntity removeHistoryItem(int itemType, String item, int arrayIndex) {
        // Only history rows (type 2) can be removed; any other type returns the model unchanged.
        if (2 != itemType) {
            return hotWordAndHistory;
        }
        // 删除数据库
        SearchHistoryModel.deleteByKeyword(item);
        //删除历史
        hotWordAndHistory.removeHistory(arrayIndex);
        //刷新
        if (hotWordAndHistory.isHistoryEmpty()) {
            // With no history left, the item types reset to a single type 0, which also drops the
            // type 1 entry that loadHistory added.
            hotWordAndHistory.clearItemTypes();
            hotWordAndHistory.addItemType(0);
        } else {
            // Drops one item type to match the single keyword removed, relying on loadHistory
            // having appended one type 2 per keyword. With three keywords, the history goes to two
            // and the type list shrinks by one entry.
            hotWordAndHistory.removeItemTypeAt(hotWordAndHistory.getItemTypeCount() - 1);
        }
        return hotWordAndHistory;
    }


    /**
     * Resets result paging so the next searchTopics call is treated as a first page.
     */
    public void clearResults() {
        comics.clear();
        topicSince = 0;
    }

    /**
     * 按刷新类型重置热词和历史数据
     */
    public HotWordAndHistoryEntity resetHotWordAndHistory(int refreshType) {
        // Values other than 1, 3 and 4 (such as 0) rebuild everything: both lists are cleared,
        // history and hot words are reloaded, and a type 0 entry is added after both loads have
        // been started.
        switch (refreshType) {
            default: {
                hotWordAndHistory.clearAll();
                loadHistory();
                loadHotWords();
                hotWordAndHistory.addItemType(0);
                break;
            }
            // 1 clears history both in memory and in the database, leaving only the type 0 entry;
            // hot words are kept.
            case 1: {
                //清空内存中的数据
                hotWordAndHistory.clearItemTypes();
                hotWordAndHistory.clearHistory();
                hotWordAndHistory.addItemType(0);
                //清空历史
                SearchHistoryModel.deleteAll();
                break;
            }
            // 3 and 4 each reload just one list, and that load posts its own refresh event when it
            // changes the model.
            case 3: {
                loadHistory();
                break;
            }
            case 4: {
                loadHotWords();
                break;
            }
        }

        // Reloaded data reaches this same object later through the load callbacks, not through
        // this return value.
        return hotWordAndHistory;
    }


    /**
     * 分页搜索作品和分类数据
     */
    public void searchTopics(final String action) {
        // Skips empty keywords, and stops once a negative since from the server has marked the
        // last page.
        if (topicSince < 0 || TextUtils.isEmpty(action)) {
            return;
        }
        // Captured before the request, because topicSince is overwritten when the response
        // arrives.
        final boolean isFirstPage = (topicSince == 0);
        APIRestClient client = APIRestClient.getInstance();
        // The search interface takes the user's id (uid), not the gender.
        long userId = KKAccountManager.getInstance().getUserId();
        client.searchTopics(action, userId, topicSince, new SimpleCallback<SearchTopicResponse>(context) {
            @Override
            protected void onSuccess(SearchTopicResponse response) {
                //防止多次请求，返回顺序无法保证
                if (SearchController.this.context instanceof SearchActivity
                        && !TextUtils.equals(((SearchActivity) SearchController.this.context).getKeyword(), action)) {
                    return;
                }
                // Stores the next-page cursor before any listener call, so the listeners receive
                // the new value.
                topicSince = response.getSince();
                boolean hasTopicResult = !(response.isNullResult());
                if (hasTopicResult) {
                    List<SearchBaseModule> comics = buildResultModules(response);
                    if (null == resultListener) {
                        return;
                    }
                    // The first page and later pages go to different listener methods, both with
                    // the updated cursor.
                    if (isFirstPage) {
                        resultListener.onSuccessWithArgs(comics, topicSince);
                    } else {
                        resultListener.onPageLoaded(comics, topicSince);
                    }
                } else {//无结果时加载推荐
                    // Recommendations are fetched only when the first page is empty; an empty
                    // later page adds nothing.
                    if (isFirstPage) {
                        loadNoResultRecommend(action);
                    }
                }
                // Tracking runs once per search, on its first page, passing the topic list or null
                // when there is none.
                if (isFirstPage) {
                    List<SearchComic> comics = response.isTopicEmpty() ? null : response.getTopic().getTopicList();
                    SearchTracker.getInstance().trackSearchResult(action, hasTopicResult, launchSearch, comics);
                }
            }

            @Override
            protected void onFinish() {
                // Passes the current cursor; if onSuccess returned early for a stale keyword, this
                // is the value left by earlier pages.
                resultListener.onSuccess(topicSince);

            }

            @Override
            protected void onNullResponse() {
                // A null response leaves the cursor as it was, so the listener gets the previous
                // value.
                resultListener.onSuccess(topicSince);
            }

        });
    }

    /**
     * 搜索结果按分类模块排列
     */
    private List<SearchBaseModule> buildResultModules(SearchTopicResponse response) {
        List<SearchBaseModule> comics = new ArrayList<SearchBaseModule>();
        // Module order comes from the server's comma-separated sequence. For "topic,category",
        // every topic item is added first and then the single category module. Unknown names and
        // empty sections add nothing.
        String sequence = response.getSequence();
        String[] moduleOrder = sequence.split(",");
        int orderLength = Utility.length(moduleOrder);
        if (orderLength > 0) {
            for (int i = 0; i < orderLength; i++) {
                switch (moduleOrder[i]) {
                    case "category":
                        if (!response.isCategoryEmpty()) {
                            comics.add(response.getCategoryModule());
                        }
                        break;
                    case "topic":
                        if (!response.isTopicEmpty()) {
                            comics.addAll(response.getTopic().getTopicList());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return comics;
    }

    private void loadHotWords() {
        // Cleared before the request, so an empty or failed response leaves no hot words until the
        // next load.
        hotWordAndHistory.clearHotWords();
        APIRestClient client = APIRestClient.getInstance();
        int since = hotWordSince;
        client.loadHotWords(since, new SimpleCallback<SearchHotWordResponse>(context) {
            @Override
            protected void onSuccess(SearchHotWordResponse response) {
                if (response.isEmpty()) {
                    return;
                }
                hotWordAndHistory.setHotWords(response.getHotWords());
                int since = response.getSince();
                // A negative since such as -1 is stored as 0, so the next load starts from the
                // first page again; otherwise the returned value becomes the next cursor.
                if (since < 0) {
                    hotWordSince = 0;
                } else {
                    hotWordSince = since;
                }
                // Uses the same event keyword as loadHistory, so a single handler refreshes the
                // combined hot-word and history view.
                EventBus.getDefault().post(SearchEvent.create().setKeyword("refresh_recommend_and_history_view"));
            }
        });
    }

    /**
     * Needs no controller instance: it writes the keyword with the current time and posts an event
     * on success. Empty keywords are ignored.
     */
    public static void saveHistory(String keyword) {
        if (keyword.isEmpty()) {
            return;
        }
        SearchHistoryModel model = new SearchHistoryModel();
        model.setKeyword(keyword);
        model.setTime(System.currentTimeMillis());
        SearchHistoryModel.insert(model, new DaoCallback() {
            @Override
            public void onCallback(Object result) {
                // The DAO reports a Boolean success flag; only a successful insert posts
                // refresh_history.
                handleResult((Boolean) result);
            }

            public void handleResult(Boolean isSuccess) {
                //保存成功 刷新页面
                if (isSuccess) {
                    SearchEvent.create().setKeyword("refresh_history").post();
                }
            }
        });
    }

    private void loadHistory() {
        SearchHistoryModel.queryAll(new UIDaoCallback() {
            @Override
            public void onCallback(Object result) {
                handleHistory((List<SearchHistoryModel>) result);
            }

            public void handleHistory(List<SearchHistoryModel> result) {
                // An empty query returns early, so the in-memory history and its item types stay
                // as they were.
                if (Utility.isEmpty(result)) {
                    return;
                }
                hotWordAndHistory.clearHistory();
                // Old history types are removed before re-adding, so a reload does not duplicate
                // rows; other types such as 0 stay.
                hotWordAndHistory.removeItemType(Integer.valueOf(1));
                hotWordAndHistory.removeItemType(Integer.valueOf(2));
                int size = result.size();
                if (size > 0) {
                    // One type 1 entry comes first, then one type 2 per keyword: three stored
                    // keywords add 1, 2, 2, 2.
                    hotWordAndHistory.addItemType(1);
                    for (int i = 0; i < size; i++) {
                        hotWordAndHistory.addHistory(result.get(i).getKeyword());
                        hotWordAndHistory.addItemType(2);
                    }
                }
                SearchEvent.create().setKeyword("refresh_recommend_and_history_view").post();
            }
        });
    }

    public void searchSuggestions(final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        APIRestClient client = APIRestClient.getInstance();
        client.loadSearchSuggestions(action, new SimpleCallback<SearchingResponse>(context) {
            @Override
            protected void onSuccess(SearchingResponse response) {
                //防止多次请求，返回顺序无法保证
                if (SearchController.this.context instanceof SearchActivity
                        && !TextUtils.equals(((SearchActivity) SearchController.this.context).getKeyword(), action)) {
                    return;
                }
                if (searchingListener != null) {
                    // Suggestions always go out with 0 as the extra argument.
                    searchingListener.onSuccessWithArgs(response.getData(), 0);
                }
            }
        });
    }

    /**
     * 加载推荐
     */
    public void loadNoResultRecommend(String action) {

        // action is used only to drop a reply that arrives after the keyword has changed; the
        // request itself sends no keyword.
        APIRestClient client = APIRestClient.getInstance();

        client.loadNoResultRecommend(new SimpleCallback<SearchRecommendResponse>(context) {

            @Override
            protected void onSuccess(SearchRecommendResponse response) {
                //防止多次请求，返回顺序无法保证
                if (SearchController.this.context instanceof SearchActivity
                        && !TextUtils.equals(((SearchActivity) SearchController.this.context).getKeyword(), action)) {
                    return;
                }
                int length = Utility.size(response.getTopicList());
                if (Log.isDebug()) {
                    Log.d(TAG, " getNoResultRecommend  size" + length);
                }
                // An empty recommendation list is only logged in debug builds and is not passed
                // on.
                if (length > 0 && resultListener != null) {
                    resultListener.onSuccess(response.getTopicList());
                }
            }
        });

    }


}
