/*
 * Shows consume history entries as rows of title, date and amount, all from one item layout. Each
 * holder looks up its three text views once at construction. bindData reads the item at a position
 * and fills the texts, putting the date and amount through format string resources.
 */
package com.fenvidor.comic.pay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.api.PayConsumeRecordsResponse;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class ConsumeHistoriesAdapter extends
        BaseRecyclerAdapter<PayConsumeRecordsResponse.ConsumeHistory> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ConsumeRecordsViewHolder(
                ViewHolderUtils.inflate(viewGroup, R.layout.holder_consume_history_item));
    }

    public class ConsumeRecordsViewHolder extends BaseViewHolder {

        public TextView titleText;
        public TextView describeText;
        public TextView actionText;

        public ConsumeRecordsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) findView(R.id.title_tv);
            describeText = (TextView) findView(R.id.describe_tv);
            actionText = (TextView) findView(R.id.action_tv);
        }

        @Override
        public void bindData(int pos) {
            // A null item skips all updates, so the row keeps the text from its previous binding.
            PayConsumeRecordsResponse.ConsumeHistory history = getItem(pos);
            if (history != null) {
                // Title and subtitle are joined with a single space even when either one is empty.
                String titleStr = history.getTitle() + " " + history.getSubtitle();
                titleText.setText(titleStr);
                // The raw flow time is the argument to the pay_date format resource rather than
                // being shown directly.
                String dateStr = UIUtils.formatString(R.string.pay_date, history.getFlowTime());
                describeText.setText(dateStr);
                String amountStr = UIUtils
                        .formatString(R.string.consume_amount_des, history.getAmount());
                actionText.setText(amountStr);
            }
        }
    }
}
