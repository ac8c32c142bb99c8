/*
 * Builds the filter headers above the comic list of a Nav2Fragment and turns each header choice
 * into a filter value on the fragment's comic controller. The main tab row comes from server
 * categories: it is shown from cache first and then replaced by the network result. Three fixed
 * rows pick update status, pay status and sort order. Every selection writes its id into the comic
 * controller, scrolls to the top and refreshes the list. Applying categories also resets all four
 * filters to their defaults and rebuilds the tracking nodes before tracking category 0.
 */
package com.fenvidor.comic.features.nav2;

import android.support.v7.widget.GridLayoutManager;

import com.fenvidor.comic.R;
import com.fenvidor.comic.cache.JsonSD;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.ComicSortResponse;
import com.fenvidor.comic.rest.api.SearchCategoryResponse;
import com.fenvidor.comic.rest.model.SearchCategory;
import com.fenvidor.comic.ui.adapter.nav2.CategoryHeaderAdapter;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class Nav2HeaderController
{
    /**
     * Guard against overlapping category requests. loadData clears it when a request starts, and
     * the callback sets it again. loadCache also reads it and treats false as a request still in
     * flight.
     */
    private boolean requestAllowed = true;

    private Nav2Fragment fragment;
    /**
     * Adapter of the server-driven tab row. It is null until the first categories are applied and
     * reused after that, so isDataLoaded and showEmptyView both test it.
     */
    private CategoryHeaderAdapter tabAdapter;

    public Nav2HeaderController(Nav2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads category tabs from the network (loadCache shows the cached ones meanwhile). Nothing
     * runs while an earlier call is still marked in flight.
     */
    public void loadData() {
        // A call made while the flag is false does nothing, so repeated triggers never stack
        // requests.
        if (requestAllowed) {
            requestAllowed = false;
            APIRestClient.getInstance().loadSortTitles(new SimpleCallback<SearchCategoryResponse>(
                    fragment.getActivity()) {
                @Override
                protected void onLoadingChanged(boolean responded) {
                    // Every loading change, start or finish, reopens the guard for the next
                    // loadData call.
                    requestAllowed = true;
                    // A loading change without a response means the request did not answer, so the
                    // error view may be needed; showEmptyView only shows it if no tabs exist.
                    if (!responded && !UIUtils.isFragmentInvalid(fragment)) {
                        showEmptyView();
                    }
                }

                @Override
                protected void onSuccess(SearchCategoryResponse response) {
                    if (!UIUtils.isFragmentInvalid(fragment)) {
                        // An empty response is handled like a failure. Nothing is written, so an
                        // earlier cache entry stays as it was.
                        if (response.isEmpty()) {
                            showEmptyView();
                        } else {
                            List<SearchCategory> categories = response.getTags();
                            applyCategories(categories, false);
                            // The cache is written after the tabs are applied, so a later
                            // loadCache can show these categories before the network answers.
                            JsonSD.writeObjectAsync(JsonSD.Category.CATEGORY_DATA, response);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the cached category tabs and comics while the network request of loadData is open or
     * no tabs exist yet.
     */
    public void loadCache() {
        JsonSD.loadCallbacksAsync(new JsonSD.ResultCallback<SearchCategoryResponse>(JsonSD.Category.CATEGORY_DATA) {
            @Override
            public void onResult(SearchCategoryResponse cached) {
                // Cached tabs are applied only while the request is open (flag false) or when no
                // tabs exist. For example, once the network result has set the tabs and reopened
                // the flag, a late cache read is dropped and cannot overwrite the fresh tabs.
                if (!UIUtils.isFragmentInvalid(fragment) && cached != null && !cached
                        .isEmpty() && (!requestAllowed || !isDataLoaded())) {
                    applyCategories(cached.getTags(), true);
                }
            }
        }, new JsonSD.ResultCallback<ComicSortResponse>(JsonSD.Category.CATEGORY_COMIC) {
            @Override
            public void onResult(ComicSortResponse cached) {
                if (!UIUtils.isFragmentInvalid(fragment) && cached != null && !cached
                        .isEmpty() && !fragment.getComicController().dataLoaded) {
                    fragment.getComicController().applyList(false, cached.getComicList());
                }
            }
        });
    }

    /**
     * Builds the three fixed rows. Each row has its own adapter and takes its selected position
     * from the comic controller's current value.
     */
    public void setupHeaders() {
        setupUpdateRow();
        setupPayRow();
        setupSortRow();
    }

    private void setupUpdateRow() {
        CategoryHeaderAdapter headerAdapter = new CategoryHeaderAdapter();
        headerAdapter.setModels(buildUpdateCategories());
        headerAdapter.setSelectedPosition(fragment.getComicController().updateStatus);
        headerAdapter.setListener(new CategoryHeaderAdapter.OnListener() {
            @Override
            public void onItemSelected(int position, CategoryHeaderAdapter.ViewModel model) {
                if (model != null) {
                    // The update tag flag is on only for a non-zero id, which is any choice except
                    // the "all" entry.
                    fragment.setUpdateTag(model.id() != 0, model.title());
                    fragment.getComicController().updateStatus = model.id();
                    reloadComics();
                }
            }
        });
        // Every header row uses the same 7-column grid.
        final GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(),
                7);
        fragment.mUpdateLayout.setLayoutManager(layoutManager);
        fragment.mUpdateLayout.setAdapter(headerAdapter);
    }

    private void setupPayRow() {
        CategoryHeaderAdapter headerAdapter = new CategoryHeaderAdapter();
        headerAdapter.setModels(buildPayCategories());
        headerAdapter.setSelectedPosition(fragment.getComicController().payStatus);
        headerAdapter.setListener(new CategoryHeaderAdapter.OnListener() {
            @Override
            public void onItemSelected(int position, CategoryHeaderAdapter.ViewModel model) {
                if (model != null) {
                    fragment.setPayTag(model.id() != 0, model.title());
                    fragment.getComicController().payStatus = model.id();
                    reloadComics();
                }
            }
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(),
                7);
        fragment.mPayLayout.setLayoutManager(layoutManager);
        fragment.mPayLayout.setAdapter(headerAdapter);
    }

    private void setupSortRow() {
        CategoryHeaderAdapter headerAdapter = new CategoryHeaderAdapter();
        headerAdapter.setModels(buildSortCategories());
        headerAdapter.setSelectedPosition(fragment.getComicController().sortType);
        headerAdapter.setListener(new CategoryHeaderAdapter.OnListener() {
            @Override
            public void onItemSelected(int position, CategoryHeaderAdapter.ViewModel model) {
                if (model != null) {
                    // The sort row has no "all" entry, so only the title is passed.
                    fragment.setSortTag(model.title());
                    fragment.getComicController().sortType = model.id();
                    reloadComics();
                }
            }
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(),
                7);
        fragment.mSortLayout.setLayoutManager(layoutManager);
        fragment.mSortLayout.setAdapter(headerAdapter);
    }

    /**
     * In this list the ids equal the positions: 0, 1, 2.
     */
    public List<StaticCategory> buildUpdateCategories() {
        List<StaticCategory> models = new ArrayList<>();

        // 0: All
        StaticCategory updateAll = new StaticCategory();
        updateAll.setId(0);
        updateAll.setTitle(UIUtils.getString(R.string.all));
        models.add(updateAll);

        // 1: Serialization
        StaticCategory serialization = new StaticCategory();
        serialization.setId(1);
        serialization.setTitle(UIUtils.getString(R.string.serialization));
        models.add(serialization);

        // 2: Finished
        StaticCategory finished = new StaticCategory();
        finished.setId(2);
        finished.setTitle(UIUtils.getString(R.string.end_category));
        models.add(finished);

        return models;
    }

    /**
     * List order differs from id order here: position 1 holds id 2 and position 2 holds id 1. The
     * selection handler must store model.id(), not the position, as the pay filter.
     */
    public List<StaticCategory> buildPayCategories() {
        List<StaticCategory> models = new ArrayList<>();

        // 0: All
        StaticCategory model = new StaticCategory();
        model.setId(0);
        model.setTitle(UIUtils.getString(R.string.all));
        models.add(model);

        // 2: Pay
        model = new StaticCategory();
        model.setId(2);
        model.setTitle(UIUtils.getString(R.string.pay));
        models.add(model);

        // 1: Free
        model = new StaticCategory();
        model.setId(1);
        model.setTitle(UIUtils.getString(R.string.free));
        models.add(model);

        return models;
    }

    /**
     * Ids start at 1 here, so the sort default of 1 set in applyCategories is this list's first
     * entry.
     */
    public List<StaticCategory> buildSortCategories() {
        List<StaticCategory> models = new ArrayList<>();

        // 1: Hot
        StaticCategory model = new StaticCategory();
        model.setId(1);
        model.setTitle(UIUtils.getString(R.string.hot_category));
        models.add(model);

        // 2: New
        model = new StaticCategory();
        model.setId(2);
        model.setTitle(UIUtils.getString(R.string.new_category));
        models.add(model);

        // 3: Update
        model = new StaticCategory();
        model.setId(3);
        model.setTitle(UIUtils.getString(R.string.update));
        models.add(model);

        return models;
    }

    /**
     * Returns false before the first categories are applied and true once the tab row holds
     * entries.
     */
    public boolean isDataLoaded() {
        return !Utility.isEmpty(tabAdapter);
    }

    private void showEmptyView() {
        // The error view is skipped while tabs exist, so a failed refresh keeps the tabs already
        // shown, for example cached ones.
        if (Utility.isEmpty(tabAdapter)) {
            fragment.showErrorView(true);
        }
    }

    /**
     * Applies a category list to the tab row and resets the filters. The cache flag marks data
     * that came from the local cache.
     */
    private void applyCategories(List<SearchCategory> categories, boolean cache) {
        // A network list gets an "all" entry with id 0 at index 0, added to the passed list in
        // place. A cached list is used exactly as given.
        if (!cache) {
            SearchCategory all = new SearchCategory();
            all.setId(0);
            all.setTitle(UIUtils.getString(R.string
                    .all));
            categories.add(0, all);
        }

        // The tracking nodes are rebuilt before trackCategory(0) at the end, so the switch has a
        // node to go to.
        Nav2Tracker.addTrackNodes(categories);
        setupTabs(categories);
        // These defaults are category 0 ("all"), update 0 ("all"), pay 0 ("all") and sort 1
        // ("hot"), which is the first entry of each fixed list.
        fragment.getComicController().categoryId = 0;
        fragment.getComicController().updateStatus = 0;
        fragment.getComicController().payStatus = 0;
        fragment.getComicController().sortType = 1;
        // Only network data triggers a comic refresh. For cached data the comic list comes from
        // the second callback in loadCache.
        if (!cache) {
            fragment.getComicController().refresh();
        }
        Nav2Tracker.trackCategory(0);
    }

    private void setupTabs(List<SearchCategory> categories) {
        // The first call creates the adapter, its listener and its layout manager. Later calls
        // only swap the models and notify, so the listener and layout stay attached.
        if (tabAdapter == null) {
            tabAdapter = new CategoryHeaderAdapter();
            tabAdapter.setModels(categories);
            tabAdapter.setSelectedPosition(0);
            tabAdapter.setListener(new CategoryHeaderAdapter.OnListener() {
                @Override
                public void onItemSelected(int position, CategoryHeaderAdapter.ViewModel model) {
                    if (model != null) {
                        fragment.setMainTag(model.title());
                        fragment.getComicController().categoryId = model.id();
                        reloadComics();
                        // Tracking follows the tapped category's id, which Nav2Tracker maps to the
                        // node added for it.
                        Nav2Tracker.trackCategory(model.id());
                    }
                }
            });
            final GridLayoutManager layoutManager = new GridLayoutManager(
                    fragment.getActivity(),
                    7);
            fragment.mTabLayout.setLayoutManager(layoutManager);
            fragment.mTabLayout.setAdapter(tabAdapter);
        } else {
            tabAdapter.setModels(categories);
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls to the top before refreshing, so the new list is shown from its start.
     */
    private void reloadComics() {
        fragment.scrollToPosition(0);
        fragment.getComicController().refresh();
    }
}
