/*
 * Wraps the payment service's Retrofit interface in a single shared client. The constructor binds
 * PayInterface to the pay host once, and each public method forwards its arguments to one
 * PayInterface call. Every method except loadAccountProfile enqueues its call and passes the
 * caller's Callback to Retrofit, so those results arrive asynchronously. loadAccountProfile
 * instead runs its call on the calling thread and returns the parsed body, or null on any error.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.api.AccountBalanceResponse;
import com.fenvidor.comic.rest.api.AccountProfileResponse;
import com.fenvidor.comic.rest.api.AutoPayListResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.api.CreatePayOrderResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.ExpiredCoinResponse;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.rest.api.PayCoinDetailRecordsResponse;
import com.fenvidor.comic.rest.api.PayConsumeRecordsResponse;
import com.fenvidor.comic.rest.api.PayRechargeRecordsResponse;
import com.fenvidor.comic.rest.api.QueryPayOrderResponse;
import com.fenvidor.comic.rest.api.RechargeCenterResponse;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.library.util.log.Log;

import retrofit2.Callback;
import retrofit2.Response;

public class PayRestClient extends BaseRestClient {

    /**
     * Built once in the constructor and reused by every request, so all calls share one base URL
     * and one Retrofit setup.
     */
    private PayInterface payApi;

    /**
     * The instance is created the first time SingletonInstance is touched, which happens here. JVM
     * class initialisation makes that creation happen exactly once, even when several threads call
     * this at the same moment.
     */
    public static PayRestClient getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Package-private so that code outside this package obtains the client through getInstance.
     */
    PayRestClient() {
        payApi = createRetrofit(HostConfigs
                .buildUrl(HostConfigs.payUrl))
                .create(PayInterface.class);
    }

    //余额
    public void loadUserBalance(Callback<AccountBalanceResponse> callback) {
        payApi.getUserBalance().enqueue(callback);
    }

    //充值中心列表
    public void loadRechargeCenter(Callback<RechargeCenterResponse> callback) {
        payApi.recharge().enqueue(callback);
    }

    //创建充值订单
    public void createPayOrder(int item, int payType,
                               Callback<CreatePayOrderResponse>
                                       callback) {
        payApi.createPayOrder(item, payType).enqueue(callback);
    }

    //查询充值订单状态
    public void queryPayOrder(String orderId,
                              Callback<QueryPayOrderResponse> callback) {
        payApi.getPayOrder(orderId).enqueue(callback);
    }

    //漫画支付信息
    public void loadComicPayInfo(long userId, long comicId,
                                 Callback<ComicPayInfoResponse> callback) {
        payApi.getComicPayInfo(userId, comicId).enqueue(callback);
    }

    //支付漫画
    public void payComic(long userId, long comicId,
                         ComicPayInfoResponse payInfoResponse,
                         Callback<EmptyDataResponse> callback) {
        // The amounts and the auto-pay flag are read from a ComicPayInfoResponse loaded earlier,
        // normally through loadComicPayInfo. A null payInfoResponse throws NullPointerException
        // before any request is sent.
        payApi.payComic(userId, comicId,
                payInfoResponse.getRechargeConsume(),
                payInfoResponse.getActivityConsume(),
                payInfoResponse.isAutoPay())
                .enqueue(callback);
    }

    //自动付费列表
    public void loadAutoPayList(int since, int size,
                                Callback<AutoPayListResponse> callback) {
        // since and size are passed straight through as paging parameters. The same pair is used
        // by the recharge, consume and coin record loaders below.
        payApi.getAutoPayList(since, size).enqueue(callback);
    }

    //取消自动付费
    public void cancelAutoPay(long comicId,
                              Callback<EmptyDataResponse> callback) {
        payApi.cancelAutoPay(comicId).enqueue(callback);
    }

    //加载充值记录
    public void loadRechargeRecords(int since, int size,
                                    Callback<PayRechargeRecordsResponse> callback) {
        payApi.getRechargeRecords(since, size).enqueue(callback);
    }

    //加载购买记录
    public void loadConsumeRecords(int since, int size,
                                   Callback<PayConsumeRecordsResponse> callback) {
        payApi.getConsumeRecords(since, size).enqueue(callback);
    }

    //加载漫币记录
    public void loadCoinRecords(long userId, int since,
                                int size, int type,
                                Callback<PayCoinDetailRecordsResponse> callback) {
        payApi.getCoinRecords(userId, since, size, type).enqueue(callback);
    }

    //加载过期金币数量
    public void loadExpiredCoin(Callback<ExpiredCoinResponse> callback) {
        payApi.getExpiredCoin().enqueue(callback);
    }

    //加载账户资料
    public AccountProfileResponse loadAccountProfile() {
        Response<AccountProfileResponse> result;
        try {
            // execute() blocks the calling thread until the response arrives, so this method
            // belongs on a background thread.
            result = payApi.getAccountProfile().execute();
            // The body is returned only when RetrofitErrorUtil.handleError reports no error
            // (returns false). An error response falls through and returns null.
            if (!RetrofitErrorUtil.handleError
                    (XMApp.getInstance(), result, true)) {
                return result.body();
            }
        } catch (Exception e) {
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // 其余错误一律忽略
        }
        // Reached on an error response, on any caught exception, or on any other Throwable. A null
        // result therefore does not say which failure happened.
        return null;
    }

    /**
     * 充值免密支付详情
     */
    public void loadFreeAuth(Callback<FreeAuthResponse>
                                     callback) {
        payApi.getFreeAuth().enqueue(callback);
    }

    /**
     * 充值免密付费状态
     */
    public void loadFreeAuthCurrent
    (Callback<FreeAuthResponse> callback) {
        payApi.getFreeAuthCurrent().enqueue(callback);
    }

    /**
     * Holder class for the lazily created singleton.
     */
    private static class SingletonInstance {
        private static final PayRestClient
                instance = new PayRestClient();
    }
}
