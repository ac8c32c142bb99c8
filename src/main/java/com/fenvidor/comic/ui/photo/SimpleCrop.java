package com.fenvidor.comic.ui.photo;

/**
 * The crop used when a page gives none: a square from the middle of the photo, at most 640 px.
 */
public class SimpleCrop implements ICrop {

    @Override
    public boolean needCrop() {
        return true;
    }

    @Override
    public int cropMode() {
        return MODE_RECTANGLE;
    }

    @Override
    public int aspectX() {
        return 1;
    }

    @Override
    public int aspectY() {
        return 1;
    }

    @Override
    public int outputSize() {
        return 640;
    }
}
