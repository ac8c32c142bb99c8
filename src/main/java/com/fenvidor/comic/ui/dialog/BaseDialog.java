package com.fenvidor.comic.ui.dialog;

import android.app.Dialog;
import android.content.Context;


/**
 * Base of the app's plain (non-fragment) dialogs, made with a dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
