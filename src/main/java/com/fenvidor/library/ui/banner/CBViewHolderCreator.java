package com.fenvidor.library.ui.banner;

import android.view.View;

/**
 * Makes the page holders of a ConvenientBanner: the layout of one page and the holder bound to it.
 */
public interface CBViewHolderCreator {
    /**
     * itemView has been inflated from getLayoutId() and is not yet attached.
     */
    Holder createHolder(View itemView);

    int getLayoutId();
}
