/*
 * Shows a row of selectable category titles, capped at eighteen entries, and reports taps to a
 * listener. setModels stores the list and caches the capped count, which bindData uses to indent
 * later cells. selectedPosition is shared by the adapter and its holders. A tap moves the
 * highlight through updateSelection before the listener hears of it.
 */
package com.fenvidor.comic.ui.adapter.nav2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.List;

public class CategoryHeaderAdapter extends RecyclerView.Adapter {

    public interface ViewModel {
        int id();
        String title();
    }

    /**
     * Records the index without notifying the list, so the highlight only changes when rows are
     * next bound; this suits setting the selection before the list is first shown.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Redraws only the old and new rows. For example, moving from 2 to 5 rebinds rows 2 and 5 and
     * leaves the rest alone, and choosing the current position does nothing.
     */
    public void updateSelection(final int newPosition) {
        if (newPosition != selectedPosition) {
            final int oldPosition = selectedPosition;
            selectedPosition = newPosition;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    public interface OnListener {
        void onItemSelected(int position, ViewModel newModel);
    }

    private List<? extends ViewModel> models;
    private OnListener listener;
    private int selectedPosition;
    /**
     * Holds the capped count as of the last setModels call; it is not refreshed if the list
     * contents change later.
     */
    private int itemCount;

    public void setModels(final List<? extends ViewModel> models) {
        this.models = models;
        itemCount = getItemCount();
    }

    public void setListener(final OnListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        final int size = Utility.size(models);
        // 9*2 is 18, so a list of 25 models shows only its first 18.
        return (size <= 9*2) ? size : 9*2;
    }

    /**
     * Returns null for a null list or an out-of-range index, including -1. The cast to T is
     * unchecked, so the caller's expected type must match the models.
     */
    public <T extends ViewModel> T getItem(final int position) {
        return (models != null && position >= 0 && position < models.size()) ? (T) models.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_category_header));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder)
            ((BaseViewHolder)holder).bindData(position);
    }

    class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        private final int padding = UIUtils.getDimensionPixelSize(R.dimen.dimens_11dp);
        TextView titleView;

        public ViewHolder(final View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.text);
            titleView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // With more than seven cells, cells from index 7 on get the 11dp left padding and the
            // first seven get none. With seven or fewer, the padding is left as it is.
            if (itemCount > 7) {
                int leftPadding = (position >= 7) ? padding : 0;
                UIUtils.setLeftPadding(itemView, leftPadding);
            }

            if (selectedPosition == position) {
                titleView.setTextColor(UIUtils.primaryColor);
                titleView.setBackgroundResource(R.drawable.ic_category_tab_bg);
            } else {
                titleView.setTextColor(UIUtils.getColor(R.color.color_999999));
                titleView.setBackgroundResource(0);
            }

            ViewModel model = getItem(position);
            if (model != null) {
                titleView.setText(model.title());
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // A position of RecyclerView.NO_POSITION (-1) gives a null model from getItem, so
                // such a tap is ignored.
                final int position = getAdapterPosition();
                ViewModel model = getItem(position);
                if (model != null) {
                    // The selection is recorded before the listener runs, so the listener already
                    // sees the new position as selected.
                    updateSelection(position);
                    listener.onItemSelected(position, model);
                }
            }
        }
    }
}
