/*
 * Entry point for URI-scheme intents. A URI with query parameters is copied into LinkedME
 * LinkProperties and forwarded to LinkedMeMiddleActivity. Any other URI starts the app's own
 * launch intent with the incoming flags instead. onNewIntent keeps getIntent current, so that
 * onResume checks the flags of the latest intent when it decides to finish.
 */
package com.fenvidor.comic.features.linkedme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.util.LinkProperties;

public class UriSchemeProcessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A link that names a target (action_type, target_id, ... as query parameters) is handed
        // to LinkedMeMiddleActivity as LinkedME's link properties, which routes to it.
        Uri data = getIntent().getData();
        // isHierarchical is tested first because getQueryParameterNames throws
        // UnsupportedOperationException on opaque URIs such as "mailto:x".
        if (data != null && data.isHierarchical() && !data.getQueryParameterNames().isEmpty()) {
            LinkProperties properties = new LinkProperties().setLMLink(data.toString());
            for (String name : data.getQueryParameterNames()) {
                // Each name is visited once, and getQueryParameter returns its first value, so
                // "?a=1&a=2" stores a=1.
                properties.addControlParameter(name, data.getQueryParameter(name));
            }
            Intent middle = new Intent(this, LinkedMeMiddleActivity.class);
            middle.putExtra("lmLinkProperties", properties);
            startActivity(middle);
            finish();
            return;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        //断言，断定参数不能为空
        assert intent != null;
        // The caller's flags are copied onto the launch intent, so the app opens the way the
        // incoming intent asked.
        intent.setFlags(getIntent().getFlags());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // finish if this is not a new intent
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would keep returning the first intent, and onResume would
        // test stale flags.
        setIntent(intent);
    }
}
