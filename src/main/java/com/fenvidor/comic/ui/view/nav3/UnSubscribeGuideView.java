package com.fenvidor.comic.ui.view.nav3;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseRelativeLayout;
import com.fenvidor.fresco.KKGifPlayer;

/**
 * Guide view that loops an animated image held as an app resource.
 */
public class UnSubscribeGuideView extends BaseRelativeLayout {
    private SimpleDraweeView guideImage;

    public UnSubscribeGuideView(Context context) {
        super(context);
    }

    public UnSubscribeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnSubscribeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_unsubscribe_guide;
    }

    @Override
    protected void initViews() {
        guideImage = (SimpleDraweeView) findViewById(R.id.iv_guide);
    }

    /**
     * The image is started here rather than in initViews, so it depends on the base class calling
     * initViews before setAttrs. Otherwise guideImage would still be null.
     */
    @Override
    protected void setAttrs(AttributeSet attrs) {
        KKGifPlayer.with(getContext()).load(Uri.parse("res://" + getContext().getPackageName() + "/2131231008"))
                .playPolicy(KKGifPlayer.PlayPolicy.Auto_Always)
                .into(guideImage);
    }
}
