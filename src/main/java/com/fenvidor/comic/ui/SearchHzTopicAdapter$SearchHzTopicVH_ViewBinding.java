/*
 * Binds SearchHzTopicVH's topicCover and topicName fields to the required views topic_cover and
 * topic_name, cast to SimpleDraweeView and TextView. unbind sets both fields to null, and a second
 * call throws IllegalStateException because target is already cleared.
 */
package com.fenvidor.comic.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class SearchHzTopicAdapter$SearchHzTopicVH_ViewBinding<T extends SearchHzTopicAdapter.SearchHzTopicVH> implements Unbinder
{
    protected T target;

    public SearchHzTopicAdapter$SearchHzTopicVH_ViewBinding(T target, View source) {
        this.target = target;

        target.topicCover = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'topicCover'", SimpleDraweeView.class);
        target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topicCover = null;
        target.topicName = null;

        this.target = null;
    }
}
