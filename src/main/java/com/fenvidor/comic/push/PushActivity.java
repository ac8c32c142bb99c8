/*
 * Invisible trampoline activity for push payloads. Subclasses extract the payload string from the
 * launching intent. It is dispatched through KKPushManager, with click tracking in the callback.
 * An empty or unhandled payload launches a fallback route carrying an empty KKPushMessage, and the
 * activity finishes in onCreate on every path.
 */
package com.fenvidor.comic.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.push.entity.KKCustomMessage;
import com.fenvidor.comic.push.entity.KKPushMessage;
import com.fenvidor.library.util.log.Log;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class PushActivity extends RxAppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏与标题栏；
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String pushData = getCustomContent(getIntent());
        if (TextUtils.isEmpty(pushData) || !handlePushContent(pushData)) {
            // fallback route when the push payload can't be handled
            Router.fromActionType(8).withObject((Object) new KKPushMessage()).launch(PushActivity.this);
            if (Log.isDebug()) {
                Log.debug("WXXGPush", getClass().getSimpleName(), "#onCreate......");
            }
        }
        // finish runs on every path, so this activity never stays on screen after routing.
        finish();
    }


    /**
     * The callback fires on both dispatch outcomes, but PushTracker skips the click when the
     * message is null or lacks a task id.
     */
    private boolean handlePushContent(String pushContent) {
        return !TextUtils.isEmpty(pushContent)
                && KKPushManager.getInstance().dispatchMessage(PushActivity.this, pushContent, new PushAction() {
            @Override
            public void onMessage(KKCustomMessage message) {
                PushTracker.trackClick(PushActivity.this, message);
            }
        });
    }



    /**
     * Returns the raw payload from the intent; null or empty sends the user to the fallback route.
     */
    public abstract String getCustomContent(Intent intent);

}
