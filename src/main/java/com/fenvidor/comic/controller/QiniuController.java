/*
 * Uploads local files to Qiniu cloud storage using an upload token obtained from the app's server
 * for a given Type. The token response is cached in the instance and fetched on demand before an
 * upload, and the upload manager is built once and reused. Results reach an OnUploadListener as a
 * failure, as progress with the file's absolute path, or as success with the stored key and the
 * image base URL.
 */
package com.fenvidor.comic.controller;

import android.text.TextUtils;

import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.api.QiniuKeyResponse;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.library.util.log.Log;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

public class QiniuController {

    public static enum Type {
        USER,
    }

    private static final String TAG = QiniuController.class.getSimpleName();
    private Type type = Type.USER;
    /**
     * Holds both the token and the image base URL; cleared when the server rejects the token, so
     * the next upload fetches a new one.
     */
    private QiniuKeyResponse keyResponse;
    private UploadManager uploadManager;
    public QiniuController() {
    }
    public QiniuController(Type type) {
        this.type = type;
    }

    public boolean hasToken() {
        return keyResponse != null && !TextUtils.isEmpty(keyResponse.getToken());
    }

    public String getImageBaseUrl() {
        return keyResponse != null ? keyResponse.getImageBase() : null;
    }

    public void clearToken() {
        keyResponse = null;
    }

    /**
     * Stores the server reply as returned, even an error reply, and reports whether it was not an
     * error.
     */
    public boolean fetchToken() {
        keyResponse = APIRestClient.getInstance().getQiniuKey(type, KKAccountManager.getInstance().getUserIdText());
        return !RetrofitErrorUtil.isError(keyResponse);
    }

    public void uploadFile(final File f, String key, final OnUploadListener listener) {
        Log.d(TAG, "开始上传文件, name: " + f.getName() + ", size: " + f.length());
        // The first check triggers a fetch only when no usable token is cached; the second
        // decides, so a failed fetch ends the upload with onUploadFailed before anything is sent.
        if (!hasToken()) {
            fetchToken();
        }
        if (!hasToken()) {
            if (listener != null) {
                listener.onUploadFailed();
            }
            Log.d(TAG, "Qiniu token get failure！");
            return ;
        }

        // The upload manager is created once, for the upload host (HTTPS when the host is), and
        // reused for later uploads.
        if (uploadManager == null) {
            Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{HostConfigs.uploadUrl}))
                    .useHttps(HostConfigs.host.startsWith("https:")).build();
            uploadManager = new UploadManager(config);
        }
        uploadManager.put(f, key, keyResponse.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                // Detailed logging happens only when logging is on and there is response info; the
                // token itself is masked.
                if (Log.isEnabled() && info != null) {
                    Log.d(TAG, "QiniuToken: ***");
                    Log.d(TAG, "key: " + k);
                    Log.d(TAG, "info: " + info.toString());
                    Log.d(TAG, "res: " + (null == response ? "null" : response.toString()));
                    Log.d(TAG, "image_base: " + getImageBaseUrl());
                }
                if (info == null) {
                    if (listener != null) {
                        listener.onUploadFailed();
                    }
                    Log.d(TAG, "The ResponseInfo is null！");
                    return;
                }
                // Any non-OK status fails the upload; only status -5 also drops the cached token,
                // so other failures keep it for later uploads.
                if (!info.isOK()) {
                    // -5: the upload token is invalid
                    if (info.statusCode == -5) {
                        clearToken();
                        Log.d(TAG, "Invalid token！");
                    }
                    if (listener != null) {
                        listener.onUploadFailed();
                    }
                    return;
                }

                // Success needs a non-empty key in the JSON body; that key and the image base URL
                // go to the listener.
                String qiniKey = response.optString("key");
                if (TextUtils.isEmpty(qiniKey)) {
                    if (listener != null) {
                        listener.onUploadFailed();
                    }
                    Log.d(TAG, "Qinniu key is empty!");
                } else {
                    if (listener != null) {
                        // Without a listener a successful upload is neither reported nor logged.
                        listener.onUploadSuccess(f.getAbsolutePath(), qiniKey, getImageBaseUrl());
                        Log.d(TAG, "Upload success, name: " + f.getName());
                    }
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // Progress is reported per file by its absolute path, with the value the
                        // upload library passes.
                        if (listener != null) {
                            listener.onProgress(f.getAbsolutePath(), percent);
                        }
                    }
                }, null));
    }

    public interface OnUploadListener {
        void onUploadFailed();
        void onProgress(String path, double progress);
        void onUploadSuccess(String path, String qiniuKey, String imageBase);
    }
}
