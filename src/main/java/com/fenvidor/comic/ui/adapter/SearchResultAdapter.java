/*
 * Renders search results from a list of SearchBaseModule, where each module's getModuleType
 * chooses the row: comic result, empty placeholder, title header, author card or category.
 * Base-adapter binding runs first, and header rows are then adjusted here. Each comic row looks up
 * the user's reading history for its topic in the background. When an entry exists, the row
 * switches to a "read again" action pointing at that comic and is rebound; resetContinueReadButton
 * undoes this for one topic. Clicks open the topic or comic detail, send tracking, and save the
 * search activity's keyword to history through openComicTopic.
 */
package com.fenvidor.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.features.search.ComicSearchResultItemView;
import com.fenvidor.comic.features.search.SearchActivity;
import com.fenvidor.comic.features.search.SearchController;
import com.fenvidor.comic.features.search.SearchTracker;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.EmptyCallback;
import com.fenvidor.comic.rest.model.SearchBaseModule;
import com.fenvidor.comic.rest.model.SearchCategoryModule;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.holder.search.SearchEmptyHolder;
import com.fenvidor.comic.ui.holder.search.SearchTitleItemHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.SearchAuthorCardView;
import com.fenvidor.comic.ui.view.SearchCategoryView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchBaseModule> {
    
    private Context context;
    private OnRecyclerViewItemClickListener<SearchComic> itemClickListener;
    
    public SearchResultAdapter(Context context) {
        this.context = context;
        // Built once here and then shared by every author card and category row for the comics
        // they contain.
        initItemClickListener();
    }
    
    public void initItemClickListener() {
        itemClickListener = new OnRecyclerViewItemClickListener<SearchComic>() {
            
            @Override
            public void onItemClick(SearchComic comic, Object... args) {
                // Opens the topic page first, then reports the result and saves the keyword to
                // history.
                LaunchTopicDetail.fromTopicId(comic.getTopicId()).setTitle(comic.getTitle()).launch(context);
                openComicTopic(comic, context);
            }
        };
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0 is a comic result, 1 the no-result placeholder, 2 a title header, 3 an author card and
        // 4 a category row; unknown types fall back to a comic result.
        switch (viewType) {
            case 0:
                ComicSearchResultItemView itemView = new ComicSearchResultItemView(context);
                holder = new SearchComicVH(itemView);
                break;
            case 1:
                View emptyLayout = LayoutInflater.from(context).inflate(R.layout.search_no_result_empty, parent, false);
                holder = new SearchEmptyHolder(emptyLayout);
                break;
            case 2:
                View view = LayoutInflater.from(context).inflate(R.layout.listitem_search_history_header, parent, false);
                holder = new SearchTitleItemHolder(view);
                break;
            case 3:
                SearchAuthorCardView cardView = new SearchAuthorCardView(context);
                holder = new SearchAuthorCardVH(cardView);
                break;
            case 4:
                SearchCategoryView categoryView = new SearchCategoryView(context);
                holder = new SearchCategoryVH(categoryView);
                break;
            default:
                ComicSearchResultItemView itemView2 = new ComicSearchResultItemView(context);
                holder = new SearchComicVH(itemView2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header layout is shared with search history, so its clear button is hidden here and
        // its title replaced with the recommendation title.
        super.onBindViewHolder(holder, position);
        if (holder instanceof SearchTitleItemHolder) {
            ((SearchTitleItemHolder) holder).mBtnClear.setVisibility(View.GONE);
            ((SearchTitleItemHolder) holder).title.setText(R.string.search_recommend_title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from the module, so the module list alone decides which
        // holder each position gets.
        SearchBaseModule item = getItem(position);
        return item.getModuleType();
    }

    private void loadContinueReadInfo(final SearchComic topic, final int position) {
        // The lookup runs in the background; position is captured when it starts, and that same
        // index is refreshed when it returns.
        TopicHistoryModel.loadAsync(topic.getTopicId(), new UIDaoCallback() {
            @Override
            public void onCallback(Object result) {
                onModelLoaded((TopicHistoryModel) result);
            }

            public void onModelLoaded(TopicHistoryModel entry) {
                // No history entry means the row keeps its plain "read" action and is not
                // refreshed.
                if (entry != null) {
                    topic.setShowContinueReadButton(true);
                    SearchComic.LatestComicInfo info = new SearchComic.LatestComicInfo();
                    info.setComicId(entry.comicId);
                    info.setTitle(entry.comicTitle);
                    topic.setContinueReadComicInfo(info);
                    // After the flag is set, the rebind takes the "read again" branch and skips
                    // the lookup, so each topic is fetched until one entry is found and then
                    // stops.
                    notifyItemChanged(position);
                }
            }
        });
    }


    public void resetContinueReadButton(long topicId) {
        // Stops at the first comic with a matching topic id, so only that row is reset and
        // rebound; the rebind then starts a new history lookup for it.
        int count = Utility.size(items);
        for (int i = 0; i < count; i++) {
            SearchBaseModule module = items.get(i);
            if (module instanceof SearchComic){
                SearchComic comicModule = (SearchComic) module;
                if (comicModule.getTopicId() == topicId) {
                    comicModule.setShowContinueReadButton(false);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }


    /**
     * Serves both plain result rows and author cards, since for a card it binds the result view
     * embedded in it.
     */
    private class SearchComicVH extends BaseViewHolder implements View.OnClickListener {

        ComicSearchResultItemView resultView;

        public SearchComicVH(View itemView) {
            super(itemView);
            if (itemView instanceof ComicSearchResultItemView) {
                resultView = (ComicSearchResultItemView) itemView;
            } else {
                // Any view that is not a ComicSearchResultItemView is cast to
                // SearchAuthorCardView.
                resultView = ((SearchAuthorCardView) itemView).getComicSearchResultItemView();
            }
            // The whole result view and its action controls share this holder's onClick, which
            // branches on the clicked view's id.
            resultView.setOnClickListener(this);
            resultView.setActionListener(this);
        }

        @Override
        public void bindData(int position) {
            SearchBaseModule module = getItem(position);
            // A position whose module is not a comic is left with whatever it showed before.
            if (!(module instanceof SearchComic)) {
                return;
            }
            final SearchComic topic = (SearchComic) module;
            boolean topicShow = topic.isTopicCardShow();
            resultView.applyStyle(topicShow, position);
            resultView.setTags(topic.getTagsString());
            resultView.setIntro(topic.getDescription());
            resultView.setTitle(topic.getTitle());
            resultView.setAuthor(UIUtils.formatString(R.string.author_text, new Object[]{topic.getAuthorInfo()}));
            String updateDetail;
            // An empty latest-chapter title shows the "no update" text instead of an update line.
            if (TextUtils.isEmpty(topic.getLatestComicInfoTitle())) {
                updateDetail = UIUtils.getString(R.string.nav3_my_recently_no_update);
            } else {
                updateDetail = UIUtils.formatString(R.string.nav3_my_recently_update, new Object[]{topic.getLatestComicInfoTitle()});
            }
            resultView.setUpdate(updateDetail);
            resultView.setUpdateVisibility(true);
            String coverUrl = topic.getVerticalImageUrl();
            TreatedImageLoader.loadImage(context, resultView.getCoverView(), coverUrl);
            // Only rows not yet in "read again" state start a history lookup, which keeps the
            // rebind after a successful lookup from looping.
            if (topic.isShowContinueReadButton()) {
                resultView.setActionText(UIUtils.getString(R.string.read_again));
            } else {
                resultView.setActionText(UIUtils.getString(R.string.read));
                loadContinueReadInfo(topic, position);
            }
            resultView.setActionTextVisibility(true);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, given while the holder has no settled adapter
            // position, so the click is dropped.
            if (position == -1) {
                return;
            }
            SearchBaseModule module = getItem(position);
            if (!(module instanceof SearchComic)) {
                return;
            }
            SearchComic topic = (SearchComic) module;
            final String itemName;
            switch (v.getId()) {
                case R.id.layout_continue_read:
                case R.id.read_rb:
                    // The read button targets the continue-reading comic when there is one, else
                    // the first comic; a negative id falls back to the topic page with the same
                    // item name as the default branch.
                    long firstComicId = topic.isShowContinueReadButton() ? topic.getContinueReadComicId() : topic.getFirstComicId();
                    if (firstComicId < 0) {
                        itemName = "头部区域";
                        LaunchTopicDetail.fromTopicId(topic.getTopicId()).setTitle(topic.getTitle()).launch(context);
                        break;
                    }
                    itemName = "单个漫画";
                    LaunchComicDetail.of(firstComicId).launch(context);
                    break;
                default:
                    itemName = "头部区域";
                    LaunchTopicDetail.fromTopicId(topic.getTopicId()).setTitle(topic.getTitle()).launch(context);
                    break;
            }
            // Tracking uses the item name from the branch taken, and then the shared open step
            // reports the result and saves the keyword.
            trackSearchClick(topic, position, itemName);
            openComicTopic(topic, context);
        }
    }

    /**
     * Reuses all of the comic binding, then hides the update line and action text, since the card
     * gives its own continue-reading control.
     */
    private class SearchAuthorCardVH extends SearchComicVH {

        SearchAuthorCardView authorCardView;

        private SearchAuthorCardVH(View itemView) {
            super(itemView);
            authorCardView = (SearchAuthorCardView) itemView;
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            resultView.setUpdateVisibility(false);
            resultView.setActionTextVisibility(false);
            SearchBaseModule item = getItem(position);
            if (!(item instanceof SearchComic)) {
                return;
            }
            SearchComic topic = (SearchComic) item;
            authorCardView.bindComic(topic, itemClickListener);
            // The card's continue-reading control is routed back to this holder's onClick, so it
            // follows the same read-button logic.
            authorCardView.setContinueReadAction(this);
        }

        @Override
        public void onClick(View view) {
            // Every id goes to the default case, so all clicks take the parent's handling.
            int id = view.getId();
            switch (id) {
                default:
                    super.onClick(view);
                    break;
            }
        }
    }


    private class SearchCategoryVH extends BaseViewHolder {

        private SearchCategoryView categoryView;

        private SearchCategoryVH(View view) {
            super(view);
            categoryView = (SearchCategoryView) view;
        }

        @Override
        public void bindData(int position) {
            SearchBaseModule item = getItem(position);
            if (item instanceof SearchCategoryModule) {
                // The category view also receives the adapter's total item count along with the
                // shared comic click listener.
                categoryView.bindModule((SearchCategoryModule) item, itemClickListener, getItemCount());
            }
        }

    }

    /**
     * Static so it can be called without an adapter: a null item skips the result report, and
     * history is saved only when the context is a SearchActivity, recording its current keyword
     * rather than the comic title.
     */
    public static void openComicTopic(SearchComic item, Context context) {
        if (item != null) {
            APIRestClient.getInstance().trackSearchResult(item.getTopicId(), new EmptyCallback());
        }
        if (context instanceof SearchActivity) {
            SearchController.saveHistory(((SearchActivity) context).getKeyword());
        }
    }

    private void trackSearchClick(SearchComic topic, int position, String keyword) {
        // A topic-card click is reported only for a non-empty item name on a row shown as a topic
        // card; the result click with its position is always reported.
        if (!TextUtils.isEmpty(keyword) && topic.isTopicCardShow()) {
            SearchTracker.getInstance().trackTopicCardClick(keyword, topic.getTopicId(), topic.getTitle());
        }
        SearchTracker.getInstance().trackResultClick(position);
    }


}
