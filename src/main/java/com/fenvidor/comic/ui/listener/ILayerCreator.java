package com.fenvidor.comic.ui.listener;

import android.app.Activity;

/**
 * Gives the activity a layer is shown in.
 */
public interface ILayerCreator {

    Activity getActivity();
}
