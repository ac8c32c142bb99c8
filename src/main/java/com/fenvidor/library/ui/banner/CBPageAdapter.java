/*
 * Binds a data list to banner pages built by a CBViewHolderCreator. Looping triples the item
 * count. Each adapter position maps to its real item by position modulo the list size, so bindings
 * and clicks always see real indexes.
 */
package com.fenvidor.library.ui.banner;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ConvenientBanner. When looping, the list is shown three times in a row so the pager can
 * always move on in both directions; CBLoopScaleHelper keeps it in the middle copy.
 */
public class CBPageAdapter<T> extends RecyclerView.Adapter<Holder> {

    private final CBViewHolderCreator creator;
    private final List<T> datas;
    private final boolean canLoop;
    private OnItemClickListener onItemClickListener;

    public CBPageAdapter(CBViewHolderCreator creator, List<T> datas, boolean canLoop) {
        this.creator = creator;
        this.datas = datas;
        this.canLoop = canLoop;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
        return creator.createHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Maps an adapter position to its real index: with 3 items and looping, positions 0, 3 and
        // 6 all show item 0. RecyclerView binds only below getItemCount, which is 0 for an empty
        // or null list, so the list is non-empty here.
        final int realPosition = position % datas.size();
        holder.updateUI(datas.get(realPosition));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks.
                    onItemClickListener.onItemClick(realPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (datas == null || datas.isEmpty()) {
            return 0;
        }
        // The three copies let the scroll helper re-centre on the middle copy, leaving whole
        // copies on either side.
        return canLoop ? datas.size() * 3 : datas.size();
    }

    public int getRealItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
