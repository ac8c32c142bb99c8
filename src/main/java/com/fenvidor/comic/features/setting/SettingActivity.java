/*
 * Settings screen: binds its views, shows the app version, a logout button only when logged in, an
 * auto pay entry, a clear-cache row with the measured cache size, the user agreement, and a server
 * switch only in debug-log builds. It registers as an account change listener in onCreate and
 * removes itself in onDestroy; a login re-syncs the notification switches through
 * SettingSwitchController and updates the logout button, and a logout closes the screen. The cache
 * size is measured on a background thread and shown on the UI thread unless the cache was cleared
 * first or the activity is going away. The server dialog stores the chosen environment and then
 * logs out or finishes.
 */
package com.fenvidor.comic.features.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.cache.GlobalMemoryCache;
import com.fenvidor.comic.crash.CrashHandleManager;
import com.fenvidor.comic.db.model.ComicDetailModel;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.manager.DialogSecurityManager;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.ui.dialog.CustomDialog;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.ui.view.SelectedItemView;
import com.fenvidor.comic.ui.view.SwitchItemView;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.util.log.Log;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.concurrent.Callable;

public class SettingActivity extends BaseActivity
    implements KKAccountManager.KKAccountChangeListener {

  @BindView(R.id.toolbar)
  QMUITopBar toolbar;

  @BindView(R.id.switch_traffic)
  SwitchItemView switchTraffic;
  @BindView(R.id.switch_update)
  SwitchItemView switchUpdate;
  @BindView(R.id.switch_reply)
  SwitchItemView switchReply;
  @BindView(R.id.layout_auto_pay)
  SelectedItemView layoutAutoPay;
  @BindView(R.id.layout_clear_cache)
  SelectedItemView layoutClearCache;
  @BindView(R.id.layout_version)
  SelectedItemView layoutVersion;
  @BindView(R.id.user_protocol)
  SelectedItemView layoutProtocol;

  @BindView(R.id.layout_server)
  SelectedItemView layoutServer;

  @BindView(R.id.tv_logout)
  TextView tvLogout;

  private SettingSwitchController switchController;

  /**
   * Set by clearCache so a cache-size result that arrives later cannot overwrite the zero shown
   * after clearing.
   */
  private boolean cacheCleared = false;

  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, SettingActivity.class);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.translucentStatusBar(this);
    setContentView(R.layout.activity_setting);
    // Paired with removeAccountChangeListener in onDestroy so the account manager stops calling
    // this activity once it is destroyed.
    KKAccountManager.getInstance().addAccountChangeListener(this);
    initViews();
    initCacheSize();
    // The controller reads the bound switch fields in its constructor, so it must be created after
    // initViews has bound the views.
    switchController = new SettingSwitchController(this);
    switchController.syncSwitchStates();
  }

  private void initViews() {
    // Views are bound first because every following line uses the bound fields.
    ButterKnife.bind(this);
    UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder),
        QMUIStatusBarHelper.getStatusbarHeight((Context) this), findViewById(R.id.setting_activity));
    QMUIStatusBarHelper.setStatusBarLightMode(this);

    toolbar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back).setOnClickListener(
        clickListener);
    toolbar.setTitle(getString(R.string.setting));

    // Logout is only offered when an account is logged in; onAccountChanged updates this after a
    // login.
    tvLogout.setVisibility(KKAccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    layoutVersion.setContent(Client.versionName);
    // The server environment row is shown only when debug logging is enabled, with its title in
    // the primary color.
    if (Log.isDebugEnabled()) {
      layoutServer.setTitleTextColor(UIUtils.primaryColor);
      layoutServer.setVisibility(View.VISIBLE);
    } else {
      layoutServer.setVisibility(View.GONE);
    }
    layoutAutoPay.setOnClickListener(clickListener);
    layoutClearCache.setOnClickListener(clickListener);
    tvLogout.setOnClickListener(clickListener);
    layoutProtocol.setOnClickListener(clickListener);
    layoutServer.setOnClickListener(clickListener);
  }

  private void initCacheSize() {
    // The size is measured only when the image loader is enabled; otherwise the row keeps its
    // default content.
    if (ImageLoadManager.getInstance().isEnabled()) {
      // Reading the cache size runs off the main thread through Bolts, and the continuation is
      // posted to the UI thread executor so the view update happens on the main thread.
      Task.callInBackground(new Callable<String>() {
        @Override
        public String call() throws Exception {
          return ImageLoadManager.getInstance().getCacheSizeText();
        }
      }).continueWith(new Continuation<String, Void>() {
        @Override
        public Void then(Task<String> task) throws Exception {
          Log.d("SettingActivity", "then: " + Thread.currentThread());
          // The result is dropped if the cache was cleared meanwhile or the activity is finishing
          // or destroyed; isDestroyed exists only from API 17, so older versions rely on
          // isFinishing alone.
          if (!cacheCleared && !SettingActivity.this.isFinishing() && (
              Build.VERSION.SDK_INT < 17 || !SettingActivity.this.isDestroyed())) {
            layoutClearCache.setContent(task.getResult());
          }
          return null;
        }
      }, Task.UI_THREAD_EXECUTOR);
    }
  }

  /**
   * One listener serves the back button and every row, choosing the action by the clicked view's
   * id.
   */
  private OnSingleClickListener clickListener = new OnSingleClickListener() {
    @Override
    public void onSingleClick(View v) {
      switch (v.getId()) {
        case R.id.nav_left_back:
          finish();
          break;
        case R.id.layout_auto_pay:
          // The auto pay list opens only through runWhenLoggedIn, tagged with the "SetUpPage"
          // source.
          WhenLoggedInTaskManager.getInstance()
              .runWhenLoggedIn(SettingActivity.this, new WhenLoggedInTaskManager.Task() {
                @Override
                public void run() {
                  startActivity(ComicAutoPayActivity.createIntent(SettingActivity.this));
                }
              }, "SetUpPage");
          break;
        case R.id.layout_clear_cache:
          clearCache();
          break;
        case R.id.tv_logout:
          logout();
          break;
        case R.id.user_protocol:
          AccountUtils.openServiceAgreement(SettingActivity.this);
          break;
        case R.id.layout_server:
          showServerDialog();
          break;
      }
    }
  };

  /**
   * Clears the image cache, the crash handler's cache and every ComicDetailModel row, then shows a
   * size of zero without measuring again.
   */
  public void clearCache() {
    ImageLoadManager.getInstance().clearCache();
    CrashHandleManager.getInstance().clearCache();
    ComicDetailModel.deleteAll();
    UIUtils.showToast(XMApp.getInstance(), UIUtils.getString(R.string.clear_cache_success));
    // The flag is set here so a background size measurement still running cannot replace the zero.
    cacheCleared = true;
    layoutClearCache.setContent(FileUtils.formatFileSize(0L));
  }

  public void logout() {
    DialogUtils.showDoubleConfirmDialogSimple(SettingActivity.this,
        UIUtils.getString(R.string.ensure_logout), new OnDoubleConfirmListener() {
          @Override
          public void onCancel() {

          }

          @Override
          public void onConfirm() {
            // Logout happens only on confirm; cancel does nothing.
            KKAccountManager.getInstance().logout();
          }
        });
  }

  @Override
  protected void onDestroy() {
    // Dialogs tied to this activity are dismissed and the account listener removed before the base
    // class tears down.
    DialogSecurityManager.getInstance().dismissDialogsForContext(SettingActivity.this);
    KKAccountManager.getInstance().removeAccountChangeListener(this);
    super.onDestroy();
  }

  @Override
  public void onAccountChanged(KKAccountManager.KKAccountAction action) {
    // A login refreshes the switches and the logout button; a logout closes the screen; any other
    // action is ignored.
    if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
      switchController.onAccountChanged(action);
      UIUtils.setVisibility(tvLogout,
          KKAccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    } else if (KKAccountManager.KKAccountAction.REMOVE.equals(action)) {
      finish();
    }
  }

  private void showServerDialog() {
    final CustomDialog.Builder builder = CustomDialog.Builder.create(this, R.layout.three_item_bottom_menu);
    builder.setTextById(R.id.item_first, R.string.product);
    builder.setTextById(R.id.item_second, R.string.staging);

    View selectItem;
    // The environment currently in use, read from NetworkUtils.staging, is shown in the primary
    // color.
    if (NetworkUtils.staging) {
      selectItem = builder.findView(R.id.item_second);
    } else {
      selectItem = builder.findView(R.id.item_first);
    }
    if (selectItem instanceof TextView) {
      ((TextView) selectItem).setTextColor(UIUtils.primaryColor);
    }

    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // changed is set only when the chosen environment differs from the current one; picking
        // the same one or cancel just dismisses the dialog.
        boolean changed = false;
        switch (view.getId()) {
          case R.id.item_first:
            if (NetworkUtils.staging) {
              // Only the stored preference is written here; NetworkUtils.staging is not assigned
              // in this method.
              DefaultSharePrefUtils.commitBoolean("key_is_staging", false);
              changed = true;
            }
            break;
          case R.id.item_second:
            if (!NetworkUtils.staging) {
              DefaultSharePrefUtils.commitBoolean("key_is_staging", true);
              changed = true;
            }
            break;
        }

        if (changed) {
          // After a switch a logged-in user is logged out, otherwise the screen closes; in both
          // cases a global memory flag records that the environment changed.
          if (KKAccountManager.getInstance().isLoggedIn()) {
            KKAccountManager.getInstance().logout();
          } else {
            finish();
          }

          GlobalMemoryCache.getInstance().put("_aCHANGE_SERVER_ENVIRONMENT", true);
        }

        builder.dismiss();
      }
    };

    builder.setGravity(Gravity.BOTTOM)
        .setWindowAnimations(R.style.slide_bottom_anim)
        .setViewOnClickListener(R.id.item_first, listener)
        .setViewOnClickListener(R.id.item_second, listener)
        .setViewOnClickListener(R.id.item_cancel, listener)
        .show();
  }
}
