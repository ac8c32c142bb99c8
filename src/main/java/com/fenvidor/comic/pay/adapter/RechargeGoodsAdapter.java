/*
 * Lists purchasable recharge products as tappable cards and reports a tap to the listener given at
 * construction. The host supplies the list through setProducts, which replaces it and redraws
 * every row. The count and each lookup go through Utility helpers rather than the list directly.
 * On each bind the holder restyles its card and fills price, amount and bonus text from the
 * product at its own adapter position. A click resolves the product again at the clicked position
 * before notifying the listener.
 */
package com.fenvidor.comic.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.Products;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import java.util.List;

public class RechargeGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Products> products;
    private OnRecyclerViewItemClickListener<Products> itemClickListener;

    public RechargeGoodsAdapter(Context context,
                                OnRecyclerViewItemClickListener<Products> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeGoodViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recharge_goods,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds RechargeGoodViewHolder, so this check passes for every
        // holder this adapter makes; the card style is reapplied on every bind, not just at
        // creation.
        if (holder instanceof RechargeGoodViewHolder) {
            RechargeGoodViewHolder viewHolder = (RechargeGoodViewHolder) holder;
            viewHolder.applyContentStyle();
            viewHolder.bindProduct();
        }
    }

    public void setProducts(List<Products> good) {
        // The caller's list is kept by reference, and notifyDataSetChanged redraws every row
        // because no finer change is known.
        this.products = good;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Utility.size(products);
    }

    class RechargeGoodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.icon)
        SimpleDraweeView icon;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.activity_amount)
        TextView activityAmount;
        @BindView(R.id.content)
        QMUIRelativeLayout content;

        RechargeGoodViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindProduct() {
            // Uses the holder's own adapter position rather than the position passed to
            // onBindViewHolder.
            int position = getAdapterPosition();
            Products product = getProduct(position);
            if (product != null) {
                // The holder is its own click listener, so repeating this on every bind just sets
                // the same object again.
                content.setOnClickListener(this);

                // The icon is hidden for every product, whatever its data.
                icon.setVisibility(View.GONE);

                // price
                price.setText(UIUtils.formatString(R.string.recharge_item_real_value, product.getPrice()));

                // amount
                String amountStr = UIUtils.formatString(R.string.recharge_item_number_xmbi,
                        product.getAmount());
                amount.setText(amountStr);

                // activity amount
                if (product.getActivityAmount() > 0) {
                    activityAmount.setText(UIUtils.formatString(R.string.recharge_give_coin,
                            product.getActivityAmount()));
                    activityAmount.setVisibility(View.VISIBLE);
                } else {
                    activityAmount.setText("");
                    activityAmount.setVisibility(View.INVISIBLE);
                }
            }
        }

        public void applyContentStyle() {
            content.setRadiusAndShadow(18, 10, 0.1f);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content: {
                    if (itemClickListener != null) {
                        // The product is fetched at click time from the holder's current position,
                        // so it reflects the list as it is when tapped.
                        int pos = getAdapterPosition();
                        Products product = getProduct(pos);
                        itemClickListener.onItemClick(product);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Every product read in this adapter goes through this helper, keyed by adapter position.
     */
    private Products getProduct(int index) {
        return Utility.getOrNull(products, index);
    }

}
