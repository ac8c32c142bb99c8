package com.fenvidor.comic.ui.listener;

/**
 * The two buttons of a yes/no dialog: onCancel for the left button, onConfirm for the right one.
 */
public interface OnDoubleConfirmListener {

    void onCancel();

    void onConfirm();
}
