/*
 * Receives LinkedME link properties from the launching intent, turns their control parameters into
 * an IAction, and routes to it through Router. Every getter of that IAction reads from the same
 * control-parameter map, so what is shown depends only on the link. The activity never shows
 * content of its own: the finally block finishes it whether routing ran, the extra was missing, or
 * an exception was thrown.
 */
package com.fenvidor.comic.features.linkedme;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.model.IAction;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

//功能：打开指定app的元素
public class LinkedMeMiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent() != null) {
                // The key "lmLinkProperties" must match the key the sender uses;
                // UriSchemeProcessActivity puts its properties under this same key.
                LinkProperties lp = getIntent().getParcelableExtra("lmLinkProperties");
                if (lp != null) {
                    if (Log.isDebugEnabled()) {
                        Log.debug("LinkedME-Demo", "Channel " + lp.getChannel());
                        Log.debug("LinkedME-Demo", "control params " + lp.getControlParams());
                        Log.debug("LinkedME-Demo", "link(深度链接) " + lp.getLMLink());
                        Log.debug("LinkedME-Demo", "是否为新安装 " + lp.isLMNewUser());
                    }

                    // The map is raw, so each getter below casts its value to String. A value of
                    // any other type makes that getter throw ClassCastException when it is called.
                    final HashMap params = lp.getControlParams();

                    Router.fromAction(new IAction() {
                        @Override
                        public long getId() {
                            // The id and the item type are fixed at 0, so only values taken from
                            // the link affect routing.
                            return 0;
                        }

                        @Override
                        public int getActionType() {
                            // The "action_type" string is passed to Utility.parseInt with 1 as the
                            // second argument.
                            return Utility.parseInt((String)params.get("action_type"),1);
                        }


                        @Override
                        public int getItemType() {
                            return 0;
                        }

                        @Override
                        public String getActionUrl() {
                            return (String)params.get("action_url");
                        }

                        @Override
                        public String getTitle() {
                            return (String)params.get("title");
                        }

                        @Override
                        public long getTargetId() {
                            return Utility.parseLong((String)params.get("target_id"));
                        }

                        @Override
                        public String getHybridUrl() {
                            // "target_web_url" takes priority. "hybrid_url" is used only when it
                            // is null or empty: for example, target_web_url "" and hybrid_url "h"
                            // give "h".
                            String string = (String)params.get("target_web_url");
                            if (TextUtils.isEmpty(string))
                            string = (String)params.get("hybrid_url");
                            return string;
                        }
                    }).launch(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Finishing in finally closes this pass-through screen on every path, including a null
            // intent, a missing extra or a routing exception.
            finish();
        }

    }
}
