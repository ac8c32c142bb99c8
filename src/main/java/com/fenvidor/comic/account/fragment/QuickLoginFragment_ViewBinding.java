/*
 * Fills QuickLoginFragment's six view fields from views looked up under the given source view, and
 * empties them again on unbind. The constructor must run once the fragment's layout is inflated;
 * it throws when a required id is missing from that layout. unbind may be called only once per
 * binding, after which the fragment holds no references to those views.
 */
package com.fenvidor.comic.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;

/**
 * View binding for QuickLoginFragment (what ButterKnife's processor would generate).
 */
public class QuickLoginFragment_ViewBinding implements Unbinder {
  private QuickLoginFragment target;

  public QuickLoginFragment_ViewBinding(final QuickLoginFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has another
    // type; the quoted field name goes into that error message.
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.quick_login, "field 'mLoginButton'", TextView.class);
    target.mOtherWayLogin = Utils.findRequiredView(source, R.id.other_login, "field 'mOtherWayLogin'");
    target.mSourceIconView = Utils.findRequiredViewAsType(source, R.id.last_login_source_icon, "field 'mSourceIconView'", ImageView.class);
    target.mSourceView = Utils.findRequiredViewAsType(source, R.id.last_login_source, "field 'mSourceView'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.login_avatar, "field 'mAvatarView'", ImageView.class);
    target.mNicknameView = Utils.findRequiredViewAsType(source, R.id.last_login_nickname, "field 'mNicknameView'", TextView.class);
  }

  @Override
  public void unbind() {
    QuickLoginFragment target = this.target;
    // target is nulled before the fields are, so a second unbind reaches this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginButton = null;
    target.mOtherWayLogin = null;
    target.mSourceIconView = null;
    target.mSourceView = null;
    target.mAvatarView = null;
    target.mNicknameView = null;
  }
}
