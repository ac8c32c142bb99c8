/*
 * Runs the search screen: a search bar on top and three fragments swapped in one container, held
 * in a list at fixed indices 0 (recommendations and history), 1 (results) and 2 (suggestions while
 * typing). Text typed into the bar passes through a debounced stream. An empty value returns to
 * the recommendation page. A non-empty one runs a full search or fetches suggestions, depending on
 * whether the text came from a set_search_text event. A SearchController does the network and
 * history work and calls back through two listeners that feed the result and suggestion fragments.
 * Fragments drive the screen by posting SearchEvents with string keywords, handled on the main
 * thread.
 */
package com.fenvidor.comic.features.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.IBaseListener;
import com.fenvidor.comic.eventbus.SearchEvent;
import com.fenvidor.comic.features.search.listener.SearchResultListener;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchSearch;
import com.fenvidor.comic.rest.model.SearchBaseModule;
import com.fenvidor.comic.rest.model.Searching;
import com.fenvidor.comic.ui.GestureBaseActivity;
import com.fenvidor.comic.ui.animation.ActivityAnimation;
import com.fenvidor.comic.ui.fragment.SearchRecommendAndHistoryFragment;
import com.fenvidor.comic.ui.fragment.SearchResultFragment;
import com.fenvidor.comic.ui.fragment.SearchingFragment;
import com.fenvidor.comic.util.FragmentUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends GestureBaseActivity implements View.OnClickListener, View.OnKeyListener {
    public static final String TAG = SearchActivity.class.getSimpleName();
    @BindView(R.id.search_input)
    EditText mInputEdt;
    @BindView(R.id.ic_search_searchbar_del)
    ImageView mSearchBarDel;
    @BindView(R.id.search_bar_cancel)
    TextView mCancelBtn;
    @BindView(R.id.status_bar_holder)
    View mStatusBarHolder;
    private ArrayList<Fragment> fragments;
    private LaunchSearch launchSearch;
    private SearchController searchController;
    /**
     * True only between a set_search_text event and the next dispatchSearch or showRecommendPage.
     * While it is true, the resulting text change opens the result page instead of suggestions.
     */
    private volatile boolean searchTextSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_search);
        // Binding has to come before the calls below, which all use the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        TrackRouterManger.getInstance().switchToNode(13);
        initSearchBar();
        bindListeners();
        // This creates the SearchController and the fragment list that the text stream and editor
        // callbacks use once the user changes the text.
        initFragments();

    }

    private void initSearchBar() {
        UIUtils.translucentStatusBar(this);
        UIUtils.setLayoutHeightFor(mStatusBarHolder,
                SysUtils.getStatusBarHeight(this),
                findViewById(R.id.activity_old_search));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        String hint = this.getResources().getString(
                R.string.search_hint);
        mInputEdt.setHint(hint);
        mInputEdt.requestFocus();
    }

    private void bindListeners() {
        mCancelBtn.setOnClickListener(this);
        mSearchBarDel.setOnClickListener(this);
        mInputEdt.setOnKeyListener(this);
        mInputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                           KeyEvent event) {
                // On the keyboard's search action with blank input, it returns true to consume the
                // action only while the hint still equals the default search hint. Otherwise it
                // returns false. Non-blank input starts a full search directly and skips the
                // suggestions page.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mInputEdt.getText().toString()
                            .trim())) {
                        String hint = mInputEdt.getHint().toString().trim();
                        if (TextUtils.equals(hint,
                                getString(R.string.search_hint))) {
                            return true;
                        }
                    } else {
                        SearchTracker.getInstance().setSearchSource(3);
                        showResultPage();
                    }
                }
                return false;
            }
        });
        // Turns the input's text changes into a stream of trimmed strings. The watcher is added
        // once, when the stream is subscribed at the end of this chain.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                emitter.onNext(s.toString().trim());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        };
                        mInputEdt.addTextChangedListener(watcher);
                    }
                })
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // Because of the 100 ms debounce, only the last text after a pause gets
                        // here: typing "a" then "ab" within 100 ms yields a single "ab". debounce
                        // emits on RxJava's computation scheduler by default, so observeOn moves
                        // the work to the main thread before any view is touched. An empty value
                        // is handled and dropped here.
                        if (TextUtils.isEmpty(s)) {
                            UIUtils.setVisibility(mSearchBarDel, View.GONE);
                            SysUtils.showSoftInput(getApplicationContext(), mInputEdt);
                            showRecommendPage(false);
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Only non-empty text reaches this point, so the delete icon is shown and
                        // the search is dispatched.
                        UIUtils.setVisibility(mSearchBarDel, View.VISIBLE);
                        dispatchSearch();
                    }
                });
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // launchSearch has to be read before getSearchController, because the controller is given
        // it only once, when it is created.
        launchSearch = (LaunchSearch) LaunchSearch.fromIntent(getIntent());
        getSearchController();
        SearchRecommendAndHistoryFragment recommendFragment = new SearchRecommendAndHistoryFragment();
        SearchResultFragment resultFragment = new SearchResultFragment();
        SearchingFragment searchingFragment = new SearchingFragment();
        // The add order fixes the indices that switchFragment and the three getters rely on: 0 for
        // recommend, 1 for result and 2 for searching.
        fragments.add(recommendFragment);
        fragments.add(resultFragment);
        fragments.add(searchingFragment);
        // firstLaunch true also asks the controller to load hot words and history.
        showRecommendPage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_search_searchbar_del:
                // Emptying the text goes through the text stream, which then hides the icon and
                // shows the recommendation page.
                mInputEdt.setText("");
                break;
            case R.id.search_bar_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;

        // Enter in the search input saves the trimmed keyword to history and hides the keyboard.
        // Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && v.getId() == R.id.search_input) {
            SearchController.saveHistory(getKeyword());
            SysUtils.hideSoftInputForActivity(SearchActivity.this);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused view, the keyboard is hidden, except for touches on
        // the delete icon, so clearing the text keeps the keyboard up.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (!UIUtils.isTouchInsideView(mSearchBarDel, ev)) {
                if (UIUtils.isTouchOutsideView(v, ev)) {
                    SysUtils.hideSoftInput(getApplicationContext(), mInputEdt);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and then to onTouchEvent, the same order as
        // Activity's default dispatch.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    public String getKeyword() {
        return mInputEdt == null ? "" : mInputEdt.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from keeping a reference to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        Utility.clear(fragments);
        SearchTracker.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The fade animation is applied only when the launch transition has finished; otherwise
        // the default exit animation runs.
        if (launchSearch != null && launchSearch.isTransitionDone()) {
            overridePendingTransition(ActivityAnimation.FADE.enterAnim,
                    ActivityAnimation.FADE.exitAnim);
        }
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchEvent event) {

        // The keyword string selects the action, and keywords not listed here are ignored.
        switch (event.getKeyword()) {
            case "clear_history":
                SearchRecommendAndHistoryFragment fragment1 = getRecommendFragment();
                // The controller's reset result is pushed into the recommendation fragment at
                // index 0.
                fragment1.updateEntity(searchController
                        .resetHotWordAndHistory(1));
                break;
            case "delete_history_item":
                // Removal happens only for a valid event with a non-empty query, and it passes
                // both the query and its list index.
                if (event.isValid() && !event.isQueryEmpty()) {
                    SearchRecommendAndHistoryFragment fragment = getRecommendFragment();
                    fragment.updateEntity(searchController.removeHistoryItem(
                            2,
                            event.getQuery(), event.getIndex()));
                }
                break;
            case "set_search_text":
                // The flag is set even when the query is empty. setText fires the text watcher,
                // and after the debounce, dispatchSearch sees the flag and opens the result page.
                // Setting the selection to the query length puts the cursor at the end, for
                // example at 3 after "abc".
                searchTextSet = true;
                if (!event.isQueryEmpty()) {
                    mInputEdt.setText(event.getQuery());
                    mInputEdt.setSelection(event.getQueryLength());
                }
                break;
            case "refresh_recommend_and_history_view":
                SearchRecommendAndHistoryFragment fragment = getRecommendFragment();
                fragment.updateEntity(searchController
                        .getHotWordAndHistory());
                break;
            case "refresh_history":
                // For this keyword and get_hot_word, the controller's return value is not passed
                // to any fragment here.
                searchController.resetHotWordAndHistory(3);
                break;
            case "get_hot_word":
                searchController.resetHotWordAndHistory(4);
                break;
        }
    }

    /**
     * The controller is created lazily, only once, and initFragments makes the first call. Both
     * listeners send controller results into the fragments through the index getters.
     */
    public SearchController getSearchController() {
        if (searchController == null) {
            searchController = new SearchController(this,
                    new SearchResultListener() {

                        @Override
                        public void onSuccessWithArgs(
                                List<? extends SearchBaseModule> list,
                                Integer since, Object... extraArgs) {
                            // First page of results: hides the hint, reports the count without
                            // clearing, and appends with false. onPageLoaded below does the same
                            // for later pages but appends with true.
                            getResultFragment().dispatchVisibleHint(false);
                            applyResultCount(since.intValue(), false);
                            getResultFragment().appendResults(list, false);
                        }

                        @Override
                        public void onSuccess(Integer since) {
                            // Updates the refresh state only; no list is appended.
                            applyResultCount(since.intValue(), false);
                        }

                        @Override
                        public void onPageLoaded(
                                List<? extends SearchBaseModule> list,
                                int i) {
                            getResultFragment().dispatchVisibleHint(false);
                            applyResultCount(i, false);
                            getResultFragment().appendResults(list, true);
                        }

                        @Override
                        public void onSuccess(List<? extends SearchBaseModule> list) {
                            // A list given without a cursor shows the hint and passes -1 with
                            // clear set to true.
                            getResultFragment().dispatchVisibleHint(true);
                            applyResultCount(-1, true);
                            getResultFragment().appendResults(list, false);
                        }

                        @Override
                        public void onStart() {
                            // Maps to the result fragment's no-more-data state.
                            getResultFragment().showNoMoreData();
                        }
                    }, new IBaseListener<List<Searching>, Integer>() {

                        @Override
                        public void onSuccessWithArgs(List<Searching> list,
                                                      Integer t2, Object... extraArgs) {
                            // Suggestions are shown against the keyword as it is now, which may
                            // differ from the one the request used if typing continued.
                            getSearchingFragment().updateSearchResults(list,
                                    getKeyword());
                        }

                        @Override
                        public void onSuccess(Integer t) {

                        }
                    });
            searchController.setLaunchSearch(launchSearch);
        }

        return searchController;
    }

    public void reloadResults() {
        // Repeats the search for the current text without clearing earlier results, unlike
        // showResultPage.
        searchController.searchTopics(getKeyword());
    }

    public void showRecommendPage(boolean firstLaunch) {
        // Clearing the flag keeps an earlier set_search_text from sending the next non-empty text
        // to the result page.
        searchTextSet = false;
        if (firstLaunch) {
            searchController.resetHotWordAndHistory(0);
        }
        FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.content_main,
                fragments, 0);
    }

    private void showResultPage() {
        // Both the controller's and the fragment's results are cleared before the new search, so
        // results for the new keyword are not appended after the old ones.
        searchController.clearResults();
        SearchResultFragment fragment = getResultFragment();
        fragment.clearResults();
        searchController.searchTopics(getKeyword());
        FragmentUtils
                .switchFragment(getSupportFragmentManager(), R.id.content_main, fragments,
                        1);
    }

    private void showSearchingPage() {
        searchController.searchSuggestions(getKeyword());
        FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.content_main,
                fragments, 2);
    }

    private void dispatchSearch() {
        // The flag is read and then cleared, so it affects only this one dispatch.
        if (searchTextSet) {
            showResultPage();
        } else {
            showSearchingPage();
        }
        searchTextSet = false;
    }

    private SearchRecommendAndHistoryFragment getRecommendFragment() {
        SearchRecommendAndHistoryFragment fragment;
        // When the list has items, the element at the fixed index is cast to this fragment type.
        // Otherwise a new fragment is created and inserted at that index.
        if (!Utility.isEmpty(fragments)) {
            fragment = (SearchRecommendAndHistoryFragment) Utility.getOrNull(fragments,
                    0);
        } else {
            fragment = SearchRecommendAndHistoryFragment.newInstance();
            fragments.add(0, fragment);
        }
        return fragment;
    }

    private SearchResultFragment getResultFragment() {
        SearchResultFragment fragment;
        if (!Utility.isEmpty(fragments)) {
            fragment = (SearchResultFragment) Utility.getOrNull(fragments,
                    1);
        } else {
            fragment = SearchResultFragment.newInstance();
            Utility.insert(fragments, 1, fragment);
        }
        return fragment;
    }

    private SearchingFragment getSearchingFragment() {
        SearchingFragment fragment;
        if (!Utility.isEmpty(fragments)) {
            fragment = (SearchingFragment) Utility.getOrNull(fragments,
                    2);
        } else {
            fragment = SearchingFragment.newInstance();
            Utility
                    .insert(fragments, 2,
                            fragment);
        }
        return fragment;
    }

    /**
     * Passes the count and the clear flag to the result fragment's finishRefresh.
     */
    private void applyResultCount(int count, boolean clear) {
        SearchResultFragment fragment = getResultFragment();
        fragment.finishRefresh(count, clear);
    }
}
