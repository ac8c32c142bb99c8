/*
 * Read-only contract for items that carry an action type, title, ids and URLs.
 */
package com.fenvidor.comic.rest.model;

public interface IAction {

    int getActionType();

    String getTitle();

    String getHybridUrl();

    String getActionUrl();

    int getItemType();

    long getId();

    long getTargetId();
}
