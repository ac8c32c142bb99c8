package com.fenvidor.comic.features.topic.detail;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.ui.BaseActivity;

/**
 * Hosts {@link TopicDetailFragment}, which reads its topic from {@link #getLaunchTopicDetail()}.
 */
public class TopicDetailActivity extends BaseActivity {

    private LaunchTopicDetail launchTopicDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the fragment is created, since the fragment asks for it while building its views.
        launchTopicDetail = (LaunchTopicDetail) LaunchTopicDetail.fromIntent(getIntent());
        // super.onCreate may restore the fragment, which reads launchTopicDetail at once, so the
        // field is set first.
        super.onCreate(savedInstanceState);
        // No launch data means nothing to show; the activity closes before any view is built.
        if (launchTopicDetail == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.layout_container);
        setContentView(container);
        // After recreation the fragment is already restored; adding another would stack two.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_container, new TopicDetailFragment())
                    .commitAllowingStateLoss();
        }
    }

    public LaunchTopicDetail getLaunchTopicDetail() {
        return launchTopicDetail;
    }
}
