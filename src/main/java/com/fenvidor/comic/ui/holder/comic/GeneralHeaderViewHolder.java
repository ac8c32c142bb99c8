/*
 * Inflates a fixed header layout for the comic list. bindData does nothing, so every position
 * shows the same unchanged view.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.ViewHolderUtils;

public class GeneralHeaderViewHolder extends BaseViewHolder{
    public static GeneralHeaderViewHolder create(ViewGroup parent) {
        return new GeneralHeaderViewHolder(ViewHolderUtils.inflate(parent, R.layout.general_header_view));
    }

    public GeneralHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position) {

    }
}
