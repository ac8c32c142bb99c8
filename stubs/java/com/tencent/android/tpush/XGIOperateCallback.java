// Stand-in for Tencent XG push's XGIOperateCallback (com.tencent.android.tpush): the XG SDK is not
// served by any registry this project can reach and its push service is outside. See XGPushManager.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
