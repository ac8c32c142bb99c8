/*
 * Base for the rows of Nav1Adapter. It keeps the adapter so subclasses can fetch their module data
 * and call back into it, and it writes debug logs under one tag.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;

import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.library.util.log.Log;

/**
 * @see Nav1Adapter
 */
public abstract class BaseNav1ViewHolder extends BaseViewHolder {

    protected Nav1Adapter adapter;
    /**
     * Subclasses read this field rather than their bindData argument when passing a position to
     * tracking and item adapters.
     */
    public int position; // 该Holder在adapter中的位置

    public BaseNav1ViewHolder(Nav1Adapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    /**
     * The log check is repeated here so that callers without their own check still write nothing
     * when logging is off.
     */
    void log(Object... args) {
        if(Log.isEnabled()) {
            Log.debug("BaseNav1Holder", args);
        }
    }
}
