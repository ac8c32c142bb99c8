/*
 * Fills recharge history rows with a title, the raw flow time and an amount formatted through a
 * string resource. Holders find their three text views once. bindData looks up the item at a
 * position and skips all updates when it is null, leaving the previous row text in place.
 */
package com.fenvidor.comic.pay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.api.PayRechargeRecordsResponse;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class RechargeHistoriesAdapter extends BaseRecyclerAdapter<PayRechargeRecordsResponse.RechargeHistory> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RechargeHistoriesAdapter.RecordsViewHolder(
                ViewHolderUtils.inflate(viewGroup, R.layout.holder_recharge_history_item));
    }

    public class RecordsViewHolder extends BaseViewHolder {

        public TextView titleText;
        public TextView timeText;
        public TextView actionText;

        public RecordsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) findView(R.id.title_tv);
            timeText = (TextView) findView(R.id.tv_time);
            actionText = (TextView) findView(R.id.action_tv);
        }

        @Override
        public void bindData(int pos) {
            PayRechargeRecordsResponse.RechargeHistory history = getItem(pos);
            if (history != null) {
                titleText.setText(history.getTitle());
                // Unlike the consume history rows, the flow time is shown as delivered, with no
                // format resource.
                timeText.setText(history.getFlowTime());
                String amountStr = UIUtils
                        .formatString(R.string.recharge_amount_des, history.getAmount());
                actionText.setText(amountStr);
            }
        }
    }
}
