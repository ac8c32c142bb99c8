/*
 * Base for search result modules; subclasses report their kind through getModuleType, and the
 * constants 0 to 4 name those kinds.
 */
package com.fenvidor.comic.rest.model;

public abstract class SearchBaseModule extends BaseModel {

    public static final int SEARCH_NORMAL_TYPE = 0;

    public static final int SEARCH_EMPTY_TYPE = 1;

    public static final int SEARCH_TITLE_TYPE = 2;

    public static final int SEARCH_AUTHOR_CARD_TYPE = 3;

    public static final int SEARCH_CATEGORY_TYPE = 4;

    public abstract int getModuleType();
}
