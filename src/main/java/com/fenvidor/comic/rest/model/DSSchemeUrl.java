package com.fenvidor.comic.rest.model;

/**
 * An outside app that may be opened by URL scheme; pkgname is its package.
 */
public class DSSchemeUrl extends BaseModel {

    private String scheme;
    private String pkgname;

    public String getScheme() {
        return scheme;
    }

    public String getPkgname() {
        return pkgname;
    }

    /**
     * Matches ignoring case. A null argument never matches, and a null own scheme matches nothing.
     */
    public boolean canHandleScheme(String scheme) {
        return scheme != null && scheme.equalsIgnoreCase(this.scheme);
    }
}
