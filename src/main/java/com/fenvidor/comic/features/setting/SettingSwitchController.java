/*
 * Runs the three switches on SettingActivity. The low-traffic switch is stored only in local
 * preferences, while the update and reply reminder switches mirror server settings:
 * syncSwitchStates loads them, or shows them off when notifications are disabled, and every
 * checked change is sent with setSwitch. onClick handles some taps itself and returns true for
 * them: asking for login, confirming that update reminders should be turned off, and asking for
 * notification permission. Every request uses an interceptor that accepts every error.
 */
package com.fenvidor.comic.features.setting;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.model.SwitchResponse;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.NotificationPermissionUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.ui.view.SwitchButton;

public class SettingSwitchController implements SwitchButton.OnCheckedChangeListener,
    SwitchButton.OnClickListener {

  /**
   * Shared by every request here; it returns true for any error status and message.
   */
  private RetrofitErrorUtil.Interceptor interceptor;

  private SettingActivity activity;

  public SettingSwitchController(SettingActivity settingActivity) {
    this.activity = settingActivity;
    interceptor = new RetrofitErrorUtil.Interceptor() {
      @Override
      public boolean intercept(int errorStatus, String errorMessage) {
        return true;
      }
    };
    // Only the traffic switch gets its starting state locally; the reminder switches get theirs
    // from syncSwitchStates.
    activity.switchTraffic.setCheck(PreferencesStorageUtils.isLowTrafficSwitchOpen());
    activity.switchTraffic.setOnCheckedChangedListener(this);
    activity.switchUpdate.setOnCheckedChangedListener(this);
    activity.switchReply.setOnCheckedChangedListener(this);
    // The effect stays off on the reminder switches until their real state is known, and
    // syncSwitchStates turns it back on.
    activity.switchUpdate.getSwitchView().setEnableEffect(false);
    activity.switchReply.getSwitchView().setEnableEffect(false);
    activity.switchUpdate.getSwitchView().setOnClickListener(this);
    activity.switchReply.getSwitchView().setOnClickListener(this);
  }

  public void syncSwitchStates() {
    // Without notification permission both reminders show as off and the server is not asked.
    if (!NotificationPermissionUtils.isNotificationEnabled()) {
      activity.switchUpdate.setCheck(false);
      activity.switchReply.setCheck(false);
      activity.switchUpdate.getSwitchView().setEnableEffect(true);
      activity.switchReply.getSwitchView().setEnableEffect(true);
      return;
    }
    APIRestClient.getInstance().loadSwitch(
        new InterceptorCallback<SwitchResponse>(activity, interceptor) {
          @Override
          protected void onSuccess(SwitchResponse switchResponse) {
            // The server's stored reminder settings set both switches before their effect is
            // enabled.
            activity.switchUpdate.setCheck(switchResponse.isUpdateRemindOpen());
            activity.switchReply.setCheck(switchResponse.isReplyRemindOpen());
            activity.switchUpdate.getSwitchView().setEnableEffect(true);
            activity.switchReply.getSwitchView().setEnableEffect(true);
          }
        });
  }

  @Override
  public void onCheckedChanged(SwitchButton view, boolean isChecked) {
    // Switches are told apart by comparing the inner SwitchButton; traffic is saved locally, while
    // update and reply send their key and current checked value to the server.
    if (view == activity.switchTraffic.getSwitchView()) {
      PreferencesStorageUtils.setLowTrafficSwitch(isChecked);
    } else if (view == activity.switchUpdate.getSwitchView()) {
      APIRestClient.getInstance()
          .setSwitch("update_remind", activity.switchUpdate.isChecked(),
              new InterceptorCallback(activity, interceptor));
    } else if (view == activity.switchReply.getSwitchView()) {
      APIRestClient.getInstance()
          .setSwitch("reply_remind", activity.switchReply.isChecked(),
              new InterceptorCallback(activity, interceptor));
    }
  }

  @Override
  public boolean onClick(SwitchButton view, boolean isChecked) {
    if (view == activity.switchUpdate.getSwitchView()) {
      // Without a login the tap opens login with the "SetUpPage" path and the switch is not
      // handled further.
      if (!KKAccountManager.getInstance().isLoggedIn()) {
        KKAccountManager.getInstance().startLoginWithPath(activity, "SetUpPage");
        return true;
      }
      // Turning update reminders off needs a confirm dialog, and only its confirm sets the switch
      // off.
      if (isChecked) {
        DialogUtils.showDoubleConfirmDialogSimple(
            activity, UIUtils.getString(R.string.close_update_switch),
            new OnDoubleConfirmListener() {
              @Override
              public void onCancel() {

              }

              @Override
              public void onConfirm() {
                activity.switchUpdate.setCheck(false);
              }
            });
        return true;
      }
      // Turning update reminders on without notification permission opens the permission dialog.
      if (!NotificationPermissionUtils.isNotificationEnabled()) {
        showNotificationPermissionDialog();
        return true;
      }
    } else if (view == activity.switchReply.getSwitchView()) {
      if (!KKAccountManager.getInstance().isLoggedIn()) {
        KKAccountManager.getInstance().startLoginWithPath(activity, "SetUpPage");
        return true;
      }
      // For reply reminders, turning off needs no confirm, and only turning on checks notification
      // permission.
      if (!isChecked) {
        if (!NotificationPermissionUtils.isNotificationEnabled()) {
          showNotificationPermissionDialog();
          return true;
        }
      }
    }
    // Returning false leaves the tap for the switch itself to handle.
    return false;
  }

  /**
   * The dialog offers cancel or a button that opens the system notification settings.
   */
  private void showNotificationPermissionDialog() {
    DialogUtils.showDoubleConfirmDialogFull(activity,
        UIUtils.getString(R.string.notification_permission_title),
        UIUtils.getString(R.string.notification_permission_desc),
        UIUtils.getString(R.string.custom_alert_dialog_cancel),
        UIUtils.getString(R.string.go_setting), new OnDoubleConfirmListener() {
          @Override
          public void onCancel() {
          }

          @Override
          public void onConfirm() {
            NotificationPermissionUtils.openNotificationSettings(activity);
          }
        });
  }

  public void onAccountChanged(KKAccountManager.KKAccountAction action) {
    // Only a login re-syncs the reminder switches with the server.
    if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
      syncSwitchStates();
    }
  }
}
