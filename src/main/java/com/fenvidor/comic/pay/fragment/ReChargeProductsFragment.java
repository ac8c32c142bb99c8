/*
 * Lists recharge products vertically and passes the one the user taps to the host activity for
 * payment. newInstance stores a pay-type value in the arguments. initViews builds the adapter with
 * a click listener that routes taps to onProductSelected. The host pushes product data in through
 * showProducts once it has it.
 */
package com.fenvidor.comic.pay.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.pay.adapter.RechargeGoodsDetailAdapter;
import com.fenvidor.comic.rest.api.RechargeCenterResponse;
import com.fenvidor.comic.rest.model.Products;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.library.downloader.util.Utility;

public class ReChargeProductsFragment extends BaseFragment {

    private static String PAY_TYPE_KEY = "pay_type";
    @BindView(R.id.recharge_center_goods_detail_view)
    RecyclerView mGoodsView;

    private RechargeGoodsDetailAdapter adapter;

    public ReChargeProductsFragment() {
        // Required empty public constructor
    }

    /**
     * Puts payWay in the argument bundle under the pay-type key, so the value survives when the
     * framework recreates the fragment through the empty constructor.
     */
    public static ReChargeProductsFragment newInstance(int payWay) {
        ReChargeProductsFragment fragment = new ReChargeProductsFragment();
        Bundle args = new Bundle();
        args.putInt(PAY_TYPE_KEY, payWay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is created here, so a showProducts call made before this point finds adapter
        // null and does nothing.
        initViews(view);
        return view;
    }

    private void initData() {
    }

    private void initViews(View rootView) {
        adapter = new RechargeGoodsDetailAdapter(getActivity(), new OnRecyclerViewItemClickListener<Products>() {
            @Override
            public void onItemClick(Products items, Object... args) {
                onProductSelected(items);
            }
        });
        // A fixed size lets RecyclerView skip re-laying out itself when the adapter's contents
        // change.
        mGoodsView.setHasFixedSize(true);
        mGoodsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodsView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_center;
    }

    public void showProducts(RechargeCenterResponse productsResponse) {
        // Drops the data if the host is finishing or the views are not built yet. Nothing is
        // queued, so the caller has to call again later.
        if (Utility.isFinishing(getActivity()) || adapter == null) {
            return;
        }
        adapter.setData(productsResponse);
    }

    private void onProductSelected(Products product) {
        if (product == null) {
            return;
        }
        // Only a RechargeCenterActivity host receives the product. Under any other host the tap is
        // ignored, as is a null product.
        if (getActivity() instanceof RechargeCenterActivity) {
            ((RechargeCenterActivity) getActivity()).payProduct(product);
        }
    }
}
