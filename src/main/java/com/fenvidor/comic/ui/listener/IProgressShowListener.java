package com.fenvidor.comic.ui.listener;

public interface IProgressShowListener {

    void setProgressVisible(boolean show);
}
