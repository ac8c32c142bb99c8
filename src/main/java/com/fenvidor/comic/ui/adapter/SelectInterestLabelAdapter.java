/*
 * Shows a list of string labels in a RecyclerView, each row holding a text view and a delete icon
 * whose visibility follows a mode flag on the adapter. Taps on the text or the icon reach one
 * holder method, which passes them to the registered listener as add or remove. The mode and
 * listener are read at bind and click time, so a mode change shows only on rows bound after it.
 */
package com.fenvidor.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

/**
 * Adapter for interest labels, each with an optional delete button.
 */
public class SelectInterestLabelAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Callbacks for taps on a label row; both receive the holder's adapter position, not
     * the position passed to bind.
     */
    public interface OperationListener{
        /**
         * 点击兴趣标签
         * @param position
         */
        void onAdd(int position);

        /**
         * 点击删除按钮
         * @param position
         */
        void onRemove(int position);
    }

    /**
     * When true, bindData makes the delete icon VISIBLE; otherwise the icon is set to GONE.
     */
    private boolean showDelete;

    private OperationListener listener;

    public void setSelectedMode(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_select_interest_label));
    }

    protected class ViewHolder extends BaseViewHolder{

        @BindView(R.id.tv_label)
        TextView tvLabel;

        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvLabel and ivDelete and attaches the click handling; until this runs both
            // fields are null.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            String item = getItem(position);
            // A null item leaves the recycled row's earlier text and icon visibility untouched.
            if(item != null){
                tvLabel.setText(item);
                UIUtils.setVisibility(ivDelete, showDelete ? View.VISIBLE : View.GONE);
            }
        }

        @OnClick({R.id.tv_label, R.id.iv_delete})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_label:
                    // The listener is optional. getAdapterPosition gives the row's place at click
                    // time, which can differ from the bound position and is
                    // RecyclerView.NO_POSITION (-1) while the row has no current position.
                    if (listener != null)
                        listener.onAdd(getAdapterPosition());
                    break;
                case R.id.iv_delete:
                    if (listener != null)
                        listener.onRemove(getAdapterPosition());
                    break;
            }
        }
    }
}
