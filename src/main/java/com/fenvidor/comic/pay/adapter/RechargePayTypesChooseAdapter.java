/*
 * Presents the payment methods for one recharge good and hands the chosen method and the good to a
 * listener from the recharge center screen. The list and the good are fixed in the constructor.
 * onBindViewHolder pushes each pay type into a holder with setPayType and then calls bindPayType,
 * which loads icons with Picasso and sets the title, description and badge visibility. A tap on a
 * row stores the pay type's code in preferences before notifying the listener, so the holder's
 * payType field must be bound first.
 */
package com.fenvidor.comic.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.rest.model.PayType;
import com.fenvidor.comic.rest.model.RechargeGood;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RechargePayTypesChooseAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PayType> payTypes;
    private RechargeGood rechargeGood;

    private RechargeCenterActivity.PayTypeOnClickListener payTypeListener;

    public RechargePayTypesChooseAdapter(Context context, List<PayType> payTypes, RechargeGood rechargeGood,
                                         RechargeCenterActivity.PayTypeOnClickListener payTypeListener) {
        this.context = context;
        this.payTypes = payTypes;
        this.rechargeGood = rechargeGood;
        this.payTypeListener = payTypeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayTypesChooseViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_recharge_pay_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked because onCreateViewHolder only ever builds
        // PayTypesChooseViewHolder.
        PayTypesChooseViewHolder viewHolder = (PayTypesChooseViewHolder) holder;
        if (payTypes != null) {
            // setPayType must run before bindPayType, which reads the field it sets.
            viewHolder.setPayType(payTypes.get(position));
            viewHolder.bindPayType();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until a list exists.
        return payTypes == null ? 0 : payTypes.size();
    }

    class PayTypesChooseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.recharge_pay_type_icon)
        ImageView payTypeIcon;
        @BindView(R.id.recharge_pay_type_name)
        TextView payTypeName;
        @BindView(R.id.recharge_type_desc)
        TextView payTypeDesc;
        @BindView(R.id.recharge_type_right_icon)
        ImageView payRightIcon;
        @BindView(R.id.recharge_pay_type_layout)
        RelativeLayout mPayTypeLayout;
        @BindView(R.id.recharge_recomemd_message)
        TextView rechargeRecomemdMessage;
        private PayType payType;

        public PayTypesChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Registered once per holder; payType is replaced on each bind, so a click always uses
            // the most recently bound pay type.
            mPayTypeLayout.setOnClickListener(this);

        }

        public void setPayType(PayType payType) {
            this.payType = payType;
        }

        public void bindPayType() {
            if (payType != null) {
                String payTypeIconUrl = payType.getIconUrl();
                // An empty URL skips loading, so a recycled holder keeps the icon of the pay type
                // it showed before; fit waits until the view is measured, and centerInside scales
                // the image to lie within it.
                if (!TextUtils.isEmpty(payTypeIconUrl)) {
                    Picasso.get().load(payTypeIconUrl).fit()
                            .centerInside().into(payTypeIcon);
                }

                String payTypeNameStr = payType.getTitle();
                // Title and description are written only when non-empty, so an empty value leaves
                // the previous text in the view.
                if (!TextUtils.isEmpty(payTypeNameStr)) {
                    payTypeName.setText(payTypeNameStr);
                }
                String payTypeDescStr = payType.getDesc();
                if (!TextUtils.isEmpty(payTypeDescStr)) {
                    payTypeDesc.setText(payTypeDescStr);
                }
                String payTypeRightUrl = payType.getActivityIconUrl();
                // The activity icon decides visibility: with a URL it is shown and loaded, and
                // without one both it and the recommendation message are hidden.
                if (!TextUtils.isEmpty(payTypeRightUrl)) {
                    payRightIcon.setVisibility(View.VISIBLE);
                    Picasso.get().load(payTypeRightUrl).into(payRightIcon);
                } else {
                    payRightIcon.setVisibility(View.GONE);
                    rechargeRecomemdMessage.setVisibility(View.GONE);
                }
                // The recommendation message appears only when there is an activity icon URL and
                // the pay type code is 2; code 2 without a URL keeps it hidden.
                if (!TextUtils.isEmpty(payTypeRightUrl) && payType.getPayType() == 2) {
                    rechargeRecomemdMessage.setText(R.string.paytype_recommed_message);
                    rechargeRecomemdMessage.setVisibility(View.VISIBLE);
                } else {
                    rechargeRecomemdMessage.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recharge_pay_type_layout: {
                    if (payTypeListener != null) {
                        // The code is saved before the listener runs and only when a listener
                        // exists; with a null listener a tap does nothing.
                        PreferencesStorageUtils.setRechargeSuccessType(payType.getPayType());
                        payTypeListener.onPayTypeClick(payType,rechargeGood);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
