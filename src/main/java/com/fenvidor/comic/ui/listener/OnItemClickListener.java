package com.fenvidor.comic.ui.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
