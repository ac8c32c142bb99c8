/*
 * Links each view field of SignInActivity to its layout view by id, and clears those links again.
 * The constructor looks up every id under source and writes the result straight into the target's
 * fields, casting typed ones to ImageView, TextView, ProgressBar or the custom view classes.
 * unbind then nulls the same fields and drops the target, so a binding can be cleared only once.
 */
package com.fenvidor.comic.features.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.SignAgainDayView;
import com.fenvidor.comic.ui.view.SignInDayItem;

public class SignInActivity_ViewBinding<T extends SignInActivity> implements Unbinder {
  /**
   * Null once unbind has run; it also marks that the binding was cleared.
   */
  protected T target;

  public SignInActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id makes Butter Knife raise an error whose message names
    // the quoted field. Plain View fields skip the cast that the typed calls perform.
    target.layoutActivity = Utils.findRequiredView(source, R.id.sign_in_root_rl, "field 'layoutActivity'");
    target.mStatusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'mStatusBarHolder'");
    target.bgSDV = Utils.findRequiredViewAsType(source, R.id.background_sdv, "field 'bgSDV'", ImageView.class);
    target.lightIV = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'lightIV'", ImageView.class);
    target.closeIV = Utils.findRequiredViewAsType(source, R.id.sign_close_iv, "field 'closeIV'", ImageView.class);
    target.signAgainDayView = Utils.findRequiredViewAsType(source, R.id.sign_again_day_view, "field 'signAgainDayView'", SignAgainDayView.class);
    target.awardTextView = Utils.findRequiredViewAsType(source, R.id.award_tv, "field 'awardTextView'", TextView.class);
    // Every day item and bar is required, so a layout lacking one fails here rather than later in
    // the activity's lists.
    target.dayItem1 = Utils.findRequiredViewAsType(source, R.id.sign1, "field 'dayItem1'", SignInDayItem.class);
    target.dayItem2 = Utils.findRequiredViewAsType(source, R.id.sign2, "field 'dayItem2'", SignInDayItem.class);
    target.dayItem3 = Utils.findRequiredViewAsType(source, R.id.sign3, "field 'dayItem3'", SignInDayItem.class);
    target.dayItem4 = Utils.findRequiredViewAsType(source, R.id.sign4, "field 'dayItem4'", SignInDayItem.class);
    target.dayItem5 = Utils.findRequiredViewAsType(source, R.id.sign5, "field 'dayItem5'", SignInDayItem.class);
    target.dayItem6 = Utils.findRequiredViewAsType(source, R.id.sign6, "field 'dayItem6'", SignInDayItem.class);
    target.dayItem7 = Utils.findRequiredViewAsType(source, R.id.sign7, "field 'dayItem7'", SignInDayItem.class);
    target.line1_2 = Utils.findRequiredViewAsType(source, R.id.line1_2_iv, "field 'line1_2'", ProgressBar.class);
    target.line2_3 = Utils.findRequiredViewAsType(source, R.id.line2_3_iv, "field 'line2_3'", ProgressBar.class);
    target.line3_4 = Utils.findRequiredViewAsType(source, R.id.line3_4_iv, "field 'line3_4'", ProgressBar.class);
    target.line5_6 = Utils.findRequiredViewAsType(source, R.id.line5_6_iv, "field 'line5_6'", ProgressBar.class);
    target.line6_7 = Utils.findRequiredViewAsType(source, R.id.line6_7_iv, "field 'line6_7'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutActivity = null;
    target.mStatusBarHolder = null;
    target.bgSDV = null;
    target.lightIV = null;
    target.closeIV = null;
    target.signAgainDayView = null;
    target.awardTextView = null;
    target.dayItem1 = null;
    target.dayItem2 = null;
    target.dayItem3 = null;
    target.dayItem4 = null;
    target.dayItem5 = null;
    target.dayItem6 = null;
    target.dayItem7 = null;
    target.line1_2 = null;
    target.line2_3 = null;
    target.line3_4 = null;
    target.line5_6 = null;
    target.line6_7 = null;

    // Dropping the target last releases the activity and arms the check above.
    this.target = null;
  }
}
