/*
 * Holds an adapter and watches it through a single DataSetObserver. Every data change,
 * invalidation, new adapter or new click listener clears all children and asks the adapter for a
 * fresh view per position, so the rows follow the adapter's current count.
 */
package com.fenvidor.library.ui.view.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows every row of a ListAdapter (no scrolling, no recycling) and reports taps
 * on the rows. It rebuilds its rows when the adapter's data changes.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its notifications from rebuilding this view
        // after it has been replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // The rows are rebuilt so that existing ones pick up or drop the click handler.
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is null, so every row is a new view; the old rows were removed just
            // before.
            final View child = adapter.getView(i, null, this);
            final int position = i;
            // Rows that the adapter marks disabled get no handler, and with no listener set, no
            // row gets one.
            if (onItemClickListener != null && adapter.isEnabled(i)) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id comes from the adapter at click time, not from when the row was
                        // built.
                        onItemClickListener.onItemClick(LinearListView.this, child, position,
                                adapter.getItemId(position));
                    }
                });
            }
            addView(child);
        }
    }
}
