package com.fenvidor.comic.ui.photo;

/**
 * How a picked or taken photo is cropped before it is handed back: whether at all, the crop mode
 * (0 keeps the full rectangle of the given aspect, 1 a circle inside it), the aspect ratio and the
 * edge length in pixels of the longer side of the result (0 keeps the cropped size).
 */
public interface ICrop {

    int MODE_RECTANGLE = 0;
    int MODE_CIRCLE = 1;

    boolean needCrop();

    int cropMode();

    int aspectX();

    int aspectY();

    int outputSize();
}
