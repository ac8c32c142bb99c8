package com.fenvidor.comic.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.fragment.EditUserFragment;
import com.fenvidor.comic.ui.GestureBaseActivity;

/**
 * Hosts the profile editing page (avatar, nickname, gender, birthday). EditUserFragment brings
 * its own top bar, so the activity is only a container for it.
 */
public class EditUserActivity extends GestureBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EditUserActivity.class);
        // A non-activity context has no task to join, so the activity needs a new one.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the fragment manager find the fragment again after recreation.
        container.setId(R.id.layout_container);
        setContentView(container);
        // After recreation the manager restores the fragment, so adding it again would stack a
        // second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_container, new EditUserFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo pages answer to the activity; the fragment that asked for them handles it.
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
