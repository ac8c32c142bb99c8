/*
 * Generic RecyclerView adapter over a possibly null list of items, with helpers that edit the list
 * and send the matching change notification. Binding is handed to BaseViewHolder.bindData, which
 * reads data back through getItem. getItem, removeItem and insertItem check positions against the
 * list bounds, and getItem returns null outside them.
 */
package com.fenvidor.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Stores the caller's list reference as is and sends no notification.
        this.items = items;
    }

    /**
     * Null or empty input is ignored. If the list already holds 10 items and 5 are appended,
     * refresh reports positions 10 to 14 as inserted. A list created here gets a full refresh
     * instead.
     */
    public void addItems(List<T> appendItems, boolean refresh) {
        if (appendItems == null || appendItems.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
            items.addAll(appendItems);
            if (refresh) {
                notifyDataSetChanged();
            }
        } else {
            int oldCount = items.size();
            items.addAll(appendItems);
            if (refresh) {
                notifyItemRangeInserted(oldCount, appendItems.size());
            }
        }
    }

    /**
     * Unlike addItems, this always notifies, and always with a full data-set refresh.
     */
    public void appendItems(List<T> appendItems) {
        if (appendItems == null || appendItems.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(appendItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not BaseViewHolder are left unbound.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(position);
        }
    }

    public void removeItem(int position, int duration) {
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void insertItem(T insertItem, int position, boolean refresh) {
        // position may equal the current size, which appends to the end.
        if (items != null && insertItem != null && position >= 0 && position <= items.size()) {
            items.add(position, insertItem);
            //插入位置在列表尾部时只刷新插入项，否则按需刷新插入位置之后的 item
            int itemCount = getItemCount();
            if (itemCount - position == 1) {
                notifyItemInserted(position);
            } else if (refresh) {
                notifyItemRangeChanged(position, Math.abs(itemCount - position));
            }
        }
    }

    /**
     * Empties the list in place without notifying. The view keeps showing the old rows until
     * something else notifies it.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public T getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return Utility.size(items);
    }

}
