/*
 * Onboarding screen where the user picks male or female, with female preselected. Clicks arrive
 * through onViewClicked. The check button opens the tag screen with the chosen gender, while skip
 * opens the main screen directly and records a skipped selection. Tab indices come from the
 * LaunchGuide read from the intent, or are 0 when it is absent. The screen finishes itself when a
 * NavToHomepageEvent arrives, including the one it posts on skip.
 */
package com.fenvidor.comic.features.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.NavToHomepageEvent;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchGuide;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.ColdStartUserSelectionModel;
import com.fenvidor.library.tracker.entity.VisitSexSelectPageModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideGenderActivity extends BaseActivity {

    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    private String gender;
    private LaunchGuide launchGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_gender);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent can close this screen once the
        // home page is opened later in the flow.
        EventBus.getDefault().register(this);

        launchGuide = (LaunchGuide) LaunchGuide.fromIntent(getIntent());

        // gender starts as null, so this first call always passes the equality check and applies
        // the female styling.
        updateGenderSelection("female");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackRouterManger.getInstance().switchToNode(16);
        VisitSexSelectPageModel
                .create()
                .curPage(TrackRouterManger.getInstance().getCurrentPage())
                .track();
    }

    @OnClick({R.id.btn_check, R.id.tv_skip, R.id.tv_male, R.id.tv_female})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_check:
                goToTagSelection();
                break;
            case R.id.tv_male:
                updateGenderSelection("male");
                break;
            case R.id.tv_female:
                updateGenderSelection("female");
                break;
            case R.id.tv_skip:
                skipToHome();
                break;
        }
    }

    /**
     * Choosing the gender already selected returns early. Only "male" and "female" change the
     * views; any other value is stored without restyling.
     */
    private void updateGenderSelection(String gender) {
        if (TextUtils.equals(gender, this.gender))
            return;

        this.gender = gender;

        if (TextUtils.equals(this.gender, "male")) {
            ivGender.setBackgroundResource(R.drawable.ic_guide_male);
            tvMale.setBackgroundResource(R.drawable.shape_primary_left_circle);
            tvMale.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvFemale.setBackgroundResource(R.drawable.shape_fff4f5_right_circle);
            tvFemale.setTextColor(UIUtils.primaryColor);
        } else if (TextUtils.equals(this.gender, "female")) {
            ivGender.setBackgroundResource(R.drawable.ic_guide_female);
            tvMale.setBackgroundResource(R.drawable.shape_fff4f5_left_circle);
            tvMale.setTextColor(UIUtils.primaryColor);
            tvFemale.setBackgroundResource(R.drawable.shape_primary_right_circle);
            tvFemale.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    private void skipToHome() {
        if (launchGuide != null) {
            // The guide's step is passed as the sub-tab index and its gender value as the tab
            // index. Without a LaunchGuide, both are 0.
            LaunchMain.obtain()
                    .setSubTabIndex(launchGuide.getStep())
                    .setTabIndex(launchGuide.getGender())
                    .launch(this);
        } else {
            LaunchMain.obtain()
                    .setSubTabIndex(0)
                    .setTabIndex(0)
                    .launch(this);
        }
        // Posting the event also closes this activity through its own onEvent, as well as any
        // other subscriber.
        new NavToHomepageEvent().post();

        // Recorded with isSkip true and whichever gender is currently selected.
        ColdStartUserSelectionModel.create()
                .triggerPage(TrackRouterManger.getInstance().getCurrentPage())
                .isSkip(true)
                .sexSelect(gender)
                .track();
    }

    private void goToTagSelection() {
        if (launchGuide != null) {
            // Unlike skip, this only starts the tag screen and leaves this one open until the
            // event arrives.
            startActivity(GuideTagActivity.newIntent(this, gender, launchGuide.getStep(), launchGuide.getGender()));
        } else {
            startActivity(GuideTagActivity.newIntent(this, gender, 0, 0));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavToHomepageEvent event) {
        // finish is not called when UIUtils reports the activity as already invalid.
        if (!UIUtils.isActivityInvalid(this)) {
            finish();
        }
    }
}
