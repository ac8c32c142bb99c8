/*
 * Binds coin detail records into RecyclerView rows whose styling depends on a record type fixed
 * when the adapter is built. Every holder comes from one layout and picks its text colours once in
 * its constructor from recordType. bindData then fills the three text views from the item at a
 * position. The title comes from buildAmountText, which formats the remaining and total amounts
 * differently for types 1, 2 and 3 and yields null for any other type.
 */
package com.fenvidor.comic.pay.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.api.PayCoinDetailRecordsResponse;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class CoinRecordsAdapter extends BaseRecyclerAdapter<PayCoinDetailRecordsResponse.CoinDetail> {

    /**
     * Set only by the constructor and read by every holder through the outer instance, so colours
     * chosen when a holder is created stay valid for all its later binds.
     */
    private int recordType;

    public CoinRecordsAdapter(int pRecordType) {
        this.recordType = pRecordType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CoinRecordsAdapter.RecordsViewHolder(
                ViewHolderUtils.inflate(viewGroup, R.layout.holder_coin_records_item));
    }

    public class RecordsViewHolder extends BaseViewHolder {

        public TextView titleText;
        public TextView describeText;
        public TextView actionText;

        PayCoinDetailRecordsResponse.CoinDetail coinDetail;

        public RecordsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) findView(R.id.title_tv);
            describeText = (TextView) findView(R.id.describe_tv);
            actionText = (TextView) findView(R.id.action_tv);
            // Colours are applied once per holder, not on each bind; recycled holders keep them,
            // which holds up because recordType cannot change after construction.
            if (recordType == 3) {
                titleText.setTextColor(UIUtils.getColor(R.color.color_999999));
                describeText.setTextColor(UIUtils.getColor(R.color.color_999999));
                actionText.setTextColor(UIUtils.getColor(R.color.color_999999));
            } else {
                titleText.setTextColor(UIUtils.primaryColor);
                describeText.setTextColor(UIUtils.getColor(R.color.color_303030));
                actionText.setTextColor(UIUtils.getColor(R.color.color_303030));
            }
        }

        @Override
        public void bindData(int pos) {
            // Kept in a field because buildAmountText reads the current item from it instead of
            // taking a parameter; a null item skips all updates, so the row keeps whatever it
            // showed last.
            coinDetail = getItem(pos);
            if (coinDetail != null) {
                CharSequence amountText = buildAmountText();
                // A record type outside 1 to 3 makes buildAmountText return null, which is shown
                // as an empty title.
                titleText.setText(amountText == null ? "" : amountText);
                describeText.setText(coinDetail.getDescription());
                actionText.setText(coinDetail.getTimeDescription() + " " + coinDetail.getTime());
            }

        }

        private CharSequence buildAmountText() {

            CharSequence text = null;
            if (recordType == 1) {
                SpannableString spannableString = new SpannableString(coinDetail.getRemainAmount()
                        + "/" + coinDetail.getAmount());
                // Length of the remaining-amount prefix: remain 30 and amount 100 give "30/100"
                // with length 2, so characters 0 to 2 get the primary colour and bold, and "/100"
                // gets the grey span.
                int removeLenght = String.valueOf(coinDetail.getRemainAmount()).length();
                spannableString.setSpan(new ForegroundColorSpan(UIUtils.primaryColor), 0, removeLenght,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, removeLenght,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new ForegroundColorSpan(UIUtils.getColor(R.color.color_999999)), removeLenght,
                        spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                text = spannableString;

            } else if (recordType == 2) {

                // Type 2 shows only the total amount with a leading minus sign and no spans.
                text = "-" + coinDetail.getAmount();

            } else if (recordType == 3) {

                text = String.valueOf(coinDetail.getRemainAmount());
            }
            return text;
        }

    }
}
