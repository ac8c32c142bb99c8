package com.fenvidor.comic.ui.listener;

public interface OnConfirmListener {

    void onConfirm();
}
