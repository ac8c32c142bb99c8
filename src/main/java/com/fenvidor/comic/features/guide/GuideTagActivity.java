/*
 * Shows a three-column grid of interest tags during onboarding and lets the user pick some before
 * going on. onCreate binds the views, requests guide tags into the shared tags list, and after
 * three seconds fills built-in tags if no response has arrived. The adapter flips each tag's
 * checked flag and then calls onItemClick, which keeps hasSelection current. The confirm button
 * sends gender, the checked tag names, index and startFrom to GuideLoadingActivity. Skip launches
 * the main screen and posts NavToHomepageEvent, which this activity also listens for in order to
 * finish.
 */
package com.fenvidor.comic.features.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.NavToHomepageEvent;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.GuideTagResponse;
import com.fenvidor.comic.rest.model.Tag;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.GridItemDecoration;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.ColdStartUserSelectionModel;
import com.fenvidor.library.tracker.entity.VisitInterestLabelSelectPageModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideTagActivity extends BaseActivity implements OnRecyclerViewItemClickListener<Tag> {
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.btn_check)
    TextView btnCheck;

    private GuideTagAdapter adapter;
    /**
     * One list instance, handed to the adapter in initView; both loaders clear and refill it in
     * place rather than replacing it, so the adapter always sees the current contents.
     */
    private List<Tag> tags;
    private String gender;
    private int index;
    private int startFrom;
    /**
     * Set only by a successful response; once true, the delayed fallback in fillDefaultTags
     * returns without touching the list.
     */
    private boolean dataLoaded;
    /**
     * Tells whether any tag is checked; recomputed on every tag click and read when the confirm
     * button is pressed.
     */
    private boolean hasSelection = false;

    /**
     * The three extras are read back in initView, where both ints default to 0 when absent.
     */
    public static Intent newIntent(Context context, String gender, int defaultBookCityIndex, int startFrom) {
        Intent intent = new Intent(context, GuideTagActivity.class);
        intent.putExtra("flag_gender", gender);
        intent.putExtra("flag_index", defaultBookCityIndex);
        intent.putExtra("flag_start_from", startFrom);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_tag);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy so that a NavToHomepageEvent can close
        // this screen.
        EventBus.getDefault().register(this);
        // initView must run before loadTags, because the response callback writes into tags and
        // adapter, which initView creates; ButterKnife.bind must come first because initView uses
        // rvTag.
        initView();
        loadTags();
        // Fall back to the local tags if the request has not returned in time
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against the activity having been destroyed during the 3000 ms wait.
                if (!UIUtils.isActivityInvalid(GuideTagActivity.this))
                    fillDefaultTags();
            }
        }, 3000L);
    }

    private void initView() {
        Intent intent = getIntent();
        gender = intent.getStringExtra("flag_gender");
        index = intent.getIntExtra("flag_index", 0);
        startFrom = intent.getIntExtra("flag_start_from", 0);
        tags = new ArrayList<>();
        adapter = new GuideTagAdapter();
        adapter.setItems(tags);
        adapter.setItemClickListener(this);
        // Three columns; the decoration below is built with the same span count of 3, so the two
        // values must change together.
        rvTag.setLayoutManager(new GridLayoutManager(this, 3));
        GridItemDecoration decoration = new GridItemDecoration(3, UIUtils.dp2px(25.0F), UIUtils.dp2px(16.0F), false);
        decoration.setIncludeEdge(false);
        rvTag.addItemDecoration(decoration);
        rvTag.setAdapter(adapter);
        // With change animations off, the notifyItemChanged from a tag toggle rebinds the cell
        // without a cross-fade.
        UIUtils.setChangeAnimationsEnabled(rvTag, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker is switched to node 17 before getCurrentPage is read, so the visit is
        // recorded against that node.
        TrackRouterManger.getInstance().switchToNode(17);
        VisitInterestLabelSelectPageModel.create().curPage(TrackRouterManger.getInstance().getCurrentPage()).track();
    }

    private void loadTags() {
        // Only success is handled; if onSuccess never runs, dataLoaded stays false and the
        // 3-second fallback fills the built-in tags.
        APIRestClient.getInstance().loadGuideTags(new SimpleCallback<GuideTagResponse>(this) {
            @Override
            protected void onSuccess(GuideTagResponse data) {
                dataLoaded = true;
                showTags(data);
            }
        });
    }

    /**
     * Fills nine built-in tags, one set when gender equals "male" and the other set for any other
     * value, null included; it does nothing once a response has arrived or the activity is gone.
     */
    private void fillDefaultTags() {
        if (dataLoaded || UIUtils.isActivityInvalid(this))
            return;
        tags.clear();
        if (TextUtils.equals(gender, "male")) {
            tags.add(new Tag(UIUtils.getString(R.string.qihuan), R.drawable.ic_qihuan));
            tags.add(new Tag(UIUtils.getString(R.string.xuanhuan), R.drawable.ic_xuanhuan));
            tags.add(new Tag(UIUtils.getString(R.string.rexue), R.drawable.ic_rexue));
            tags.add(new Tag(UIUtils.getString(R.string.hougong), R.drawable.ic_hougong));
            tags.add(new Tag(UIUtils.getString(R.string.gaoxiao), R.drawable.ic_gaoxiao));
            tags.add(new Tag(UIUtils.getString(R.string.maoxian), R.drawable.ic_maoxian));
            tags.add(new Tag(UIUtils.getString(R.string.jingsong), R.drawable.ic_jingsong));
            tags.add(new Tag(UIUtils.getString(R.string.xiaoyuan), R.drawable.ic_xiaoyuan));
            tags.add(new Tag(UIUtils.getString(R.string.wanjie), R.drawable.ic_wanjie));
        } else {
            tags.add(new Tag(UIUtils.getString(R.string.zongcai), R.drawable.ic_zongcai));
            tags.add(new Tag(UIUtils.getString(R.string.danmei), R.drawable.ic_danmei));
            tags.add(new Tag(UIUtils.getString(R.string.lianai), R.drawable.ic_lianai));
            tags.add(new Tag(UIUtils.getString(R.string.gongdou), R.drawable.ic_gongdou));
            tags.add(new Tag(UIUtils.getString(R.string.dushi), R.drawable.ic_dushi));
            tags.add(new Tag(UIUtils.getString(R.string.xiaoyuan), R.drawable.ic_xiaoyuan));
            tags.add(new Tag(UIUtils.getString(R.string.chuanyue), R.drawable.ic_chuanyue));
            tags.add(new Tag(UIUtils.getString(R.string.gaoxiao), R.drawable.ic_gaoxiao));
            tags.add(new Tag(UIUtils.getString(R.string.jingsong), R.drawable.ic_jingsong));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the response's female tags when gender equals "female" and its male tags otherwise. If
     * this runs after fillDefaultTags, the built-in tags and their checked flags are replaced.
     */
    private void showTags(GuideTagResponse data) {
        tags.clear();
        // The local tags shadows the field, which is why the next line writes this.tags.
        List<Tag> tags = TextUtils.equals(this.gender, "female") ? data.getFemaleTags() : data.getMaleTags();
        Utility.addAll(this.tags, tags);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Tag tag, Object... e) {
        // The adapter has already flipped the tag. If it is now checked, the result is true
        // without scanning; otherwise hasCheckedTag looks for any other checked tag, so unchecking
        // the only checked tag gives false.
        hasSelection = tag.isChecked() || hasCheckedTag();
    }


    @OnClick({R.id.btn_before, R.id.btn_check, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_before:
                finish();
                break;
            case R.id.btn_check:
                // Continues only when at least one tag is checked; otherwise a hint toast is shown
                // and the screen stays.
                if (hasSelection) {
                    startActivity(GuideLoadingActivity.createIntent(this, gender, getCheckedTags(), index, startFrom));
                } else {
                    Toast.makeText(this, R.string.guide_check_hint, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_skip:
                skip();
                break;
        }
    }

    /**
     * Returns the names of checked tags in list order, or an empty list when none are checked or
     * the list is empty.
     */
    private ArrayList<String> getCheckedTags() {
        ArrayList<String> tags = new ArrayList<>();
        if (!Utility.isEmpty(this.tags)) {
            for (Tag tag : this.tags) {
                if (tag.isChecked()) tags.add(tag.getTag());
            }
        }
        return tags;
    }

    private boolean hasCheckedTag() {
        if (!Utility.isEmpty(this.tags)) {
            for (Tag tag : this.tags) {
                if (tag.isChecked()) return true;
            }
        }
        return false;
    }

    /**
     * Launches the main screen with index as sub-tab and startFrom as tab. It then posts
     * NavToHomepageEvent so subscribers, this activity included, finish, and tracks a skip along
     * with whatever tags were checked, joined by commas.
     */
    private void skip() {
        LaunchMain
                .obtain()
                .setSubTabIndex(index)
                .setTabIndex(startFrom)
                .launch(this);
        new NavToHomepageEvent().post();

        ColdStartUserSelectionModel.create()
                .triggerPage(TrackRouterManger.getInstance().getCurrentPage())
                .isSkip(true)
                .sexSelect(gender)
                .labelSelect(Utility.join(getCheckedTags(), ","))
                .track();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so finish is called there; the check skips it when the activity is
     * already invalid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavToHomepageEvent e) {
        if (!UIUtils.isActivityInvalid(this))
            finish();
    }
}
