/*
 * Callback the offline task adapter uses to report selection changes.
 */
package com.fenvidor.comic.ui.adapter.offline;

public interface OnTaskSelectedListener {

    void onSelectionChanged();

}
