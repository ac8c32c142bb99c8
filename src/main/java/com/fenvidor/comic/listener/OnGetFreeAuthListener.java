/*
 * Single callback invoked without arguments through onFreeAuthGranted.
 */
package com.fenvidor.comic.listener;

public interface OnGetFreeAuthListener {
    void onFreeAuthGranted();
}
