/*
 * A Fresco drawee for avatars. A null or empty URL shows the bundled default portrait, and any
 * other URL is handed to TreatedImageLoader.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;

/**
 * 控制普通头像显示的视图
 */
public class AvatarView extends SimpleDraweeView {

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置头像图片
     * @param avatarUrl
     */
    public void setAvatarUrl(String avatarUrl) {
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the image
        // loader.
        if (TextUtils.isEmpty(avatarUrl)) {
            setImageResource(R.drawable.ic_defalult_portrait);
        } else {
            TreatedImageLoader.loadImage(getContext(), this, avatarUrl);
        }
    }
}
