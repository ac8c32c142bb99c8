/*
 * Shows the device's last sign-in record from DeviceManager (avatar, masked phone or nickname,
 * source label and icon) and lets the user log in again by that same source with one tap, or
 * switch to the general login screen. The display is rebuilt when the view is created and each
 * time the fragment is shown again, and the action bar title mirrors the login button's text.
 * Tracking uses the host KKAccountActivity's LaunchLogin password and a previous-page name kept in
 * the activity's extras, and each login click reads the record again rather than reusing what is
 * on screen.
 */
package com.fenvidor.comic.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.account.KKAccountTracker;
import com.fenvidor.comic.account.manager.DeviceManager;
import com.fenvidor.comic.account.manager.ThirdPlatOauthManager;
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.listener.OnBackListener;
import com.fenvidor.comic.rest.model.LastSignIn;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.UIUtils;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * desc : 快速登录
 */
public class QuickLoginFragment extends BaseFragment implements View.OnClickListener, AccountFragmentAction, OnBackListener {
  @BindView(R.id.quick_login)
  TextView mLoginButton;
  @BindView(R.id.other_login)
  View mOtherWayLogin;
  @BindView(R.id.last_login_source_icon)
  ImageView mSourceIconView;
  @BindView(R.id.last_login_source)
  TextView mSourceView;
  @BindView(R.id.login_avatar)
  ImageView mAvatarView;
  @BindView(R.id.last_login_nickname)
  TextView mNicknameView;
  private LaunchLogin launchLogin;

  /**
   * Same pattern as the nickname screen: the previous page is kept in the host's extras under this
   * class's own key, and non-KKAccountActivity hosts ignore it.
   */
  public void setPrePage(Activity activity, String prePage) {
    if (activity instanceof KKAccountActivity) {
      KKAccountActivity accountActivity = (KKAccountActivity) activity;
      accountActivity.putExtra("QuickLoginFragment#prePage", prePage);
    }
  }

  private String getPrePage() {
    String prePage = null;
    Activity activity = getActivity();
    if (activity instanceof KKAccountActivity) {
      KKAccountActivity accountActivity = (KKAccountActivity) activity;
      prePage = accountActivity.getExtraString("QuickLoginFragment#prePage");
    }
    return prePage;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    mOtherWayLogin = root.findViewById(R.id.other_login);
    mOtherWayLogin.setOnClickListener(this);
    mLoginButton.setOnClickListener(this);
    mAvatarView.setOnClickListener(this);
    mNicknameView.setOnClickListener(this);
    refreshLastSignIn();
    // The other-login entry is shown whether or not a last sign-in exists.
    mOtherWayLogin.setVisibility(View.VISIBLE);
    return root;
  }

