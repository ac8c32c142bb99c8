/*
 * Runs the pay-to-read flow for a single comic. It loads pay info from PayRestClient, then picks
 * one of several paths: a silent automatic payment, the pay layer dialog, login, recharge or the
 * task center. It then submits the payment and maps server error codes to toasts, confirm dialogs
 * or a fresh reload. Screen state lives in the IPayLayerCreator, whose integer store holds flags
 * and counters (pay success, task accepted, repeated error codes) that steer later decisions. A
 * typical path is payComic, then showPayDialog or submitPayment, then on success onResult(1) and
 * notifyPaid to each registered OnComicPayListener.
 */
package com.fenvidor.comic.features.comic.pay;

import android.app.Activity;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.controller.ComicPayController;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.task.TaskCenterActivity;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.pay.RechargeManager;
import com.fenvidor.comic.rest.BackgroundCallback;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.thread.NoLeakRunnable;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.ui.listener.IProgressShowListener;
import com.fenvidor.comic.ui.listener.OnConfirmListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.ConsumeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 漫画阅读页、漫画详情页等和充值、购买相关的统一管理。
 *
 */
public final class ComicPayManager {

    /**
     * Created lazily by addListener and set back to null by removeListener once it empties, so
     * every reader checks for null first. The copy-on-write list lets notifyPaid iterate while
     * listeners are added or removed.
     */
    private CopyOnWriteArrayList<OnComicPayListener> listeners;

    private ComicPayManager() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and with it the single instance, on the
     * first getInstance call, thread-safely and without explicit locking.
     */
    private static class InstanceHolder {
        private static final ComicPayManager instance = new ComicPayManager();
    }

    public static ComicPayManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null listeners are ignored, and a listener already present is not added twice, so repeated
     * registration still yields one callback per payment.
     */
    public void addListener(OnComicPayListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            // Double-checked creation under the class lock, so two threads adding the first
            // listener at once do not each build a separate list.
            synchronized (ComicPayManager.class) {
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<>();
                }
            }
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnComicPayListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        // Dropping the list once it is empty means the next addListener builds a fresh one.
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    /**
     * Called after a successful payment with the one-element id list built in submitPayment. It
     * does nothing when no listener is registered.
     */
    public synchronized void notifyPaid(List<Long> comicIds) {
        if (listeners == null) {
            return;
        }
        for (OnComicPayListener listener : listeners) {
            listener.onComicsPaid(comicIds);
        }
    }

