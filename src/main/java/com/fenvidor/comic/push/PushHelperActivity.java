package com.fenvidor.comic.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opened when a push notification is tapped: the XG channel opens the push scheme
 * (xgscheme://com.fenvidor.comic.xg.push/notify_xg_push_helper?push_data=...), the OPPO channel
 * passes the same payload as the "push_data" extra.
 */
public class PushHelperActivity extends PushActivity {
    public static final String KEY_PUSH_DATA = "push_data";

    @Override
    public String getCustomContent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // The extra wins. The URI query is read only when the extra is missing or empty.
        String pushData = intent.getStringExtra(KEY_PUSH_DATA);
        if (TextUtils.isEmpty(pushData)) {
            Uri uri = intent.getData();
            // getQueryParameter throws on opaque URIs, hence the check. The result is null when
            // neither source holds data.
            if (uri != null && uri.isHierarchical()) {
                pushData = uri.getQueryParameter(KEY_PUSH_DATA);
            }
        }
        return pushData;
    }
}
