/*
 * Binds six fields of SearchCategoryView by id, throwing on a missing or mistyped view, and sets
 * them to null on unbind, which may run only once.
 */
package com.fenvidor.comic.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class SearchCategoryView_ViewBinding<T extends SearchCategoryView> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  public SearchCategoryView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // divideView and topicTitle are plain View fields, so no type check is done.
    target.divideView = Utils.findRequiredView(source, R.id.search_history_divide_v, "field 'divideView'");
    target.topicTitle = Utils.findRequiredView(source, R.id.topic_title, "field 'topicTitle'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.title = null;
    target.layoutContent = null;
    target.recyclerView = null;
    target.divideView = null;
    target.topicTitle = null;

    this.target = null;
  }
}
