/*
 * Waiting screen that sends the chosen gender and tags to the server, spins a radar image, and
 * checks every 2 seconds whether the request has reported back. Once it has, or when skip is
 * pressed, it opens the main screen at the tab and sub-tab passed in, posts NavToHomepageEvent,
 * records the selection with isSkip false and finishes. The handler holds the activity weakly, and
 * its queued messages are cleared on skip and in onDestroy.
 */
package com.fenvidor.comic.features.guide;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.NavToHomepageEvent;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.ColdStartUserSelectionModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuideLoadingActivity extends BaseActivity {
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_radar)
    ImageView ivRadar;
    @BindView(R.id.btn_skip)
    TextView btnSkip;
    private String gender;
    private List<String> tags;
    private int tagIndex;
    private int startFrom;
    private Handler handler;
    private boolean dataLoaded;
    private ObjectAnimator radarAnimator;

    /**
     * The extras written here use the same keys that setupLoading reads. Tags travel as a
     * Serializable ArrayList.
     */
    public static Intent createIntent(Context context, String gender, ArrayList<String> tags, int tagIndex, int startFrom) {
        Intent intent = new Intent(context, GuideLoadingActivity.class);
        intent.putExtra("flag_gender", gender);
        intent.putExtra("flag_tags", tags);
        intent.putExtra("flag_index", tagIndex);
        intent.putExtra("flag_start_from", startFrom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_loading);
        ButterKnife.bind(this);

        setupLoading();
    }

    private void setupLoading() {
        Intent intent = getIntent();
        gender = intent.getStringExtra("flag_gender");
        // getSerializableExtra returns null when the extra is absent, so tags may be null.
        tags = (ArrayList<String>) intent.getSerializableExtra("flag_tags");
        tagIndex = intent.getIntExtra("flag_index", 0);
        startFrom = intent.getIntExtra("flag_start_from", 0);

        // Any gender other than "male", including null, shows the female image.
        ivGender.setBackgroundResource(TextUtils.equals(gender, "male") ?
                R.drawable.ic_guide_loading_male : R.drawable.ic_guide_loading_female);

        // One full turn from 0 to 360 degrees every 2000 ms, repeated without end at constant
        // speed.
        radarAnimator = ObjectAnimator.ofFloat(ivRadar, "rotation", new float[]{0, 360}).setDuration(2000);
        radarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radarAnimator.setInterpolator(new LinearInterpolator());

        handler = new MyHandler(this);
        // The first check comes after 2 seconds, so the screen stays up at least that long even if
        // the request finishes at once.
        handler.sendEmptyMessageDelayed(1, 2000);

        submitPreferences(gender, tags);
    }

    private void submitPreferences(String gender, List<String> tags) {
        APIRestClient.getInstance().setGuideTags(gender, tags, new SimpleCallback<EmptyDataResponse>(this) {
            @Override
            protected void onLoadingChanged(boolean responded) {
                // dataLoaded is set whatever the value of responded, so the next poll ends the
                // screen in either case.
                dataLoaded = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started in onResume and ended in onStop, so the animation runs only while the screen is
        // in the foreground.
        radarAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        radarAnimator.end();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued polls stops handleMessage from opening the main screen after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static and holding a weak reference, so delayed messages still queued do not keep the
     * activity reachable. handleMessage returns early when the reference is gone or UIUtils
     * reports the activity as invalid.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GuideLoadingActivity> activityRef;

        public MyHandler(GuideLoadingActivity activity) {
            activityRef = new WeakReference<GuideLoadingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuideLoadingActivity activity = activityRef.get();
            if (UIUtils.isActivityInvalid(activity))
                return;

            switch (msg.what) {
                case 1:
                    if (activity.dataLoaded) {
                        activity.finishGuide();
                        activity.finish();
                    } else {
                        // The request has not reported back yet, so polling repeats in 2 seconds
                        // until it does.
                        sendEmptyMessageDelayed(1, 2000);
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.btn_skip)
    public void onViewClicked() {
        // Cancelling the poll first stops finishGuide from running a second time.
        handler.removeCallbacksAndMessages(null);
        finishGuide();
        finish();
    }

    private void finishGuide() {
        // startFrom picks the main tab and tagIndex picks the sub-tab.
        LaunchMain.obtain()
                .setTabIndex(startFrom)
                .setSubTabIndex(tagIndex)
                .launch(this);
        new NavToHomepageEvent().post();
        // The tags are recorded joined by commas, with isSkip false even when the skip button led
        // here.
        ColdStartUserSelectionModel.create()
                .triggerPage(TrackRouterManger.getInstance().getPageById(17))
                .isSkip(false)
                .sexSelect(gender)
                .labelSelect(Utility.join(tags, ","))
                .track();
    }
}
