package com.fenvidor.comic.features.nav4;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.FormItemView;

/**
 * Binds the header, balance, reminder and menu views of the "Me" page; the clicks are set by the
 * fragment itself.
 */
public class Nav4Fragment_ViewBinding<T extends Nav4Fragment> implements Unbinder {
  protected T target;

  public Nav4Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCheckIn = Utils.findRequiredView(source, R.id.iv_checkin, "field 'ivCheckIn'");
    target.mRelativeLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mRelativeLayoutHeader'", RelativeLayout.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortrait'", SimpleDraweeView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mRechargeCenter = Utils.findRequiredView(source, R.id.tv_recharge_center, "field 'mRechargeCenter'");
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mTvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'mTvDiamond'", TextView.class);
    target.layoutCoin = Utils.findRequiredView(source, R.id.layout_coin, "field 'layoutCoin'");
    target.mCoverLayout = Utils.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout'");
    target.layoutDiamond = Utils.findRequiredView(source, R.id.layout_diamond, "field 'layoutDiamond'");
    target.mTextViewPrompt = Utils.findRequiredViewAsType(source, R.id.tv_free_auth_prompt_nav4, "field 'mTextViewPrompt'", TextView.class);
    target.mRelativeLayoutPromptContainer = Utils.findRequiredViewAsType(source, R.id.rl_free_auth_prompt_nav4, "field 'mRelativeLayoutPromptContainer'", RelativeLayout.class);
    target.layoutExpiredCoinRemind = Utils.findRequiredViewAsType(source, R.id.layout_expired_coin_remind, "field 'layoutExpiredCoinRemind'", RelativeLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivRemindArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivRemindArrow'", ImageView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.mTaskCenter = Utils.findRequiredViewAsType(source, R.id.task_center, "field 'mTaskCenter'", FormItemView.class);
    target.mMySetting = Utils.findRequiredViewAsType(source, R.id.my_setting, "field 'mMySetting'", FormItemView.class);
    target.myMessage = Utils.findRequiredViewAsType(source, R.id.my_message, "field 'myMessage'", FormItemView.class);
    target.mMyShare = Utils.findRequiredViewAsType(source, R.id.my_share, "field 'mMyShare'", FormItemView.class);
    target.mMyPraise = Utils.findRequiredViewAsType(source, R.id.my_praise, "field 'mMyPraise'", FormItemView.class);
    target.mUserFeedback = Utils.findRequiredViewAsType(source, R.id.user_feedback, "field 'mUserFeedback'", FormItemView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.mUnCheckIn = Utils.findRequiredViewAsType(source, R.id.un_check_in, "field 'mUnCheckIn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheckIn = null;
    target.mRelativeLayoutHeader = null;
    target.mPortrait = null;
    target.mNickname = null;
    target.mRechargeCenter = null;
    target.mTvCoin = null;
    target.mTvDiamond = null;
    target.layoutCoin = null;
    target.mCoverLayout = null;
    target.layoutDiamond = null;
    target.mTextViewPrompt = null;
    target.mRelativeLayoutPromptContainer = null;
    target.layoutExpiredCoinRemind = null;
    target.tvMore = null;
    target.ivRemindArrow = null;
    target.tvRemind = null;
    target.mTaskCenter = null;
    target.mMySetting = null;
    target.myMessage = null;
    target.mMyShare = null;
    target.mMyPraise = null;
    target.mUserFeedback = null;
    target.rvTask = null;
    target.divider = null;
    target.mUnCheckIn = null;

    this.target = null;
  }
}
