/*
 * Binds every annotated field of SearchAuthorCardView to its view under source by id, and sets
 * them all to null again on unbind. The constructor throws if any id is missing or has the wrong
 * type, and unbind may run only once.
 */
package com.fenvidor.comic.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.search.ComicSearchResultItemView;

public class SearchAuthorCardView_ViewBinding<T extends SearchAuthorCardView> implements Unbinder {
  /**
   * Card whose fields are set; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  public SearchAuthorCardView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the view is missing or not of
    // the given class.
    target.searchComicView = Utils.findRequiredViewAsType(source, R.id.search_comic_view, "field 'searchComicView'", ComicSearchResultItemView.class);
    target.lastReadComic = Utils.findRequiredViewAsType(source, R.id.last_read_comic, "field 'lastReadComic'", LinearLayout.class);
    target.ivClock = Utils.findRequiredViewAsType(source, R.id.iv_clock, "field 'ivClock'", ImageView.class);
    target.tvContinueRead = Utils.findRequiredViewAsType(source, R.id.tv_continue_read, "field 'tvContinueRead'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContinueRead = Utils.findRequiredViewAsType(source, R.id.layout_continue_read, "field 'layoutContinueRead'", RelativeLayout.class);
    // Plain View fields use findRequiredView, which checks presence but needs no cast.
    target.searchHistoryDivideV = Utils.findRequiredView(source, R.id.search_history_divide_v, "field 'searchHistoryDivideV'");
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.authorTitle = Utils.findRequiredView(source, R.id.layout_item_author_title, "field 'authorTitle'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the card's references to these views.
    target.searchComicView = null;
    target.lastReadComic = null;
    target.ivClock = null;
    target.tvContinueRead = null;
    target.tvTitle = null;
    target.layoutContinueRead = null;
    target.searchHistoryDivideV = null;
    target.number = null;
    target.title = null;
    target.authorTitle = null;
    target.recyclerView = null;

    this.target = null;
  }
}
