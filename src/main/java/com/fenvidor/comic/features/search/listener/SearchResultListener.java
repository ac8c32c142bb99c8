/*
 * Callback contract for search results, typed on a list of search modules and an integer, adding
 * success, page-loaded and start notifications.
 */
package com.fenvidor.comic.features.search.listener;

import com.fenvidor.comic.callback.IBaseListener;
import com.fenvidor.comic.rest.model.SearchBaseModule;

import java.util.List;

public interface SearchResultListener
    extends IBaseListener<List<? extends SearchBaseModule>, Integer> {

  void onSuccess(List<? extends SearchBaseModule> results);

  void onPageLoaded(List<? extends SearchBaseModule> results, int nextPage);

  void onStart();
}
