package com.fenvidor.comic.features.topic.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.cache.GlobalMemoryCache;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.eventbus.InsertReadHistoryEvent;
import com.fenvidor.comic.eventbus.ReadComicEvent;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.comic.pay.ComicPayManager;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.features.topic.detail.controller.TopicDetailController;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.SafelyViewHelper;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.tracker.entity.BookListModuleClkModel;
import com.fenvidor.library.util.log.Log;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single hub for UI callbacks: app bar offset, clicks, account changes, comic payment,
 * offline download tasks and adapter item events all land here and are routed to the controller or
 * the views.
 */
public class TopicDetailFragment extends BaseFragment implements
        AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        KKAccountManager.KKAccountChangeListener, ComicPayManager.OnComicPayListener,
        OfflineTaskManager.TaskListener, TopicDetailAdapter.OnTopicDetailAdapterListener {

    @BindView(R.id.app_bar_layout)
    QMUIAppBarLayout mQMUIAppBarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.collapsing_topbar_layout)
    QMUICollapsingTopBarLayout mCollapsingTopBarLayout;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.continue_layout)
    View mContinueLayout;
    @BindView(R.id.continue_btn)
    TextView mContinueButton;
    @BindView(R.id.author_info)
    TextView mAuthorInfo;
    @BindView(R.id.tag_layout)
    View mTagLayout;
    @BindView(R.id.tag1)
    TextView mTag1;
    @BindView(R.id.tag2)
    TextView mTag2;
    @BindView(R.id.tag3)
    TextView mTag3;
    @BindView(R.id.topic_header)
    SimpleDraweeView mTopicHeader;
    @BindView(R.id.float_image)
    SimpleDraweeView mFloatImage;
    @BindView(R.id.subscribe)
    TextView mSubscribeButton;
    @BindView(R.id.copyright)
    TextView mCopyrightView;
    @BindView(R.id.offline_entry)
    View mOfflineEntry;
    @BindView(R.id.new_tip)
    View mNewTipView;

    /**
     * Created lazily by getController, so the cached load in onCreateView and every later request
     * share the same instance and its topic state.
     */
    private TopicDetailController controller;
    /**
     * Created lazily on first subscribe or unsubscribe, with the current activity and a null
     * second argument.
     */
    private SubscribeController subscribeController;

    /**
     * True only while the app bar offset equals its full scroll range; written by onOffsetChanged
     * and read by the top-bar tap and the scroll listener.
     */
    private boolean hasCollapsed;
    private LinearLayoutManager layoutManager;
    /**
     * Seeded from preferences; once true, the scroll listener no longer swaps in the "click to
     * page top" title hint.
     */
    private boolean titleHintShown;
    /**
     * Seeded from preferences; once the offline entry has been opened, the new-tip dot stays
     * hidden.
     */
    private boolean newTipShown;

    /**
     * Created in onCreateView but only attached to the RecyclerView by the first
     * dispatchVisibleHint that has a topic.
     */
    public TopicDetailAdapter adapter;

    private TopicDetailController getController() {
        if (controller == null) {
            controller = new TopicDetailController(this);
        }
        return controller;
    }

    private SubscribeController getSubscribeController() {
        if (subscribeController == null) {
            subscribeController = new SubscribeController(getActivity(), null);
        }
        return subscribeController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right after this call, so the base class must have inflated and
        // bound them by then.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        UIUtils.setChangeAnimationsEnabled(mRecyclerView, false);
        // Both flags are read before initViews, because the listeners it installs consult them.
        titleHintShown = PreferencesStorageUtils.isTopicClickTopBack();
        newTipShown = PreferencesStorageUtils.isTopicDownloadNewTipShowed();
        adapter = new TopicDetailAdapter(getActivity());
        adapter.setListener(this);
        initViews();

        // Each of these four registrations has a matching removal in onDestroyView.
        KKAccountManager.getInstance().addAccountChangeListener(this);
        ComicPayManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        OfflineTaskManager.getInstance().addListener(this);

        // getTopicId returns 0 without launch params, so the cached load is skipped in that case.
        long id = getTopicId();
        if (id > 0){
            getController().loadCachedTopic(id);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A full request is made only for a visible fragment; loadTopic asks for ascending order
        // with the third flag true.
        if (getUserVisibleHint()){
            loadTopic();
        }
    }

    private void initViews(){
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mContinueLayout.setOnClickListener(this);
        mSubscribeButton.setOnClickListener(this);
        mOfflineEntry.setOnClickListener(this);

        mQMUIAppBarLayout.addOnOffsetChangedListener(this);
        // The back button gets the id nav_left_back, which onClick turns into onBackPressed.
        mTopBar.addLeftImageButton(R.drawable.ic_common_nav_back_white, R.id.nav_left_back).setOnClickListener(this);
        // A top-bar tap does something only while collapsed: it jumps the list to the first item
        // and expands the bar; the first such tap also restores the real title and saves the flag
        // so the hint never returns.
        mTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCollapsed){
                    mRecyclerView.scrollToPosition(0);
                    mQMUIAppBarLayout.setExpanded(true, true);
                    if(!titleHintShown){
                        titleHintShown = true;
                        updateTitle();
                        PreferencesStorageUtils.setTopicClickTopBack();
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (Log.isLoggable()){
                    Log.debug(tag, "dy: ", dy);
                }

                // A negative dy means the list is moving back toward its start; once the last
                // fully visible item is past position 6 (for example position 7), the title shows
                // the hint when collapsed and the topic title otherwise.
                if (dy < 0){
                    if (!titleHintShown) {
                        if(layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() > 6) {
                            if (hasCollapsed) {
                                mCollapsingTopBarLayout.setTitle(UIUtils.getString(R.string.click_to_page_top));
                            } else {
                                updateTitle();
                            }
                        }
                    }
                }else if (dy > 0){
                    if (!titleHintShown && hasCollapsed){
                        if (Log.isLoggable()){
                            Log.info(tag, "标题恢复.......");
                        }
                        updateTitle();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.continue_layout:
                // Opens the controller's current comic with page mode 1 and detail type 0, the
                // same launch used by onComicClick.
                Comic comic = getController().getCurrentComic();
                if (comic != null){
                    LaunchComicDetail.of(comic.getId())
                            .setTitle(comic.getTitle())
                            .setPageMode(1)
                            .setDetailType(0)
                            .launch(getActivity());
                }
                break;
            case R.id.nav_left_back:
                if (getActivity() != null){
                    getActivity().onBackPressed();
                }
                break;
            case R.id.offline_entry:
                Topic topic = getController().getTopic();
                if (topic != null){
                    // Downloads are offered only for topics the user owns; the early break also
                    // keeps the new-tip dot from being dismissed for non-owned topics.
                    if(!topic.isOwn()){
                        UIUtils.showToastRes(R.string.can_not_download);
                        break;
                    }
                    if (!newTipShown){
                        mNewTipView.setVisibility(View.INVISIBLE);
                        PreferencesStorageUtils.setTopicDownloadNewTipShowed();
                    }
                    OfflineTaskManager.getInstance().openCenter(getActivity(),
                            topic.getId(), "TopicPage");
                }
                break;
            case R.id.subscribe:
                // When logged out, login starts and a flag is left in GlobalMemoryCache;
                // dispatchVisibleHint later consumes that flag and subscribes once the topic
                // reloads.
                if (KKAccountManager.getInstance().isLoggedIn()){
                    toggleSubscribe();
                }else {
                    KKAccountManager.getInstance().startLoginWithPath(getActivity(), "TopicPage");
                    GlobalMemoryCache.getInstance().put(
                            "key_need_subscribe_topic_detail_", true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onComicClick(Comic comic) {
        if (comic != null){
            LaunchComicDetail.of(comic.getId())
                    .setTitle(comic.getTitle())
                    .setPageMode(1)
                    .setDetailType(0)
                    .launch(getActivity());
        }
    }

    @Override
    public void onSortChanged(boolean ascending, TopicDetailAdapter.ComicHeaderHolder view) {
        LaunchTopicDetail param = getLaunchParams();
        if (param != null){
            getController().requestTopic(param.getTopicId(), ascending, false);
        }
    }

    @Override
    public void onTopicClick(Topic topic) {
        if (topic != null){
            LaunchTopicDetail.fromTopicId(topic.getId())
                    .setTitle(topic.getTitle())
                    .launch(getActivity());
        }
    }

    private long getTopicId(){
        // Returns 0 when the host is not a TopicDetailActivity; callers treat only ids above 0 as
        // loadable.
        return getLaunchParams() == null ? 0 : getLaunchParams().getTopicId();
    }

    private void loadTopic(){
        final long id = getTopicId();
        if (id > 0) {
            getController().requestTopic(id, true, true);
        }
    }

    private void updateTitle() {
        // Skips work on a detached or invalid fragment, and leaves the title alone when no topic
        // is loaded.
        if(UIUtils.isFragmentInvalid(this)){
            return;
        }
        if (mCollapsingTopBarLayout != null && getController().hasTopic()){
            Topic topic = getController().getTopic();
            mCollapsingTopBarLayout.setTitle(topic.getTitle());
        }
    }

    /** UI显示 */
    public void dispatchVisibleHint(boolean isAscending) {
        if (UIUtils.isActivityInvalid(getActivity())){
            return;
        }

        if (getController().hasTopic()){
            Topic topic = getController().getTopic();

            // The dot shows only for an owned topic whose tip was never dismissed; the offline
            // entry is selected for any owned topic.
            boolean canShow = topic.isOwn();
            if (newTipShown){
                mNewTipView.setVisibility(View.INVISIBLE);
            }else {
                mNewTipView.setVisibility(canShow ? View.VISIBLE : View.INVISIBLE);
            }
            mOfflineEntry.setSelected(canShow);

            updateTitle();
            mAuthorInfo.setText(UIUtils.formatString(R.string.author_text, topic.getAuthorInfo()));
            setTags(topic.getTags());
            TreatedImageLoader.loadCoverImage(getActivity(), mTopicHeader, topic.getCoverImageUrl());
            ViewCompat.setElevation(mFloatImage, UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp));
            TreatedImageLoader.loadImage(getActivity(), mFloatImage, topic.getVerticalImageUrl());
            setFavouriteState(topic.isFavourite(), true);

            // The first call attaches the adapter to the list; later calls reuse it and call
            // notifyDataSetChanged.
            if (mRecyclerView.getAdapter() == null) {
                adapter.setAscending(isAscending);
                adapter.setResponse(getController().getResponse());
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setAscending(isAscending);
                adapter.setResponse(getController().getResponse());
                adapter.notifyDataSetChanged();
            }

            mSubscribeButton.setSelected(topic.isFavourite());
            mSubscribeButton.setText(topic.isFavourite() ? R.string.action_unsubscribe
                : R.string.action_subscribe);
            // The padding is 8dp when subscribed and 12dp when not, the same values
            // setFavouriteState uses.
            mSubscribeButton.setCompoundDrawablePadding(
                topic.isFavourite() ? ScreenUtils.dip2px(getContext(), 8) : ScreenUtils.dip2px(
                    getContext(), 12));
        } else {
            mNewTipView.setVisibility(View.INVISIBLE);
            mOfflineEntry.setSelected(false);
        }
        updateCopyright();

        //登录完成后，订阅
        if (GlobalMemoryCache.getInstance().getBoolean("key_need_subscribe_topic_detail_")){
            Topic topic = getController().getTopic();
            if (topic != null && !topic.isFavourite()){
                toggleSubscribe();
            }
            GlobalMemoryCache.getInstance().remove("key_need_subscribe_topic_detail_");
        }
    }

    /**
     * Pushes the latest response into the adapter without touching the header; does nothing
     * without a topic or adapter.
     */
    public void refreshAdapter(){
        if (getController().hasTopic() && adapter != null){
            adapter.setResponse(getController().getResponse());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows "continue" only when the current comic has a positive id, can be viewed and the
     * controller reports it read; in that case the adapter also marks and highlights it, and
     * otherwise the button shows "begin".
     */
    public void updateContinueButton(){
        Comic comic = getController().getCurrentComic();
        boolean readed = comic != null && comic.getId() > 0 && comic.isCanView()
            && getController().hasRead(comic.getId());
        if (readed && adapter != null){
            adapter.setCurrentComicId(comic.getId());
            adapter.markComicRead(comic.getId());
        }
        mContinueButton.setText(readed ? R.string.continue_read : R.string.begin_read);
    }

    private void updateCopyright() {
        if (getController().hasTopic()){
            String copyright = getController().getTopic().getLicense();
            if (TextUtils.isEmpty(copyright)){
                UIUtils.setVisibility(mCopyrightView, View.INVISIBLE);
            }else {
                UIUtils.setVisibility(mCopyrightView, View.VISIBLE);
                mCopyrightView.setText(UIUtils.formatString(R.string.topic_copyright, copyright));
            }
        }else {
            UIUtils.setVisibility(mCopyrightView, View.INVISIBLE);
        }
    }

    /**
     * An existing subscription is removed only after the confirm button in the dialog; an
     * unsubscribed topic is subscribed at once, tagged with the "TopicPage" source.
     */
    private void toggleSubscribe() {
        if (getController().hasTopic()){
            final Topic topic = getController().getTopic();

            if(topic.isFavourite()){
                DialogUtils.showDoubleConfirmDialog(getActivity(),
                    UIUtils.getString(R.string.ensure_cancel_subscribe),
                    UIUtils.getString(R.string.cancel),
                    UIUtils.getString(R.string.ok),
                    new OnDoubleConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            getSubscribeController().unsubscribe(topic);
                        }
                    });
            }else {
                getSubscribeController().subscribeFromPage(topic, "TopicPage");
            }
        }
    }

    /**
     * Called with notFromEvent true from dispatchVisibleHint, it only syncs the flag; from a
     * SubscribeTopicEvent it also moves the count by one, for example from 10 to 11 on subscribe.
     * The 500 ms scale pulse 1.0 to 1.3 to 1.0 plays in both cases.
     */
    private void setFavouriteState(boolean isFavourite, boolean notFromEvent) {
        Topic topic = getController().getTopic();
        if(topic != null){
            topic.setFavourite(isFavourite);
        }

        if (!notFromEvent && topic != null){
            topic.setFavouriteCount(isFavourite ? topic.getFavouriteCount()+1 :
                topic.getFavouriteCount()-1 );

            if (adapter != null){
                adapter.addDownloadedId(0);
            }
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mSubscribeButton, "scaleX",
                1.0f, 1.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mSubscribeButton, "scaleY",
                1.0f, 1.3f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.setDuration(500);
        animSet.start();

        mSubscribeButton.setSelected(isFavourite);
        if (isFavourite){
            mSubscribeButton.setText(R.string.action_unsubscribe);
            mSubscribeButton.setCompoundDrawablePadding(ScreenUtils.dip2px(getContext(), 8));
        }else {
            mSubscribeButton.setText(R.string.action_subscribe);
            mSubscribeButton.setCompoundDrawablePadding(
                    ScreenUtils.dip2px(getContext(), 12));
        }
    }

    /**
     * Fills at most three tag views in order and hides the rest; with two tags, tag1 and tag2 show
     * and tag3 is GONE, and any tags after the third are ignored.
     */
    private void setTags(String[] tags) {
        int length = Utility.length(tags);
        if (length > 0){
            mTag1.setVisibility(View.VISIBLE);
            mTag1.setText(tags[0]);
            if (length > 1){
                mTag2.setVisibility(View.VISIBLE);
                mTag2.setText(tags[1]);
                if (length > 2){
                    mTag3.setVisibility(View.VISIBLE);
                    mTag3.setText(tags[2]);
                }else {
                    mTag3.setVisibility(View.GONE);
                }
            }else {
                mTag2.setVisibility(View.GONE);
                mTag3.setVisibility(View.GONE);
            }
        }else {
            mTag1.setVisibility(View.GONE);
            mTag2.setVisibility(View.GONE);
            mTag3.setVisibility(View.GONE);
        }
    }

    /**
     * Launch parameters come only from a TopicDetailActivity host; any other host gives null.
     */
    public LaunchTopicDetail getLaunchParams(){
        FragmentActivity activity = getActivity();
        if (activity instanceof TopicDetailActivity){
            return ((TopicDetailActivity)activity).getLaunchTopicDetail();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Undoes the onCreateView registrations and also drops any pending subscribe-after-login
        // flag, so it cannot fire on a later page.
        EventBus.getDefault().unregister(this);
        GlobalMemoryCache.getInstance().remove("key_need_subscribe_topic_detail_");
        if (mRecyclerView != null){
            mRecyclerView.clearOnScrollListeners();
        }
        KKAccountManager.getInstance().removeAccountChangeListener(this);
        if(mQMUIAppBarLayout != null){
            mQMUIAppBarLayout.removeOnOffsetChangedListener(this);
        }
        ComicPayManager.getInstance().removeListener(this);
        OfflineTaskManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.topic_detail_fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int t = appBarLayout.getTotalScrollRange();
        if (t > 0){
            if (offset < 0){
                offset = -offset;
            }
            hasCollapsed = offset == t;
            if (hasCollapsed){
                mFloatImage.setVisibility(View.INVISIBLE);
            }else {
                mFloatImage.setVisibility(View.VISIBLE);
            }

            float alpha = 1.0f - offset * 1.0f / t;
            SafelyViewHelper.setAlphaSafely(mTagLayout, alpha);
            SafelyViewHelper.setAlphaSafely(mAuthorInfo, alpha);
            SafelyViewHelper.setAlphaSafely(mCopyrightView, alpha);
            SafelyViewHelper.setTranslationSafely(mFloatImage, -offset);

            if (Log.isLoggable()){
                Log.debug(tag, "hasCollapsed: ", hasCollapsed, ", alpha: ", alpha
                        , ", verticalOffset: ", offset);
            }
        }
    }

    @Override
    public void onComicsPaid(List<Long> comicIds) {
        loadTopic();
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        if (KKAccountManager.KKAccountAction.ADD.equals(action)){
            loadTopic();
        }else if (KKAccountManager.KKAccountAction.FINISH.equals(action)
                && !KKAccountManager.getInstance().isLoggedIn()) {
            GlobalMemoryCache.getInstance().remove("key_need_subscribe_topic_detail_");
        }
    }

    @Override
    public void onTaskChanged(OfflineTask task) {
        if (getController().hasTopic() && getController().getTopic().isOwn()
                && adapter != null && task.getTopicId() == getTopicId()){
            if (task.isCompleted()){
                adapter.onComicDownloaded(task.getComicId());
            }else if (task.isPaused()){
                adapter.onComicDownloadRemoved(task.getComicId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeTopicEvent event){
        if(!UIUtils.isFragmentInvalid(this) && event != null && event.isChecked()){
            if (Utility.isEmpty(event.getTopicIds())){
                return;
            }
            if (event.containsTopicId(getTopicId())){
                setFavouriteState(event.isSubscribe(), false);
            }
            if (adapter != null){
                adapter.onFavouriteChanged(event.isSubscribe(), event.getTopicIds());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadComicEvent event){
        if (!UIUtils.isFragmentInvalid(this) && event != null && adapter != null){
            adapter.markComicRead(event.getComicId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InsertReadHistoryEvent event){
        if (UIUtils.isFragmentInvalid(this)){
            return;
        }
        if (adapter != null){
            getController().refreshComic(adapter.isAscending());
        }
    }

    @Override
    public void onItemClick(final Topic topic, Object... extras) {
        if (topic != null){
            TopicHistoryModel.queryByTopicId(topic.getId(), new UIDaoCallback() {
                @Override
                public void onCallback(Object o) {
                    openTopic((TopicHistoryModel) o);
                }

                public void openTopic(TopicHistoryModel model){
                    if (model != null && model.topicId > 0){
                        LaunchTopicDetail.fromTopicId(model.topicId)
                                .setTitle(topic.getSubTitleSafely())
                                .launch(getActivity());
                    }else {
                        LaunchTopicDetail.fromTopicId(topic.getId())
                                .launch(getActivity());
                    }
                }
            });
            BookListModuleClkModel.create()
                .triggerPage("TopicPage")
                .bookListName(topic.getSubTitleSafely())
                .topicID(topic.getId())
                .track();
        }
    }
}
