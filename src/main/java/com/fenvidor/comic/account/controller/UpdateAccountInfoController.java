/*
 * Collects edits to the signed-in user's profile and submits them to the account update API.
 * Setters put each edit into a lazily created SignUser that holds only the changes made through
 * this controller. submitAccountInfo writes the nickname, uploads a picked avatar file first when
 * there is one, and then sends that SignUser. The upload runs on a thread-pool thread, and its
 * result hops back to the UI thread before the avatar URL is stored and the request is made.
 */
package com.fenvidor.comic.account.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.controller.QiniuController;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.UIUtils;

import java.io.File;

import retrofit2.Response;

/**
 * 个人中心 更新用户账户信息控制器
 */

public class UpdateAccountInfoController {

    /**
     * Uploads avatar files; created for the USER type in the constructor.
     */
    private QiniuController qiniuController;
    /**
     * Pending edits; null until the first setter or read, then reused for every later submit.
     */
    private SignUser user;
    /**
     * Local image chosen as the new avatar; it is uploaded only when submitAccountInfo finds it
     * readable.
     */
    private File avatarFile;

    public UpdateAccountInfoController() {
        qiniuController = new QiniuController(QiniuController.Type.USER);
    }

    private SignUser getOrCreateUser() {
        if (user == null) {
            user = new SignUser();
        }
        return user;
    }

    public void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setAvatar2(String avatar) {
        getOrCreateUser().setAvatar(avatar);
    }

    public void setNickname2(String nickname) {
        getOrCreateUser().setNickname(nickname);
    }

    public void setGender2(String genderText) {
        getOrCreateUser().setGender(SignUser.toGender(genderText));
    }

    public void setBirthday2(String text) {
        getOrCreateUser().setBirthday(text);
    }

    /**
     * Picks the starting date for the birthday picker: the pending edit, else the logged-in user's
     * stored birthday, else 13 years before now.
     */
    public long getBirthDayInMillis() {
        long millis = getOrCreateUser().getBirthDayInMills();
        if (millis <= 0) {
            if (KKAccountManager.getInstance().isLoggedIn()) {
                SignUser user = KKAccountManager.getInstance().getUser();
                if (user != null) {
                    millis = user.getBirthDayInMills();
                }
            }
            if (millis <= 0) {
                // 13 * 365 * 24 * 3600 = 409,968,000 still fits in an int, and multiplying by
                // 1000L last makes it a long. The result is 409,968,000,000 ms, thirteen 365-day
                // years.
                millis = System.currentTimeMillis() - 13 * 365 * 24 * 3600 * 1000L;
            }
        }
        return millis;
    }


    public void submitAccountInfo(final Activity activity, String nickname, final OnResultCallback<Boolean> callback) {
        // An empty nickname only shows a toast; no request is made and the callback is not called.
        if (TextUtils.isEmpty(nickname)) {
            UIUtils.showToast((Context) activity, R.string.prompt_input_your_nickname);
        } else {
            setNickname2(nickname);

            DialogUtils.showCircleProgress(activity, true);
            // With no readable avatar file, the update goes straight out without an upload.
            if (FileUtils.canReadFile(avatarFile)) {
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        qiniuController.uploadFile(avatarFile, null, new QiniuController.OnUploadListener() {
                            @Override
                            public void onProgress(String key, double percent) {

                            }

                            @Override
                            public void onUploadSuccess(String key, final String avatarUrl, String nickName) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The uploaded URL is stored before the request, so the
                                        // new avatar is sent together with the other edits.
                                        setAvatar2(avatarUrl);

                                        requestUpdateUserInfo(activity, callback);
                                    }
                                });
                            }

                            @Override
                            public void onUploadFailed() {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On upload failure the profile update still goes ahead,
                                        // sending the other edits without a new avatar.
                                        requestUpdateUserInfo(activity, callback);
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                requestUpdateUserInfo(activity, callback);
            }
        }
    }

    private void requestUpdateUserInfo(final Activity activity, final OnResultCallback<Boolean> callback) {
        SignUser signUser = getOrCreateUser();
        APIRestClient.getInstance().updateAccount(signUser, new SimpleCallback<EmptyDataResponse>(activity) {
            @Override
            protected void onSuccess(EmptyDataResponse resp) {
                // After success the account is fetched again, so the cached user reflects the
                // saved values.
                KKAccountManager.getInstance().fetchAccount(false, null);

                TaskController.create(XMApp.getInstance()).acceptTask(102);

                notifyResult(true);
            }

            @Override
            protected void onNullResponse() {
                // A null response and a raw response both report false through onFinish.
                onFinish();
            }

            @Override
            protected void onRawResponse(Response<EmptyDataResponse> rawResponse, EmptyDataResponse resp) {
                onFinish();
            }

            @Override
            protected void onFinish() {
                notifyResult(false);
            }

            void notifyResult(boolean b) {
                if (callback != null) {
                    callback.onResult(b);
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                // Hides the progress dialog shown in submitAccountInfo, whatever the value of
                // responded.
                DialogUtils.showCircleProgress(activity, false);
            }
        });
    }

}