  private void refreshLastSignIn() {
    LastSignIn lastSignIn = DeviceManager.getInstance().getLastSignIn();
    if (lastSignIn != null) {
      // The source is refreshed before lastSource() and lastSourceIcon() are read below.
      lastSignIn.refreshSource();
      mSourceView.setText(lastSignIn.lastSource());
      if (TextUtils.isEmpty(lastSignIn.getAvatar())) {
        mAvatarView.setImageResource(R.drawable.ic_defalult_portrait);
      } else {
        // The corner radius is half the pixel size using integer division; for example, a size of
        // 49 gives a radius of 24.
        int size = UIUtils.getDimensionPixelSize(R.dimen.avatar_size);
        Transformation transformation = new RoundedTransformationBuilder().borderWidthDp(1.0F)
                .borderColor(UIUtils.getColor(R.color.color_10000000))
                .cornerRadius((float) (size / 2))
                .oval(false).build();
        String avatar = lastSignIn.getAvatar();
        // Loads asynchronously, resized to a square, with the default portrait both while loading
        // and if loading fails.
        Picasso.get().load(avatar)
                .resize(size, size)
                .transform(transformation)
                .placeholder(R.drawable.ic_defalult_portrait)
                .error(R.drawable.ic_defalult_portrait)
                .into(mAvatarView);
      }
      // Integer.MIN_VALUE marks a missing icon, in which case the icon view keeps whatever it
      // showed before.
      if (lastSignIn.lastSourceIcon() != Integer.MIN_VALUE) {
        mSourceIconView.setImageResource(lastSignIn.lastSourceIcon());
      }

      // A phone record shows the masked number with the quick_login label; any other source shows
      // the nickname only if non-empty and uses one_key_login; with no record, only the button
      // text is set.
      if (lastSignIn.isPhone()) {
        String phone = lastSignIn.getPhone();
        mNicknameView.setText(AccountUtils.maskAccountName(phone));
        mLoginButton.setText(R.string.quick_login);
      } else {
        if (!TextUtils.isEmpty(lastSignIn.getNickname())) {
          mNicknameView.setText(lastSignIn.getNickname());
        }
        mLoginButton.setText(R.string.one_key_login);
      }
    } else {
      mLoginButton.setText(R.string.quick_login);
    }
    // Copies the button text into the title, so it reads either quick_login or one_key_login.
    Activity activity = getActivity();
    if (activity instanceof KKAccountActivity) {
      KKAccountActivity accountActivity = (KKAccountActivity) activity;
      accountActivity.setActionBarTitle(String.valueOf(mLoginButton.getText()));
    }

    // Tracked on every refresh, so each time the fragment is shown again records another reserved
    // step.
    KKAccountTracker.trackReservedStep(getLaunchLogin().getPassword(), getPageName(), getPrePage());
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The record is read again when shown, so the display follows whatever DeviceManager holds at
    // that moment.
    if (!hidden) {
      refreshLastSignIn();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_quick_login;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.other_login: {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
          KKAccountActivity accountActivity = (KKAccountActivity) activity;
          // The login fragment is told to clear its input and to record this page as its previous
          // page; both are skipped if showLogin returns null.
          LoginFragment fragment = accountActivity.showLogin(null);
          if (fragment != null) {
            fragment.saveClearInput(getActivity(), true);
            fragment.savePrePage(getActivity(), getPageName());
          }
          KKAccountTracker.trackLoginOtherWay(getLaunchLogin().getPassword(), getPrePage());
        }
        break;
      }
      // The button, avatar and nickname all start the same re-login.
      case R.id.quick_login:
      case R.id.login_avatar:
      case R.id.last_login_nickname: {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
          // A null record at click time starts nothing and tracks nothing.
          LastSignIn lastSignIn = DeviceManager.getInstance().getLastSignIn();
          if (lastSignIn != null) {
            KKAccountActivity accountActivity = (KKAccountActivity) activity;
            // An unrecognised source starts no login but is still tracked below.
            switch (lastSignIn.getSource()) {
              case "wechat":
                accountActivity.loginWithWechat();
                break;
              case "phone":
                LoginPwdFragment fragment = accountActivity.showLoginPwd(lastSignIn.getPhone(), true);
                if (fragment != null) {
                  fragment.savePrePage(getActivity(), getPageName());
                }
                break;
              case "weibo":
                accountActivity.loginWithWeibo();
                break;
              case "qq":
                // Without the QQ client, a toast is shown and the early return also skips the
                // quick-login tracking.
                if (!ThirdPlatOauthManager.isQqInstalled(activity)) {
                  UIUtils.showToast(R.string.qq_client_not_load, Toast.LENGTH_SHORT);
                  return;
                }
                accountActivity.loginWithQq();
                break;
              default:
                break;
            }
            KKAccountTracker.trackQuickLogin(getLaunchLogin().getPassword(), lastSignIn, getPrePage());
          }
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public boolean onBack() {
    // Finishes the host activity itself and returns false.
    getActivity().finish();
    return false;
  }


  @Override
  public String getPageName() {
    return "LoginQuick";
  }

  @Override
  public void dispatchVisibleHint(boolean visible) {
    // Null checks allow this to be called while the views are not bound; hiding makes the two
    // controls unclickable.
    if (mLoginButton != null) {
      mLoginButton.setClickable(visible);
    }
    if (mOtherWayLogin != null) {
      mOtherWayLogin.setClickable(visible);
    }
  }

  private LaunchLogin getLaunchLogin() {
    // Cached after the first non-null lookup; null while the host is not a KKAccountActivity.
    if (launchLogin == null) {
      Activity activity = getActivity();
      if (activity instanceof KKAccountActivity) {
        KKAccountActivity accountActivity = (KKAccountActivity) activity;
        launchLogin = accountActivity.getLaunchLogin();
      }
    }
    return launchLogin;
  }

}
