/*
 * Shows a bottom share dialog listing QQ, Wechat, QZone, Wechat Moments and Sina Weibo, and shares
 * a ShareInfo to the platform the user picks through ShareSDK's OnekeyShare. A caller enters
 * through share or shareWithAdapter. showShareDialog builds the dialog, and bindShareItems turns a
 * tap into shareToPlatform. That method sets a base title and text with applyShareContent, then
 * lets one fill method per platform override the parameters according to shareMode. The singleton
 * holds the launcher icon path written by a background task, the optional action adapter for the
 * latest dialog, and a main-thread Handler that relays ShareSDK results to the caller's listener.
 */
package com.fenvidor.comic.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.model.CustomizeShare;
import com.fenvidor.comic.rest.model.ReviewShareInfo;
import com.fenvidor.comic.share.adapter.ShareActionItemAdapter;
import com.fenvidor.comic.share.adapter.ShareItemAdapter;
import com.fenvidor.comic.share.model.ShareItem;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.ui.dialog.CustomDialog;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.ImageUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.ui.view.linearlistview.LinearListView;
import com.fenvidor.library.util.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShareManager {

    /**
     * Created lazily by getInstance; the same object serves every share, so its fields carry over
     * from one dialog to the next.
     */
    private static ShareManager instance;
    /**
     * Local file of the launcher icon, passed to setImagePath by every fill method when no image
     * URL is available; it is assigned inside the constructor's background task rather than in the
     * constructor itself.
     */
    private String launcherImagePath;
    /**
     * Adapter for the extra action row; every shareWithAdapter call overwrites it, and share()
     * passes null, which hides the row.
     */
    private ShareActionItemAdapter shareActionAdapter;
    /**
     * Bound to the main looper so the listener callbacks relayed in shareToPlatform run on the UI
     * thread, whichever thread ShareSDK reports from.
     */
    private Handler mainHandler;

    /**
     * Looks up the named platform in ShareSDK and reports whether its client is valid on this
     * device; isWeiboInstalled and the Weibo mode 1 text rely on this.
     */
    public static boolean isPlatformAvailable(String platform) {
        return ShareSDK.getPlatform(platform).isClientValid();
    }

    private ShareManager() {
        // Checking and writing the icon file touches the disk, so it runs on the thread pool
        // instead of blocking the first getInstance caller.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The path is assigned before the readability check, so it is set even when
                    // the file already exists and no bitmap is drawn.
                    launcherImagePath = ImageUtils.getImagePath("ic_launcher");
                    // The drawable is rendered and saved only when the file is missing or
                    // unreadable; otherwise bitmap stays null.
                    if (!FileUtils.canReadFile(new File(launcherImagePath))) {
                        bitmap = ImageUtils.drawableToBitmap(UIUtils.getDrawable(R.drawable.ic_launcher));
                        FileUtils.saveBitmap(launcherImagePath, bitmap);
                    }
                } catch (Exception e) {
                    // Any failure is swallowed here and printed only when debug logging is
                    // enabled, leaving the share flow to run without a saved icon file.
                    if (Log.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                } finally {
                    // Runs on both the success and failure paths so the temporary bitmap is
                    // released after saving.
                    ImageUtils.recycle(bitmap);
                }
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the manager on the first call and returns that same object on later calls.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Shares with no dialog title and no action row, because it passes null for both.
     */
    public void share(Context context, ShareInfo shareInfo, int shareMode,
                      final PlatformActionListener
                              platformActionListener) {
        shareWithAdapter(context, shareInfo, shareMode, null, platformActionListener, null);
    }

    /**
     * Stores the action adapter on the singleton before building the dialog, because
     * setupFavoriteItems reads it from the field. The title is handed to showShareDialog in its
     * platformName slot and reaches shareToPlatform as that method's title argument.
     */
    public void shareWithAdapter(Context context, ShareInfo shareInfo, int shareMode, String
            title, final PlatformActionListener
                                         platformActionListener, ShareActionItemAdapter
                                         shareActionItemAdapter) {
        this.shareActionAdapter = shareActionItemAdapter;
        showShareDialog(context, shareInfo, shareMode, title, platformActionListener);
    }

    /**
     * Shares to one platform in three stages: base fields first, then a per-platform callback that
     * rewrites them, then a callback that relays the result to the caller on the main thread. An
     * empty platformName leaves OnekeyShare without a fixed platform. The title argument is not
     * read in this method.
     */
    public void shareToPlatform(String platformName, final ShareInfo shareInfo, final int
            shareMode,
                                String title, final PlatformActionListener
                                        platformActionListener) {
        OnekeyShare oks = new OnekeyShare();
        if (!TextUtils.isEmpty(platformName)) {
            oks.setPlatform(platformName);
        }
        // Silent mode shares directly, without OnekeyShare's own editing page.
        oks.setSilent(true);

        // These values are only the starting point; the customize callback set below runs later
        // and may replace any of them for the chosen platform.
        applyShareContent(oks, platformName, shareMode, shareInfo);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 按平台改写分享内容
                if (platform != null) {
                    // Dispatches by platform name. QZone and QQ share one fill method, and any
                    // other platform keeps the values from applyShareContent.
                    if (Wechat.NAME.equals(platform.getName())) {
                        fillWechatParams(platform, paramsToShare, shareMode, shareInfo);
                    } else if (WechatMoments.NAME.equals(platform.getName())) {
                        fillWechatMomentsParams(platform, paramsToShare, shareMode, shareInfo);
                    } else if (SinaWeibo.NAME.equals(platform.getName())) {
                        fillWeiboParams(platform, paramsToShare, shareMode, shareInfo);
                    } else if (QZone.NAME.equals(platform.getName()) || QQ.NAME.equals(platform
                            .getName())) {
                        fillQqParams(platform, paramsToShare, shareMode, shareInfo);
                    }
                }
            }
        });

        //监听回调
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(final Platform platform, final int i, final HashMap<String,
                    Object> hashMap) {
                // The event is logged before posting, so it is recorded even when no listener was
                // given.
                Log.debug("ShareManager", "onComplete platform=" + platform + " , i=" + i + " " +
                        ", hashMap=" + hashMap);
                // Posting moves delivery to the main thread; with a null listener the posted task
                // does nothing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (platformActionListener != null) {
                            platformActionListener.onComplete(platform, i, hashMap);
                        }
                    }
                });
            }

            @Override
            public void onError(final Platform platform, final int i, final Throwable throwable) {
                // Errors are logged at error level together with the throwable, then relayed the
                // same way as completion.
                Log.e("ShareManager", "onError platform=" + platform + " , i=" + i + " , " +
                        "throwable=" + throwable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (platformActionListener != null) {
                            platformActionListener.onError(platform, i, throwable);
                        }
                    }
                });
            }

            @Override
            public void onCancel(final Platform platform, final int i) {
                Log.debug("ShareManager", "onCancel platform=" + platform + " , i=" + i);
                // Cancel is relayed to the main thread like the other two events.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (platformActionListener != null) {
                            platformActionListener.onCancel(platform, i);
                        }
                    }
                });
            }
        });

        // 启动分享GUI
        oks.show(XMApp.getInstance());

    }

    /**
     * Sets the base title and text by shareMode. Mode 1 with a null shareInfo falls back to a
     * fixed recommend title. Mode 2 ignores shareInfo and uses a resource title plus fixed slogan
     * text. Modes 3 and 5 to 8 copy the shareInfo title and any non-empty description. Any other
     * mode, such as 4, sets nothing here, and platformName is not read.
     */
    private void applyShareContent(OnekeyShare oks, String platformName, int shareMode,
                                   ShareInfo shareInfo) {
        switch (shareMode) {
            case 1:
                if (shareInfo == null) {
                    oks.setTitle("最近发现一部超好看的漫画：");
                } else {
                    oks.setTitle(shareInfo.title);
                    if (!TextUtils.isEmpty(shareInfo.description)) {
                        oks.setText(shareInfo.description);
                    }
                }
                break;
            case 2:
                oks.setTitle(UIUtils.getString(R.string.share_wechat_title));
                oks.setText("快看！一分钟一个超赞故事！！");
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                oks.setTitle(shareInfo.title);
                if (!TextUtils.isEmpty(shareInfo.description)) {
                    oks.setText(shareInfo.description);
                }
                break;
        }
    }

    /**
     * Maps a platform name to its key in customizeShares: Wechat 1, Moments 2, QQ 3, QZone 4,
     * Weibo 5, the same keys the other fill methods use directly. A null name or any other
     * platform returns null, and so does a key with no entry, because SparseArray.get returns null
     * for missing keys.
     */
    private CustomizeShare getCustomizeShare(String platformName, ShareInfo shareInfo) {
        if (platformName != null) {
            if (Wechat.NAME.equals(platformName)) {
                return shareInfo.customizeShares.get(1);
            } else if (WechatMoments.NAME.equals(platformName)) {
                return shareInfo.customizeShares.get(2);
            } else if (SinaWeibo.NAME.equals(platformName)) {
                return shareInfo.customizeShares.get(5);
            } else if (QQ.NAME.equals(platformName)) {
                return shareInfo.customizeShares.get(3);
            } else if (QZone.NAME.equals(platformName)) {
                return shareInfo.customizeShares.get(4);
            }
        }
        return null;
    }

    /**
     * Rewrites the Wechat friend parameters by shareMode. Modes other than 1, 2, 3, 5, 7 and 8 get
     * no Wechat-specific fields from this method and keep the applyShareContent values. Every mode
     * handled here sets the web page share type.
     */
    private void fillWechatParams(Platform platform, Platform.ShareParams paramsToShare, int
            shareMode, ShareInfo shareInfo) {
        switch (shareMode) {
            case 1:
                // Mode 1 prefers each non-empty field of the Wechat customization under key 1 and
                // falls back to shareInfo; with no customized title, the base title from
                // applyShareContent stays.
                CustomizeShare share = shareInfo.customizeShares.get(1);
                if (share != null && !TextUtils.isEmpty(share.title)) {
                    paramsToShare.setTitle(share.title);
                }
                if (share != null && !TextUtils.isEmpty(share.description)) {
                    paramsToShare.setText(share.description);
                } else if (shareInfo != null && !TextUtils.isEmpty(shareInfo.description)) {
                    paramsToShare.setText(shareInfo.description);
                }
                if (share != null && !TextUtils.isEmpty(share.url)) {
                    paramsToShare.setUrl(share.url);
                } else {
                    paramsToShare.setUrl(shareInfo.url);
                }
                // Example: with an empty customization picture and an empty shareInfo.imageUrl,
                // the local launcher icon path is used instead of an image URL.
                if (share != null && !TextUtils.isEmpty(share.picture)) {
                    paramsToShare.setImageUrl(share.picture);
                } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case 2:
                // Mode 2 ignores shareInfo entirely and shares the app's own share URL and
                // description resources with the launcher icon.
                paramsToShare.setUrl(UIUtils.getString(R.string.wxmh_share_url));
                paramsToShare.setText(UIUtils.getString(R.string.share_wechat_desc));
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(launcherImagePath);
                break;
            // Mode 3 keeps the base title and text and adds only the link and the image.
            case 3:
                paramsToShare.setUrl(shareInfo.url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                break;
            case 5:
            case 7:
                // A missing review info is replaced by a default built from the app name and share
                // URL resources and stored back on shareInfo, so later shares of the same object
                // reuse it.
                if (shareInfo.wechatReviewInfo == null) {
                    shareInfo.wechatReviewInfo = new ReviewShareInfo(UIUtils.getString(R.string.app_name), UIUtils.getString(R
                            .string.wxmh_share_url), "");
                }
                // Only null falls back to shareInfo.url; an empty review URL is passed through
                // unchanged.
                paramsToShare.setUrl(shareInfo.wechatReviewInfo.getShareUrl() == null ? shareInfo.url : shareInfo
                        .wechatReviewInfo.getShareUrl());
                paramsToShare.setTitle(shareInfo.wechatReviewInfo.getShareTitle());
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                if (!TextUtils.isEmpty(shareInfo.wechatReviewInfo.getShareImage())) {
                    paramsToShare.setImageUrl(shareInfo.wechatReviewInfo.getShareImage());
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                // The text repeats the review title, replacing any description set by
                // applyShareContent.
                paramsToShare.setText(shareInfo.wechatReviewInfo.getShareTitle());
                break;
            case 8:
                // Mode 8 takes url, title and description straight from shareInfo, with no
                // fallbacks.
                paramsToShare.setUrl(shareInfo.url);
                paramsToShare.setTitle(shareInfo.title);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareInfo.imageUrl);
                paramsToShare.setText(shareInfo.description);
                break;

        }
    }

    /**
     * Moments counterpart of fillWechatParams, reading customization key 2. Mode 6 is handled here
     * as well, in the same way as modes 5 and 7 and using momentsReviewInfo. Mode 8 is not
     * handled, so it keeps the base fields.
     */
    private void fillWechatMomentsParams(Platform platform, Platform.ShareParams paramsToShare, int
            shareMode, ShareInfo shareInfo) {
        switch (shareMode) {
            case 1:
                CustomizeShare share = shareInfo.customizeShares.get(2);
                if (share != null && !TextUtils.isEmpty(share.title)) {
                    paramsToShare.setTitle(share.title);
                }
                if (share != null && !TextUtils.isEmpty(share.description)) {
                    paramsToShare.setText(share.description);
                } else if (shareInfo != null && !TextUtils.isEmpty(shareInfo.description)) {
                    paramsToShare.setText(shareInfo.description);
                }
                if (share != null && !TextUtils.isEmpty(share.url)) {
                    paramsToShare.setUrl(share.url);
                } else {
                    paramsToShare.setUrl(shareInfo.url);
                }
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                if (share != null && !TextUtils.isEmpty(share.picture)) {
                    paramsToShare.setImageUrl(share.picture);
                } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                break;
            // Mode 2 differs from Wechat friends by using the moments title resource as its text.
            case 2:
                paramsToShare.setUrl(UIUtils.getString(R.string.wxmh_share_url));
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setText(UIUtils.getString(R.string.share_wechat_moment_title));
                paramsToShare.setImagePath(launcherImagePath);
                break;
            case 3:
                paramsToShare.setUrl(shareInfo.url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                break;
            case 5:
            case 7:
                // momentsReviewInfo is filled lazily with the same defaults used for
                // wechatReviewInfo and kept on shareInfo.
                if (shareInfo.momentsReviewInfo == null) {
                    shareInfo.momentsReviewInfo = new ReviewShareInfo(UIUtils.getString(R.string.app_name), UIUtils.getString(R
                            .string.wxmh_share_url), "");
                }
                paramsToShare.setUrl(shareInfo.momentsReviewInfo.getShareUrl() == null ? shareInfo.url : shareInfo
                        .momentsReviewInfo.getShareUrl());
                paramsToShare.setTitle(shareInfo.momentsReviewInfo.getShareTitle());
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                if (!TextUtils.isEmpty(shareInfo.momentsReviewInfo.getShareImage())) {
                    paramsToShare.setImageUrl(shareInfo.momentsReviewInfo.getShareImage());
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setText(shareInfo.momentsReviewInfo.getShareTitle());
                break;
            case 6:
                // Sets the same fields as modes 5 and 7.
                if (shareInfo.momentsReviewInfo == null) {
                    shareInfo.momentsReviewInfo = new ReviewShareInfo(UIUtils.getString(R.string.app_name), UIUtils.getString(R
                            .string.wxmh_share_url), "");
                }
                paramsToShare.setUrl(shareInfo.momentsReviewInfo.getShareUrl() == null ? shareInfo.url : shareInfo
                        .momentsReviewInfo.getShareUrl());
                paramsToShare.setTitle(shareInfo.momentsReviewInfo.getShareTitle());
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                if (!TextUtils.isEmpty(shareInfo.momentsReviewInfo.getShareImage())) {
                    paramsToShare.setImageUrl(shareInfo.momentsReviewInfo.getShareImage());
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setText(shareInfo.momentsReviewInfo.getShareTitle());
                break;
        }
    }

    /**
     * Fills the Weibo parameters by shareMode, reading customization key 5. Modes 5, 6 and 7 all
     * blank the URL and use the weiboReviewInfo title as both title and text.
     */
    private void fillWeiboParams(Platform platform, Platform.ShareParams paramsToShare, int
            shareMode, ShareInfo shareInfo) {
        switch (shareMode) {
            case 1:
                CustomizeShare share = shareInfo.customizeShares.get(5);
                // In mode 1 the URL parameter is set only when the Weibo client is not valid. The
                // fallback chain is the customization URL, then the app share URL when
                // shareInfo.url is empty, then shareInfo.url.
                if (!platform.isClientValid()) {
                    if (share != null && !TextUtils.isEmpty(share.url)) {
                        paramsToShare.setUrl(share.url);
                    } else if (TextUtils.isEmpty(shareInfo.url)) {
                        paramsToShare.setUrl(UIUtils.getString(R.string.wxmh_share_url));
                    } else {
                        paramsToShare.setUrl(shareInfo.url);
                    }
                }
                // The title comes from the customization, else from weiboTitle; this is the only
                // place weiboTitle is read.
                if (share != null && !TextUtils.isEmpty(share.title)) {
                    paramsToShare.setTitle(share.title);
                } else if (!TextUtils.isEmpty(shareInfo.weiboTitle)) {
                    paramsToShare.setTitle(shareInfo.weiboTitle);
                }
                if (share != null && !TextUtils.isEmpty(share.picture)) {
                    paramsToShare.setImageUrl(share.picture);
                } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                // Text priority: customization description, then shareInfo.description, then a
                // sentence built below.
                if (share != null && !TextUtils.isEmpty(share.description)) {
                    paramsToShare.setText(share.description);
                } else {
                    if (TextUtils.isEmpty(shareInfo.description)) {
                        // Example: with showRecommendText true, title X, a valid client and url u,
                        // the text is the recommend prefix, X, the closing phrase, the source tag,
                        // then u. Without the client it ends right after the 完整内容戳： label.
                        StringBuilder text = new StringBuilder();
                        if (shareInfo.showRecommendText) {
                            text.append("最近发现一部超好看的漫画：");
                            text.append(shareInfo.title).append("，和我一起来看吧～");
                        }
                        // 未安装微博客户端时不附带链接
                        text.append("（来自@无限漫画 ）").append(" 完整内容戳：").append(this
                                .isWeiboInstalled()?shareInfo.url:"");
                        paramsToShare.setText(text.toString());
                    } else {
                        paramsToShare.setText(shareInfo.description);
                    }
                }
                break;
            case 2:
                // Mode 2 clears the URL and puts the app share URL resource into the text, after
                // the Weibo message resource.
                paramsToShare.setUrl("");
                paramsToShare.setText(UIUtils.getString(R.string.share_weibo) + UIUtils.getString(R.string
                        .wxmh_share_url));
                paramsToShare.setImagePath(launcherImagePath);
                break;
            case 3:
                // Mode 3 clears the URL parameter and carries the link inside the text instead.
                paramsToShare.setUrl("");
                paramsToShare.setTitle(shareInfo.title);
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }

                // The text is assembled as an optional title, a space, the description, the source
                // tag and a short link. Example: type 0 with title T and description D gives "T
                // D"; type 1 with description D gives only "D"; type 1 with an empty description
                // falls to the else branch and gives "T".
                StringBuilder text = new StringBuilder();
                boolean hasTitle = false;
                // type为1时正文不以标题开头
                if (shareInfo.type != 1 && !TextUtils.isEmpty(shareInfo.title)) {
                    hasTitle = true;
                    text.append(shareInfo.title);
                }
                if (!TextUtils.isEmpty(shareInfo.description)) {
                    if (hasTitle) {
                        text.append(" ");
                    }
                    text.append(shareInfo.description);
                } else if (!hasTitle) {
                    text.append(shareInfo.title);
                }
                // The appended link is whatever platform.getShortLintk returns for shareInfo.url.
                String weiboUrl = platform.getShortLintk(shareInfo.url, false);
                text.append("（来自@无限漫画 ）").append(" 完整内容戳：").append(weiboUrl);
                paramsToShare.setText(text.toString());
                break;
            case 5:
            case 7:
                // The URL is blanked, and weiboReviewInfo, created with defaults if missing,
                // supplies the title, text and image.
                paramsToShare.setUrl("");
                if (shareInfo.weiboReviewInfo == null) {
                    shareInfo.weiboReviewInfo = new ReviewShareInfo(UIUtils.getString(R.string.app_name), UIUtils.getString(R
                            .string.wxmh_share_url), "");
                }
                paramsToShare.setTitle(shareInfo.weiboReviewInfo.getShareTitle());
                if (!TextUtils.isEmpty(shareInfo.weiboReviewInfo.getShareImage())) {
                    paramsToShare.setImageUrl(shareInfo.weiboReviewInfo.getShareImage());
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setText(shareInfo.weiboReviewInfo.getShareTitle());
                break;
            case 6:
                // Mode 6 repeats modes 5 and 7.
                paramsToShare.setUrl("");
                if (shareInfo.weiboReviewInfo == null) {
                    shareInfo.weiboReviewInfo = new ReviewShareInfo(UIUtils.getString(R.string.app_name), UIUtils.getString(R
                            .string.wxmh_share_url), "");
                }
                paramsToShare.setTitle(shareInfo.weiboReviewInfo.getShareTitle());
                if (!TextUtils.isEmpty(shareInfo.weiboReviewInfo.getShareImage())) {
                    paramsToShare.setImageUrl(shareInfo.weiboReviewInfo.getShareImage());
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setText(shareInfo.weiboReviewInfo.getShareTitle());
                break;
        }
    }

    /**
     * Fills the QQ and QZone parameters. Unlike the other fill methods, mode 1 looks up its
     * customization through getCustomizeShare, so QQ reads key 3 and QZone reads key 4. The link
     * goes into titleUrl, and site and siteUrl are set as well.
     */
    private void fillQqParams(Platform platform, Platform.ShareParams paramsToShare, int
            shareMode, ShareInfo shareInfo) {
        switch (shareMode) {
            case 1:
                CustomizeShare share = getCustomizeShare(platform.getName(), shareInfo);
                if (share != null && !TextUtils.isEmpty(share.title)) {
                    paramsToShare.setTitle(share.title);
                }
                if (share != null && !TextUtils.isEmpty(share.url)) {
                    paramsToShare.setTitleUrl(share.url);
                } else {
                    paramsToShare.setTitleUrl(shareInfo.url);
                }
                if (share != null && !TextUtils.isEmpty(share.picture)) {
                    paramsToShare.setImageUrl(share.picture);
                } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                // In mode 1 the site is always the app name and siteUrl is always the app share
                // URL resource.
                paramsToShare.setSite(UIUtils.getString(R.string.app_name));
                if (share != null && !TextUtils.isEmpty(share.description)) {
                    paramsToShare.setText(share.description);
                } else if (TextUtils.isEmpty(shareInfo.description)) {
                    paramsToShare.setText("快看！一分钟一个超赞故事！！");
                } else {
                    paramsToShare.setText(shareInfo.description);
                }
                paramsToShare.setSiteUrl(UIUtils.getString(R.string.wxmh_share_url));
                break;
            case 2:
                // Mode 2 points url, titleUrl and siteUrl all at the app share URL resource.
                paramsToShare.setUrl(UIUtils.getString(R.string.wxmh_share_url));
                paramsToShare.setText(UIUtils.getString(R.string.share_wechat_desc));
                paramsToShare.setTitleUrl(UIUtils.getString(R.string.wxmh_share_url));
                paramsToShare.setSite(UIUtils.getString(R.string.app_name));
                paramsToShare.setSiteUrl(UIUtils.getString(R.string.wxmh_share_url));
                paramsToShare.setImagePath(launcherImagePath);
                break;
            case 3:
                // Mode 3 puts the description in the site field and the share link in both
                // titleUrl and siteUrl.
                paramsToShare.setTitleUrl(shareInfo.url);
                paramsToShare.setSite(shareInfo.description);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    paramsToShare.setImageUrl(shareInfo.imageUrl);
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setSiteUrl(shareInfo.url);
                break;
            case 5:
            case 7:
                // Both url and titleUrl get the review URL, falling back to shareInfo.url only
                // when that URL is null.
                if (shareInfo.qqReviewInfo == null) {
                    shareInfo.qqReviewInfo = new ReviewShareInfo(UIUtils.getString(R.string.app_name), UIUtils.getString(R
                            .string.wxmh_share_url), "");
                }
                paramsToShare.setTitleUrl(shareInfo.qqReviewInfo.getShareUrl() == null ? shareInfo.url :
                        shareInfo.qqReviewInfo.getShareUrl());
                paramsToShare.setUrl(shareInfo.qqReviewInfo.getShareUrl() == null ? shareInfo.url : shareInfo
                        .qqReviewInfo.getShareUrl());
                paramsToShare.setTitle(shareInfo.qqReviewInfo.getShareTitle());
                if (!TextUtils.isEmpty(shareInfo.qqReviewInfo.getShareImage())) {
                    paramsToShare.setImageUrl(shareInfo.qqReviewInfo.getShareImage());
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setText(shareInfo.qqReviewInfo.getShareTitle());
                break;
            case 6:
                // Mode 6 sets the same fields as modes 5 and 7, in a different order.
                if (shareInfo.qqReviewInfo == null) {
                    shareInfo.qqReviewInfo = new ReviewShareInfo(UIUtils.getString(R.string.app_name), UIUtils.getString(R
                            .string.wxmh_share_url), "");
                }
                paramsToShare.setUrl(shareInfo.qqReviewInfo.getShareUrl() == null ? shareInfo.url : shareInfo
                        .qqReviewInfo.getShareUrl());
                paramsToShare.setTitleUrl(shareInfo.qqReviewInfo.getShareUrl() == null ? shareInfo.url :
                        shareInfo.qqReviewInfo.getShareUrl());
                paramsToShare.setTitle(shareInfo.qqReviewInfo.getShareTitle());
                if (!TextUtils.isEmpty(shareInfo.qqReviewInfo.getShareImage())) {
                    paramsToShare.setImageUrl(shareInfo.qqReviewInfo.getShareImage());
                } else {
                    paramsToShare.setImagePath(launcherImagePath);
                }
                paramsToShare.setText(shareInfo.qqReviewInfo.getShareTitle());
                break;
        }
    }

    private void showShareDialog(Context context, final ShareInfo shareInfo, final int shareMode,
                                 final String platformName, final PlatformActionListener
                                         platformActionListener) {

        // Builds a bottom-anchored dialog from share_layout that closes on an outside touch and
        // slides in. The platform list is bound before the action row, and the dialog is shown
        // only after both are set up.
        final CustomDialog.Builder builder = CustomDialog.Builder.create(context, R.layout
                .share_layout).setGravity(Gravity.BOTTOM)
                .setCanceledOnTouchOutside(true)
                .setWindowAnimations(R.style.slide_bottom_anim);
        bindShareItems(builder, platformName, shareInfo, context, shareMode,
                platformActionListener);
        setupFavoriteItems(builder);
        builder.show();
    }

    /**
     * Shows the horizontal action row and its divider only when the stored adapter has at least
     * one action; otherwise both are set to GONE so no empty row is left.
     */
    private void setupFavoriteItems(final CustomDialog.Builder builder) {
        RecyclerView rvFav = (RecyclerView) builder.findView(R.id.share_items_fav);
        final View hr = builder.findView(R.id.share_items_fav_divide);
        rvFav.setLayoutManager(new LinearLayoutManager(XMApp.getInstance(), LinearLayoutManager
                .HORIZONTAL, false));
        rvFav.setHasFixedSize(true);

        // 初始化item
        if (shareActionAdapter != null && shareActionAdapter.getActionCount() != 0) {
            rvFav.setVisibility(View.VISIBLE);
            hr.setVisibility(View.VISIBLE);
            // The adapter's click listener is replaced for each dialog, so an action tap closes
            // the current dialog rather than an earlier one.
            shareActionAdapter.setOnActionItemClickListener(new OnActionItemClickListener() {
                @Override
                public void onActionItemClick(View v, int i) {
                    builder.dismiss();
                }
            });
            rvFav.setAdapter(shareActionAdapter);
        } else {
            rvFav.setVisibility(View.GONE);
            hr.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the cancel button and the platform list. The platformName parameter carries the dialog
     * title passed down from shareWithAdapter and is forwarded unchanged to shareToPlatform as its
     * title.
     */
    private void bindShareItems(final CustomDialog.Builder builder,
                                final String platformName,
                                final ShareInfo shareInfo,
                                Context context,
                                final int shareMode,
                                final PlatformActionListener platformActionListener) {
        builder.setViewOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        LinearListView lvListView = (LinearListView) builder.findView(R.id.share_items);

        final String platformActionText = "";
        if (!TextUtils.isEmpty(platformActionText)) {
            TextView tvTitle = (TextView) builder.findView(R.id.tv_title);
            tvTitle.setText("");
            tvTitle.setTextColor(UIUtils.getColor(R.color.color_F35141));
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_red_packet, 0, 0,
                    0);
        }
        // The list has a fixed order: QQ, Wechat, QZone, Moments, Weibo. Each item carries the
        // ShareSDK platform name that shareToPlatform dispatches on.
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.drawable.ic_share_qq, R.string.share_2_qq, QQ.NAME));
        shareItems.add(new ShareItem(R.drawable.ic_share_wechat, R.string.share_2_wechat, Wechat
                .NAME));
        shareItems.add(new ShareItem(R.drawable.ic_share_qq_zone, R.string.share_2_qzone, QZone
                .NAME));
        shareItems.add(new ShareItem(R.drawable.ic_share_circle_friends, R.string
                .share_2_friend_circle, WechatMoments.NAME));
        shareItems.add(new ShareItem(R.drawable.ic_share_weibo, R.string.share_2_weibo,
                SinaWeibo.NAME));

        final ShareItemAdapter adapter = new ShareItemAdapter(context, shareItems);

        lvListView.setAdapter(adapter);
        lvListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                ShareItem shareItem = adapter.getShareItem(position);
                // A null or disabled item returns before dismiss, so the dialog stays open.
                if (shareItem == null || shareItem.isDisabled()) {
                    return;
                }
                // An item without a platform name only closes the dialog.
                if (!TextUtils.isEmpty(shareItem.platformName)) {
                    //分享到选中的单个平台
                    shareToPlatform(shareItem.platformName, shareInfo, shareMode, platformName,
                            platformActionListener);
                }
                // The dialog is dismissed after the share starts; shareToPlatform showed the share
                // with the application context, not with this dialog.
                builder.dismiss();
            }
        });
    }

    /**
     * Same check as isPlatformAvailable for Sina Weibo; it decides whether the built Weibo mode 1
     * text ends with the share link.
     */
    private boolean isWeiboInstalled() {
        return isPlatformAvailable(SinaWeibo.NAME);
    }

    /**
     * Mutable data for one share. The fill methods may write default review info into it, so
     * sharing the same object again reuses those defaults.
     */
    public static class ShareInfo {
        public String title;
        public String url;
        public String imageUrl;
        public String weiboTitle;
        /**
         * Adds the recommend sentence to the built Weibo mode 1 text when no description exists;
         * defaults to true.
         */
        public boolean showRecommendText = true;
        public boolean enabled = true;
        public String description;
        /**
         * The four review info fields feed modes 5 to 7 of their platforms and are created with
         * defaults when null.
         */
        public ReviewShareInfo weiboReviewInfo;
        public ReviewShareInfo wechatReviewInfo;
        public ReviewShareInfo qqReviewInfo;
        public ReviewShareInfo momentsReviewInfo;
        /**
         * Holds platform customizations keyed 1 Wechat, 2 Moments, 3 QQ, 4 QZone, 5 Weibo. It
         * starts empty and is package-private, so only code in this package can add entries;
         * otherwise every lookup returns null and the shareInfo fallbacks apply.
         */
        SparseArray<CustomizeShare> customizeShares = new SparseArray<>();

        public boolean available = true;
        /**
         * Read only by Weibo mode 3, where the value 1 keeps the title out of the text.
         */
        public int type = 0;

        public ShareInfo(String title, String url, String imageUrl, String description, int type) {
            this.title = title;
            this.url = url;
            this.imageUrl = imageUrl;
            this.description = description;
            this.type = type;
        }

        /**
         * Same as the full constructor with type 0.
         */
        public ShareInfo(String title, String url, String imageUrl, String description) {
            this(title, url, imageUrl, description, 0);
        }

        /**
         * Returns null for a null or empty object. A missing title falls back to the app name;
         * other missing keys become empty strings through optString, which the fill methods treat
         * as empty and replace with their fallbacks.
         */
        public static ShareInfo fromJson(JSONObject jsonObject) {
            if (jsonObject == null || jsonObject.length() == 0) {
                return null;
            }
            return new ShareInfo(jsonObject.optString("title", UIUtils.getString(R.string.app_name)),
                    jsonObject.optString("link"), jsonObject.optString("imgUrl"), jsonObject
                    .optString("desc"), 0);
        }
    }
}
