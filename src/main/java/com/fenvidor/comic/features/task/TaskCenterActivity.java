/*
 * Hosts a TaskCenterFragment in a DefaultFragmentActivity and sets up its top bar with a back
 * button and the task center title. newIntent builds the intent that launches it.
 */
package com.fenvidor.comic.features.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.DefaultFragmentActivity;

public class TaskCenterActivity extends DefaultFragmentActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, TaskCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is set up after super.onCreate, which provides topBar.
        initToolbar();
    }

    private void initToolbar() {
        this.topBar.setBackgroundDividerEnabled(false);
        // The back image button simply finishes the activity.
        this.topBar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        this.topBar.setTitle(getString(R.string.task_center_title));
    }

    @Override
    protected Fragment createFragment() {
        // The base activity calls this to obtain the single fragment it shows.
        return new TaskCenterFragment();
    }

    @Override
    protected boolean shouldHandleGesture(MotionEvent event) {
        // Answers false for every motion event, so the base class never handles gestures here.
        return false;
    }
}