    /**
     * With a null runnable, confirming the dialog finishes the creator's activity; error cases
     * that cannot continue use that form. showErrorThenRetry instead passes a runnable that
     * reloads pay info.
     */
    private void showConfirm(final ComicPayLayer.IPayLayerCreator creator,
                             int strResId, final Runnable runnable) {
        DialogUtils.showSingleConfirmDialogRes(creator.getActivity(), strResId, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (runnable == null) {
                    creator.getActivity().finish();
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Both progress helpers treat the creator as an IProgressShowListener and skip a null one.
     */
    private void showProgress(IProgressShowListener listener) {
        if (listener == null) {
            return;
        }
        listener.setProgressVisible(true);
    }

    private void hideProgress(IProgressShowListener listener){
        if(listener==null){
            return;
        }
        listener.setProgressVisible(false);
    }

    /**
     * Reports result code 2 to the creator directly, with no request and no dialog.
     */
    public void showPayLayer(final ComicPayLayer.IPayLayerCreator creator) {
        creator.onResult(2);
    }

    /**
     * Reloads pay info on the UI thread, but only while the pay layer is showing for this creator.
     * The true argument makes payComic fall back to the pay dialog when no automatic payment
     * applies.
     */
    public void refreshPayLayer(final ComicPayLayer.IPayLayerCreator creator,
                                final ComicDetailResponse detail) {
        if (UIUtils.isActivityInvalid(creator.getActivity())) {
            return;
        }
        creator.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ComicPayLayer.isShowing(creator)) {
                    return;
                }
                payComic(creator, detail, true);
            }
        });
    }

    /**
     * Performs the same steps as refreshPayLayer: a runOnUiThread post with the showing check,
     * then payComic with true.
     */
    public void refreshPayLayerDelayed(final ComicPayLayer.IPayLayerCreator creator,
                                       final ComicDetailResponse detail) {
        if (UIUtils.isActivityInvalid(creator.getActivity())) {
            return;
        }
        creator.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ComicPayLayer.isShowing(creator)) {
                    return;
                }
                payComic(creator, detail, true);
            }
        });
    }

    /**
     * A flag counts as set only when the stored int is exactly 1; writing 0 clears it.
     */
    private boolean hasFlag(ComicPayLayer.IPayLayerCreator creator, String key) {
        int flag = creator.getInt(key);
        return flag == 1;
    }

    /**
     * Unlike refreshPayLayer, this needs no showing layer, only a live activity. The activity is
     * checked again on the UI thread because it may finish before the runnable runs.
     */
    private void refreshIfAttached(final ComicPayLayer.IPayLayerCreator creator,
                                   final ComicDetailResponse detail) {
        if (creator == null || UIUtils.isActivityInvalid(creator.getActivity())) {
            return;
        }
        creator.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UIUtils.isActivityInvalid(creator.getActivity())) {
                    return;
                }
                payComic(creator, detail, true);
            }
        });
    }

    /**
     * Fetches pay info only for comics the reader cannot yet view; for a viewable comic it returns
     * at once and never invokes the callback. onNullResponse and onRawResponse both route to
     * onFinish, so the callback receives null in those cases too. A null callback is tolerated.
     */
    public void requestPayInfo(final ComicPayLayer.IPayLayerCreator creator,
                               final ComicDetailResponse response,
                               final OnResultCallback<ComicPayInfoResponse> callback) {
        if (response.isCanView()) {
            return;
        }

        PayRestClient.getInstance().loadComicPayInfo(
                response.getComicId(), response.getTopicId(),
                new BackgroundCallback<ComicPayInfoResponse>() {
                    @Override
                    protected void onSuccess(ComicPayInfoResponse payInfoResponse) {
                        // A successful result is dropped once the activity has gone, so the
                        // callback never works against a dead screen.
                        if (UIUtils.isActivityInvalid(creator.getActivity())) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(payInfoResponse);
                    }

                    @Override
                    protected void onFinish() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(null);
                    }

                    @Override
                    protected void onNullResponse() {
                        onFinish();
                    }

                    @Override
                    @SuppressWarnings("all")
                    protected void onRawResponse(Response<ComicPayInfoResponse> response, ComicPayInfoResponse body) {
                        onFinish();
                    }
                });
    }

    /**
     * Pays silently only when three conditions hold: the creator permits auto-pay, payInfo has
     * auto-pay switched on, and the balance is enough. Otherwise the pay dialog appears only when
     * showDlgNoCredits is true.
     */
    public void handleAutoPay(final ComicPayLayer.IPayLayerCreator creator,
                              final ComicDetailResponse response,
                              final ComicPayInfoResponse payInfo,
                              final boolean showDlgNoCredits) {
        if (creator.canAutoPay() && payInfo.isAutoPay() && payInfo.isEnough()) {
            submitPayment(creator, response, true, payInfo);
            return;
        }

        if (showDlgNoCredits) {
            showPayDialog(creator, response, payInfo);
        }
    }

    /**
     * Before the request, the layer is dismissed unless KEY_FLAG_PAY_SUCCESS is 1, which keeps the
     * success state visible during the half-second window that submitPayment sets the flag for.
     * autoPay here only decides whether onSuccess falls back to the pay dialog.
     */
    public void payComic(final ComicPayLayer.IPayLayerCreator creator,
                         final ComicDetailResponse detail, final boolean autoPay) {
        if (UIUtils.isActivityInvalid(creator.getActivity())) {
            return;
        }
        if (!hasFlag(creator, "KEY_FLAG_PAY_SUCCESS")) {
            ComicPayLayer.dismissImmediately(creator);
        }
        showProgress(creator);
        PayRestClient.getInstance().loadComicPayInfo(detail.getComicId(),
                detail.getTopicId(),
                new BackgroundCallback<ComicPayInfoResponse>() {

                    @Override
                    protected void onLoadingChanged(boolean responded) {
                        if(UIUtils.isActivityInvalid(creator.getActivity())){
                            return;
                        }
                        // Hides the spinner that was shown just before the request as soon as the
                        // loading state changes.
                        hideProgress(creator);
                    }

                    @Override
                    @SuppressWarnings("all")
                    protected void onRawResponse(Response<ComicPayInfoResponse> response, ComicPayInfoResponse payInfoResponse) {
                        if (UIUtils.isActivityInvalid(creator.getActivity())) {
                            return;
                        }
                        // Code 401 still opens the pay dialog with this body. Code 62001 uses a
                        // per-creator counter: the first time, the stored 0 becomes 1 and the
                        // creator gets result 1; the second time, 1 ≥ 1, so a confirm dialog
                        // finishes the activity.
                        if (payInfoResponse.internalCode == 401) {
                            showPayDialog(creator, detail, payInfoResponse);
                        } else if (payInfoResponse.internalCode == 62001) {
                            int freedCount = creator.getInt("KEY_COUNT_COMIC_FREED");
                            creator.putInt("KEY_COUNT_COMIC_FREED", freedCount + 1);
                            if (freedCount >= 1) {
                                if (UIUtils.isActivityInvalid(creator.getActivity())) {
                                    return;
                                }
                                showConfirm(creator, R.string.alert_content_comic_freed, null);
                            } else {
                                creator.onResult(1);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(ComicPayInfoResponse payInfoResponse) {
                        if (UIUtils.isActivityInvalid(creator.getActivity())) {
                            return;
                        }

                        // Reloading the detail refreshes the balance the controller shows.
                        if (creator instanceof ComicPayController) {//update the balance info
                            ((ComicPayController) creator).loadComicDetail(detail.getComicId());
                        }

                        // Checked first: a flag of 1 set after a task was accepted makes this load
                        // pay at once. Resetting it to 0 beforehand ensures that happens only
                        // once.
                        if (hasFlag(creator, "KEY_FLAG_TASK_ACCEPT_SUCCESS")) {
                            creator.putInt("KEY_FLAG_TASK_ACCEPT_SUCCESS", 0);
                            submitPayment(creator, detail, true, payInfoResponse);
                        } else if (creator.canAutoPay() && payInfoResponse.isAutoPay() && payInfoResponse.isEnough()) {
                            handleAutoPay(creator, detail, payInfoResponse);
                        } else if (autoPay) {
                            showPayDialog(creator, detail, payInfoResponse);
                        }
                    }

                });
    }

    /**
     * Submits automatically when the pay info has auto-pay on, and opens the pay dialog otherwise.
     */
    private void handleAutoPay(final ComicPayLayer.IPayLayerCreator creator,
                               final ComicDetailResponse detail,
                               final ComicPayInfoResponse payInfoResponse) {
        if (payInfoResponse.isAutoPay()) {
            submitPayment(creator, detail, true, payInfoResponse);
        } else {
            showPayDialog(creator, detail, payInfoResponse);
        }
    }

    private void showPayDialog(final ComicPayLayer.IPayLayerCreator creator,
                               final ComicDetailResponse detail, final ComicPayInfoResponse payInfo) {
        // The layer is built in the activity's screen mode. Its listener decides what confirm does
        // from login state, balance and task availability. The layer is told the login state and
        // the comic before updateLayer draws it.
        final ComicPayLayer layer = ComicPayLayer.show(creator, payInfo,
                new ComicPayLayer.OnPayLayerActionListener() {
                    @Override
                    public void onConfirm(ComicPayLayer layer) {
                        if (KKAccountManager.getInstance().isLoggedIn()) {
                            if (payInfo.isEnough()) {
                                //如果余额充足，直接提交支付
                                payInfo.setAutoPay(layer.isAutoPaySelected());
                                submitPayment(creator, detail, false, payInfo);
                            } else if (payInfo.isHasTask()) {
                                //如果任务存在，跳转去完成任务
                                creator.getActivity().startActivity(TaskCenterActivity.newIntent(creator.getActivity()));
                            } else {
                                onRechargeRequired();
                            }
                        } else {
                            // Logged-out readers are sent to login with the "ComicPage" path
                            // instead of paying.
                            KKAccountManager.getInstance().startLoginWithPath(creator.getActivity(),"ComicPage");
                        }
                    }

                    @Override
                    public void onRechargeRequired() {
                        if (KKAccountManager.getInstance().isLoggedIn()) {//如果已经登录，启动充值中心
                            RechargeManager.getInstance().startRecharge(creator.getActivity(), ComicDetailActivity.class.getSimpleName());//传页面名称
                        } else {//如果未登录
                            KKAccountManager.getInstance().startLoginWithPath(creator.getActivity(),"ComicPage");
                        }
                    }

                    @Override
                    public void onAutoPayChanged(boolean checked) {
                        // Keeps payInfo in step with the layer's auto-pay checkbox each time it
                        // toggles.
                        payInfo.setAutoPay(checked);
                    }

                    @Override
                    public void onReadFirstComic(long comicId) {
                        // The layer is dismissed before the other comic's detail page opens with
                        // detail type 4.
                        dismissLayer();
                        LaunchComicDetail.of(comicId).setDetailType(4).launch(creator.getActivity());
                    }

                    public void dismissLayer() {
                        ComicPayLayer.dismiss(creator, true);
                    }
                }, UIUtils.getScreenMode(creator.getActivity()));
        layer.setLogin(KKAccountManager.getInstance().isLoggedIn());
        layer.setComicInfo(detail);
        layer.updateLayer(creator);
    }

    public void submitPayment(final ComicPayLayer.IPayLayerCreator creator,
                              final ComicDetailResponse detail, final boolean autoPay,
                              final ComicPayInfoResponse payInfoResponse) {
        // For manual payments (autoPay false), the layer buttons stay disabled until the request
        // ends, blocking a second submit; automatic payments leave them alone.
        if (!autoPay) {
            ComicPayLayer.setButtonsEnabled(creator, false);
        }

        showProgress(creator);
        // The listeners take a list; this one holds only the paid comic's id.
        final List<Long> ids = new ArrayList<Long>();
        ids.add(detail.getComicId());
        // Looked up once at submit time, so the callbacks work on that layer and must handle it
        // being null.
        final ComicPayLayer layer = ComicPayLayer.getLayer(creator);
        PayRestClient.getInstance().payComic(detail.getTopicId(),
                detail.getComicId(),
                payInfoResponse,
                new Callback<EmptyDataResponse>() {

                    private void onPaySuccess() {
                        // Bumps the per-creator success counter, reports result 1, notifies
                        // listeners and accepts task 204 through TaskController.
                        int paySuccessCount = creator.getInt("KEY_COUNT_PAY_SUCCESS");
                        creator.putInt("KEY_COUNT_PAY_SUCCESS", paySuccessCount + 1);
                        creator.onResult(1);
                        notifyPaid(ids);
                        TaskController.create(creator.getActivity()).acceptTask(204L);
                    }

                    // Only manual payments re-enable the layer and show the failure state.
                    private void onPayDone(boolean payFailed) {
                        // The spinner is hidden on every outcome, manual or automatic.
                        hideProgress(creator);
                        if (!autoPay && payFailed) {
                            ComicPayLayer.setButtonsEnabled(creator, true);
                            if (layer != null) {
                                layer.showPayFailure();
                            }
                        }
                    }

                    @Override
                    @SuppressWarnings("all")
                    public void onResponse(Call<EmptyDataResponse> call,
                                           Response<EmptyDataResponse> response) {
                        // If the activity is gone, nothing is reset or shown.
                        if (UIUtils.isActivityInvalid(creator.getActivity())) {
                            return;
                        }
                        // A missing response or body counts as failure: a toast, then
                        // onPayDone(true) re-enables a manual layer and shows its failure state.
                        if (response == null) {
                            UIUtils.showToastRes(R.string.comic_pay_failure);
                            onPayDone(true);
                            return;
                        }
                        EmptyDataResponse bodyResponse = response.body();
                        if(bodyResponse == null){
                            UIUtils.showToastRes(R.string.comic_pay_failure);
                            onPayDone(true);
                            return;
                        }
                        // When RetrofitErrorUtil reports an error, the body's internalCode picks
                        // the recovery in handlePayError, and the payment is still marked failed
                        // for the layer.
                        if (RetrofitErrorUtil.handleError(creator.getActivity(), response, true)) {
                            handlePayError(bodyResponse.internalCode, creator, detail, payInfoResponse);
                            onPayDone(true);
                            return;
                        }
                        // Only a success reported by the body sends the consumption event with
                        // price and currency split. The 62001 case on detail below counts as
                        // success without tracking.
                        boolean success = bodyResponse.isSuccessful();
                        if (success) {
                            ConsumeModel.create()
                                    .triggerPage("ComicPage")
                                    .topicName(detail.getTopicTile())
                                    .comicName(detail.getComicTitle())
                                    .currentPrice(payInfoResponse.getRealPrice())
                                    .spendGiveCurrency(payInfoResponse.getActivityConsume())
                                    .spendRecharge(payInfoResponse.getRechargeConsume())
                                    .setPageLevels(TrackRouterManger.getInstance().getCurrentPagePath())
                                    .track();
                        } else if (detail.internalCode == 62001) {
                            success = true;
                        }
                        if (success) {
                            // Success is shown in two timed steps, each on a NoLeakRunnable that
                            // first checks the activity. After 500 ms the layer shows success with
                            // KEY_FLAG_PAY_SUCCESS set to 1; after another 500 ms it is dismissed
                            // and the flag cleared, so it closes about 1 s after the response.
                            // Without a layer, it is dismissed at the 500 ms mark.
                            ThreadUtils.postDelayed(new NoLeakRunnable<Activity>(creator.getActivity()) {
                                @Override
                                public void run() {
                                    if (UIUtils.isActivityInvalid(getTarget())) {
                                        return;
                                    }
                                    if (layer != null) {
                                        creator.putInt("KEY_FLAG_PAY_SUCCESS", 1);
                                        layer.showPaySuccess();
                                        layer.postDelayed(new NoLeakRunnable<Activity>(creator.getActivity()) {
                                            @Override
                                            public void run() {
                                                if (UIUtils.isActivityInvalid(getTarget())) {
                                                    return;
                                                }
                                                ComicPayLayer.dismiss(creator, true);
                                                creator.putInt("KEY_FLAG_PAY_SUCCESS", 0);
                                            }
                                        }, 500L);
                                    } else {
                                        ComicPayLayer.dismissImmediately(creator);
                                    }
                                    // Runs at the 500 ms mark whether or not a layer existed, so
                                    // listeners hear of the payment before the layer closes.
                                    onPaySuccess();
                                }
                            }, 500L);
                        } else {
                            UIUtils.showToastRes(R.string.comic_pay_failure);
                        }
                        // Runs immediately, so the spinner is hidden before the delayed success
                        // steps.
                        onPayDone(!success);
                    }

                    @Override
                    public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                        if (UIUtils.isActivityInvalid(creator.getActivity())) {
                            return;
                        }
                        // A network failure resets the layer like any failed payment, then shows a
                        // network error.
                        onPayDone(true);
                        RetrofitErrorUtil.showNetworkError(creator.getActivity());
                    }

                });
    }

    /**
     * Maps a server error code to a reaction. Codes 61002, 61003, 61004 and 62005 show a message,
     * then reload pay info; 61001, 62004 and 62006 show a message that finishes the activity;
     * unknown codes only toast. The counters for 62001, 62002 and 62003 let a first occurrence
     * recover quietly and turn a repeat into a finishing dialog.
     */
    private void handlePayError(int code, final ComicPayLayer.IPayLayerCreator creator,
                                final ComicDetailResponse detail,
                                final ComicPayInfoResponse payInfoResponse) {
        int freedCount;
        int alreadyPaidCount;
        int priceChangedCount;
        switch (code) {
            case 61002:
                showErrorThenRetry(creator, R.string.error_code_61002, detail, payInfoResponse);
                return;

            case 61001:
                showConfirm(creator, R.string.comic_pay_failure_comic_not_exist, null);
                return;

            case 61003:
                showErrorThenRetry(creator, R.string.error_code_61003, detail, payInfoResponse);
                return;

            case 61004:
                showErrorThenRetry(creator, R.string.error_code_61004, detail, payInfoResponse);
                return;

            case 62001:
                // For an automatic payment, the first 62001 stores 1 and falls through to
                // onResult(1); a second (stored value 1) finishes the activity via the confirm
                // dialog. A manual payment always toasts, then reports result 1.
                if (payInfoResponse.isAutoPay()) {
                    freedCount = creator.getInt("KEY_FLAG_COMIC_FREED");
                    creator.putInt("KEY_FLAG_COMIC_FREED", freedCount + 1);
                    if (freedCount >= 1) {
                        showConfirm(creator, R.string.alert_content_comic_freed, null);
                        return;
                    }
                } else {
                    UIUtils.showToastRes(R.string.error_code_10005);
                }
                creator.onResult(1);
                return;

            case 62002:
                // On the first 62002, count 0 is stored as 1, followed by a toast, result 1 and
                // dismissal of the layer. Any later one finds 1 and shows the finishing dialog
                // without touching the counter.
                alreadyPaidCount = creator.getInt("KEY_COUNT_ALREADY_PAID");
                if (alreadyPaidCount >= 1) {
                    showConfirm(creator, R.string.alert_content_paid, null);
                    return;
                }
                creator.putInt("KEY_COUNT_ALREADY_PAID", ++alreadyPaidCount);
                UIUtils.showToastRes(R.string.comic_pay_paid);
                creator.onResult(1);
                ComicPayLayer.dismissImmediately(creator);
                return;

            case 62003:
                // Counts like 62001 but under its own key. A quiet first occurrence, or any manual
                // payment, ends by reloading pay info through refreshIfAttached.
                if (payInfoResponse.isAutoPay()) {
                    priceChangedCount = creator.getInt("KEY_COUNT_PRICE_CHANGED");
                    creator.putInt("KEY_COUNT_PRICE_CHANGED", priceChangedCount + 1);
                    if (priceChangedCount >= 1) {
                        showConfirm(creator, R.string.alert_content_price_changed, null);
                        return;
                    }
                } else {
                    UIUtils.showToastRes(R.string.comic_pay_price_changed);
                }
                refreshIfAttached(creator, detail);//重新拉取付费信息
                return;

            case 62004:
                showConfirm(creator, R.string.alert_content_balance_changed, null);
                break;

            case 62005:
                showErrorThenRetry(creator, R.string.error_code_62005, detail, payInfoResponse);
                return;

            case 62006:
                showConfirm(creator, R.string.account_frozen, null);
                break;

            default:
                UIUtils.showToastRes(R.string.comic_pay_failure);
                break;
        }
    }

    /**
     * Shows the message and, once it is confirmed, reloads pay info through refreshIfAttached
     * instead of finishing, provided the activity is still alive.
     */
    private void showErrorThenRetry(final ComicPayLayer.IPayLayerCreator creator, int strRes,
                                    final ComicDetailResponse detail,
                                    final ComicPayInfoResponse payInfoResponse) {
        showConfirm(creator, strRes, new Runnable() {
            @Override
            public void run() {
                refreshIfAttached(creator, detail);
            }
        });
    }

    /**
     * Called by notifyPaid with the list built in submitPayment, which holds one id.
     */
    public interface OnComicPayListener {
        void onComicsPaid(List<Long> comicIds);
    }
}
