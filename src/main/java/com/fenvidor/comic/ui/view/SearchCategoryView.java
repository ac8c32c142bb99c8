/*
 * Search-result card for a category module: a title row that opens a search-more page, and a
 * horizontal list of matching comics. bindModule stores the module as layoutContent's tag. The
 * title click and the item-click tracking both read it back from there, so clicks carry module
 * data only after a bind. Item taps go to the listener passed to bindModule and are tracked with
 * the module title.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchSearchMore;
import com.fenvidor.comic.rest.model.SearchCategoryModule;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.ui.SearchHzTopicAdapter;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.util.HtmlUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.SearchTypeClkModel;

import java.util.List;

public class SearchCategoryView extends BaseLinearLayout implements View.OnClickListener {


    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;

    @BindView(R.id.topic_title)
    View topicTitle;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.search_history_divide_v)
    View divideView;

    //点击回调
    private OnRecyclerViewItemClickListener<SearchComic> itemClickListener;

    public SearchCategoryView(Context context) {
        this(context, null);
    }

    public SearchCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_category_card;
    }

    @Override
    protected void initViews() {
        // Binding must come first, since layoutContent is null until then.
        ButterKnife.bind(this, this);
        layoutContent.setOnClickListener(this);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        setOrientation(VERTICAL);
    }

    /**
     * 设置模块数据
     *
     * @param searchCategoryModule
     */
    public void bindModule(SearchCategoryModule searchCategoryModule, OnRecyclerViewItemClickListener<SearchComic> listener,int position) {
        this.itemClickListener = listener;
        // The tag is the only link from the click handlers back to this module.
        layoutContent.setTag(searchCategoryModule);
        // Title text is built by HtmlUtils from the module's display title and title, with FF6060
        // as the highlight colour.
        title.setText(HtmlUtils.toHighlightedHtml("FF6060", searchCategoryModule.getTitleShow(), searchCategoryModule.getTitle(), true));

        // An empty hit list hides both divider and list; getCategory must not return null here.
        if (Utility.isEmpty(searchCategoryModule.getCategory().getHits())) {
            divideView.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
        } else {
            divideView.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            // A new layout manager and adapter are created on every bind.
            initRecyclerView(searchCategoryModule.getCategory().getHits());
        }
        // The topic header shows only past the first two positions: 0 or 1 hides it, 2 shows it.
        if (position <= 1) {
            topicTitle.setVisibility(GONE);
        } else {
            topicTitle.setVisibility(VISIBLE);
        }
    }

    private void initRecyclerView(List<SearchComic> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        SearchHzTopicAdapter adapter = new SearchHzTopicAdapter(getContext(), list, new OnRecyclerViewItemClickListener<SearchComic>() {
            @Override
            public void onItemClick(SearchComic hit, Object... optionalValues) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(hit);
                    // Tracking happens only when a listener is set, and it sends the tapped
                    // comic's topic id.
                    SearchTypeClkModel.build().setTypeModuleName(getTitle()).setTopicID(hit.getTopicId()).track();
                }
            }
        },4);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_content:
                // The tag check makes taps before any bind do nothing.
                if (v.getTag() instanceof SearchCategoryModule) {
                    SearchCategoryModule searchCategoryModule = (SearchCategoryModule) v.getTag();
                    // The title-row click is tracked with topic id 0, while item clicks send the
                    // comic's own topic id.
                    SearchTypeClkModel.build().setTypeModuleName(searchCategoryModule.getTitle()).setTopicID(0L).track();
                    // Opens the more-results page with the module title as the query and the
                    // module id as the sequence.
                    LaunchSearchMore.obtain().setQuery(searchCategoryModule.getTitle()).setSequence(searchCategoryModule.getId()).launch(getContext());
                }
                break;
        }
    }

    /**
     * Returns an empty string when no module has been bound.
     */
    private String getTitle(){
        return layoutContent.getTag() instanceof  SearchCategoryModule ? ((SearchCategoryModule)layoutContent.getTag()).getTitle() : "";
    }
}
