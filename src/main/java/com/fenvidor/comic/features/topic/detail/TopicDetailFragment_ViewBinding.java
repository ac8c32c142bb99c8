/*
 * Binds the layout views into TopicDetailFragment's fields and clears them again. The constructor
 * looks up each view by its layout id with a required lookup; unbind sets every bound field back
 * to null and drops its reference to the fragment.
 */
package com.fenvidor.comic.features.topic.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class TopicDetailFragment_ViewBinding<T extends TopicDetailFragment> implements Unbinder {
  protected T target;

  /**
   * The field name in each description string becomes part of the error the required lookup
   * reports when an id is missing or has the wrong type, so these strings and the fragment's field
   * names must stay in step.
   */
  public TopicDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mQMUIAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mQMUIAppBarLayout'", QMUIAppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCollapsingTopBarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_topbar_layout, "field 'mCollapsingTopBarLayout'", QMUICollapsingTopBarLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mContinueLayout = Utils.findRequiredView(source, R.id.continue_layout, "field 'mContinueLayout'");
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'mContinueButton'", TextView.class);
    target.mAuthorInfo = Utils.findRequiredViewAsType(source, R.id.author_info, "field 'mAuthorInfo'", TextView.class);
    target.mTagLayout = Utils.findRequiredView(source, R.id.tag_layout, "field 'mTagLayout'");
    target.mTag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'mTag1'", TextView.class);
    target.mTag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'mTag2'", TextView.class);
    target.mTag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'mTag3'", TextView.class);
    target.mTopicHeader = Utils.findRequiredViewAsType(source, R.id.topic_header, "field 'mTopicHeader'", SimpleDraweeView.class);
    target.mFloatImage = Utils.findRequiredViewAsType(source, R.id.float_image, "field 'mFloatImage'", SimpleDraweeView.class);
    target.mSubscribeButton = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'mSubscribeButton'", TextView.class);
    target.mCopyrightView = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'mCopyrightView'", TextView.class);
    target.mOfflineEntry = Utils.findRequiredView(source, R.id.offline_entry, "field 'mOfflineEntry'");
    target.mNewTipView = Utils.findRequiredView(source, R.id.new_tip, "field 'mNewTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQMUIAppBarLayout = null;
    target.mRecyclerView = null;
    target.mCollapsingTopBarLayout = null;
    target.mTopBar = null;
    target.mContinueLayout = null;
    target.mContinueButton = null;
    target.mAuthorInfo = null;
    target.mTagLayout = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.mTag3 = null;
    target.mTopicHeader = null;
    target.mFloatImage = null;
    target.mSubscribeButton = null;
    target.mCopyrightView = null;
    target.mOfflineEntry = null;
    target.mNewTipView = null;

    this.target = null;
  }
}
