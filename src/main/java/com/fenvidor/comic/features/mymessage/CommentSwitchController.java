/*
 * Controls the titleTips banner of MyMessageActivity and where a tap on it leads. Both methods
 * check system notification permission first. With permission granted, the banner follows the
 * server's reply-remind switch and a tap opens the in-app settings. Without permission, the banner
 * always shows and a tap opens the system notification settings.
 */
package com.fenvidor.comic.features.mymessage;

import android.view.View;

import com.fenvidor.comic.features.setting.SettingActivity;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.model.SwitchResponse;
import com.fenvidor.comic.util.NotificationPermissionUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;

public class CommentSwitchController {

    private MyMessageActivity activity;
    private RetrofitErrorUtil.Interceptor interceptor;

    public CommentSwitchController(MyMessageActivity activity) {
        this.activity = activity;
        // The interceptor returns true for every error code and message it is given.
        this.interceptor = new RetrofitErrorUtil.Interceptor() {
            @Override
            public boolean intercept(int code, String message) {
                return true;
            }
        };
    }

	public void refreshSwitch() {
		if(NotificationPermissionUtils.isNotificationEnabled()) {
			APIRestClient.getInstance().loadSwitch(new InterceptorCallback<SwitchResponse>(activity, interceptor) {
				@Override
				protected void onSuccess(SwitchResponse response) {
					// The banner is hidden only when reply reminders are on. If the request fails,
					// onSuccess is not reached and the visibility is left as it was.
					UIUtils.setVisibility(activity.titleTips, response.isReplyRemindOpen() ? View.GONE : View.VISIBLE);
				}
			});
		} else {
			// Without notification permission, the banner is shown at once and no request is made.
			UIUtils.setVisibility(activity.titleTips, View.VISIBLE);
		}
	}

    public void openCommentSetting() {
        if(NotificationPermissionUtils.isNotificationEnabled()) {
            activity.startActivity(SettingActivity.createIntent(activity));
        } else {
            NotificationPermissionUtils.openNotificationSettings(activity);
        }
    }
}
