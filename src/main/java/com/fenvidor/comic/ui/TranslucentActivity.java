/*
 * Base for screens drawn under a translucent status bar. It wraps the subclass layout inside a
 * shared frame and sizes that frame's status-bar placeholder to the real status bar height. It
 * then applies a light status bar when the subclass's mode asks for one. Subclasses supply the
 * content layout and the status bar mode, and both are read during onCreate.
 */
package com.fenvidor.comic.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class TranslucentActivity extends GestureBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.translucentStatusBar(this);
        inflateContent();
        // Binding must come after inflateContent, because the annotated views exist only once the
        // content view has been set.
        ButterKnife.bind(this);
        // The placeholder is given the measured status bar height so the content starts below the
        // translucent bar.
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder), QMUIStatusBarHelper.getStatusbarHeight((Context) this),
                findViewById(R.id.translucent_activity));
        applyStatusBarStyle();
    }

    /**
     * 状态栏适配
     */
    private void applyStatusBarStyle() {
        switch (getStatusBarMode()) {
        // Modes -1 and 1 both switch to light status bar mode. Any other value leaves the bar as
        // it is.
        case -1:
            QMUIStatusBarHelper.setStatusBarLightMode(this);
            break;
        case 1:
            QMUIStatusBarHelper.setStatusBarLightMode(this);
            break;
        }
    }

    protected abstract int getStatusBarMode();

    /**
     * 渲染布局
     */
    private void inflateContent() {
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_translucent, null);
        // With contentView passed as root, the subclass layout is attached as a child of the
        // frame, after the frame's own children.
        getLayoutInflater().inflate(getContentLayoutRes(), contentView);
        getDelegate().setContentView(contentView);
    }

    protected abstract int getContentLayoutRes();

}
