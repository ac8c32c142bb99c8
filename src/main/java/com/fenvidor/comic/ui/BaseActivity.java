package com.fenvidor.comic.ui;

import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the app's activities: an RxAppCompatActivity (so requests can be bound to its
 * lifecycle) that lets subclasses set up the status bar once, right after creation.
 */
public class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
    }

    /**
     * Called from onCreate before the subclass lays out its content. The default gives the light
     * theme's status bar dark icons; screens that handle the status bar themselves override this.
     */
    protected void setupStatusBar() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }
}
