package com.fenvidor.comic.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the app's RecyclerView holders: adapters bind a holder through bindData(position), and
 * subclasses look their views up with findView.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * Fills the holder for the item at position. The default shows nothing new.
     */
    public void bindData(int position) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    /**
     * The item's current position in the adapter, or RecyclerView.NO_POSITION while it is being
     * removed.
     */
    public int getItemPosition() {
        return getAdapterPosition();
    }
}
