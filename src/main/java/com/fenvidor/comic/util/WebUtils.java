/*
 * Classifies and handles web URLs: checks scheme prefixes, matches hosts against a fixed domain
 * list, and extracts hosts and query values. It also decodes URLs, resizes the content view when
 * the visible window height changes, and launches other apps from custom-scheme links.
 * handleSchemeUrl works with preferences storage and a caller-owned set. A package the user
 * confirmed is remembered in preferences and launched directly on later calls. A package the user
 * declined goes into the caller's set and is refused on later calls with that set. The other
 * methods keep no state and return null, false or "" on bad input.
 */
package com.fenvidor.comic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.model.DSSchemeUrl;
import com.fenvidor.comic.rest.model.DSSchemeUrlConfig;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.library.downloader.manager.LocalAppManager;
import com.fenvidor.library.util.log.Log;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Set;

/**
 * Web 相关工具类
 */
public final class WebUtils
{



    /**
     * 是否是HTTP Url地址
     * @param url URL地址字符串
     * @return 如果是HTTP Url则返回true
     */
    public static boolean isHttpUrl(String url)
    {
        boolean result = false;

        if (!TextUtils.isEmpty(url))
        {
            url = url.toLowerCase();
            result = (url.startsWith("http://") || url.startsWith("https://"));
        }

        return result;
    }


    /**
     * 判断是否是受信任的URL
     * @param url
     * @return true, 受信任
     */
    public static boolean isTrustedUrl(String url)
    {
        boolean result = false;

        // Only http and https URLs get a host check; everything else is untrusted.
        if (isHttpUrl(url))
        {
            try
            {
                URL u = new URL(url);
                String host = u.getHost();

                if (!TextUtils.isEmpty(host))
                {
                    // The leading dot in the suffix check matters. For example,
                    // "a.comics-main.example" matches, while "xcomics-main.example" does not.
                    for (String trustedDomain : trustedDomains)
                    {
                        // 只接受该域名本身或其子域名
                        if (host.equals(trustedDomain) || host.endsWith("." + trustedDomain))
                        {
                            result = true;
                            break;
                        }
                    }
                }
            }
            catch (MalformedURLException e)
            {
            }
        }

        return result;
    }

    /**
     * 是否是有效的WEB URL
     * @param url 地址
     * @return 返回是否是WEB URL
     */
    public static boolean isWebUrl(String url)
    {
        boolean result = false;

        if (!TextUtils.isEmpty(url))
        {
            url = url.toLowerCase();
            result = (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"));
        }

        return result;
    }

    public static String escapeQuote(String value)
    {
        String result = value;

        // Each single quote becomes backslash plus quote, so it's becomes it\'s. The replacement
        // needs four backslashes because both the Java literal and replaceAll's replacement syntax
        // treat the backslash as an escape.
        if (value.contains("'"))
        {
            result = value.replaceAll("'", "\\\\'");
        }

        return result;
    }

    public static String ensureHttpPrefix(String url)
    {
        if (!isHttpUrl(url))
        {
            url = "http://" + url;
        }

        return url;
    }

    public static String getHost2(String url)
    {
        String host = null;

        if (!TextUtils.isEmpty(url))
        {
            try
            {
                try
                {
                    // java.net.URL throws MalformedURLException when the protocol is missing or
                    // unknown, as in "example.com/page", which leaves host null.
                    URL u = new URL(url);
                    host = u.getHost();
                }
                catch (Exception e)
                {
                    if (Log.isEnabled())
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Throwable ignored)
            {
            }
        }

        return host;
    }

    public static String decodeUrl(String url)
    {
        String result = "";

        if (TextUtils.isEmpty(url))
        {
            return result;
        }

        try
        {
            try
            {
                // URLDecoder.decode(String) uses the platform default charset and turns "+" into a
                // space. A malformed %-escape throws IllegalArgumentException, which is caught, so
                // the result stays "".
                result = URLDecoder.decode(url);
            }
            catch (Exception e)
            {
                if (Log.isEnabled())
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return result;
    }


    /**
     * Registers a global-layout listener on the first child of the content frame. Whenever the
     * visible display frame height changes, as when the soft keyboard opens or closes, it resets
     * that child's height.
     */
    public static void adjustForSoftKeyboard(final Activity activity)
    {
        if (activity != null && !activity.isFinishing())
        {

            ViewGroup _top_container = (ViewGroup) activity.findViewById(android.R.id.content);
            final View view = _top_container.getChildAt(0);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                // lastHeight lives in the listener and starts at 0. The first layout only records
                // the height without resizing.
                int lastHeight = 0;

                @Override
                public void onGlobalLayout()
                {
                    int visibleHeight = getVisibleHeight();

                    if (visibleHeight != lastHeight)
                    {
                        if (lastHeight > 0)
                        {
                            int rootViewHeight = view.getRootView().getHeight();
                            // rootViewHeight minus heightDifference equals visibleHeight, so the
                            // child is sized to the visible frame. For example, a root of 1920
                            // with 1100 visible gives a height of 1100.
                            int heightDifference = rootViewHeight - visibleHeight;
                            view.getLayoutParams().height = rootViewHeight - heightDifference;
                            // Changing the LayoutParams height alone does not trigger a new
                            // measure, so requestLayout is needed.
                            view.requestLayout();
                        }

                        lastHeight = visibleHeight;
                    }
                }

                private int getVisibleHeight()
                {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    // The visible display frame leaves out areas covered by the keyboard and
                    // system bars.
                    int visibleHeight = r.bottom - r.top;
                    return visibleHeight;
                }
            });
        }
    }

    public static String getQueryParam(String url, String param)
    {
        String result = null;
        // A null or empty url or parameter name returns null without parsing.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param))
        {
            try
            {
                Uri uri = null;
                try
                {
                    uri = Uri.parse(url);
                    result = uri.getQueryParameter(param);
                }
                catch (Exception e)
                {
                    if (Log.isEnabled())
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Throwable ignored)
            {
            }


        }

        return result;
    }

    public static boolean handleSchemeUrl(final Context context, final String url, final Set<String> blockedPackages)
    {

        Uri uri = Uri.parse(url);
        String query = "";

        DSSchemeUrlConfig config = GsonUtils.fromJson(query, DSSchemeUrlConfig.class);
        // Both the config and its list must exist, or the method returns false.
        if (config == null) { return false; }

        List<DSSchemeUrl> schemeUrls = config.getSchemeUrls();
        if (schemeUrls == null) { return false; }

        // The first entry whose scheme matches decides. If its package is set but not installed,
        // break ends the loop and false is returned.
        for (final DSSchemeUrl schemeUrl : schemeUrls)
        {
            if (schemeUrl.canHandleScheme(uri.getScheme()))
            {
                if (!TextUtils.isEmpty(schemeUrl.getPkgname())) // 是否安装等判断
                {
                    if (LocalAppManager.getManager().getPackageInfoWithoutNameAndSignature(XMApp.getInstance(), schemeUrl.getPkgname()) == null)
                    { // 包名有值，但没安装，不跳转
                        break;
                    }
                }

                try
                {
                    // URI_INTENT_SCHEME parses "intent:" style links. Adding BROWSABLE and
                    // clearing component and selector means only activities accepting browsable
                    // intents are matched, and the link cannot name an exact component.
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    final PackageManager pm = XMApp.getInstance().getPackageManager();
                    // If no activity resolves, or the URI fails to parse, the loop moves on to the
                    // next matching entry.
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                    if (list != null && list.size() > 0)
                    {

                        // A package confirmed earlier is launched at once. NEW_TASK is required
                        // because the start goes through the application context.
                        if (PreferencesStorageUtils.isSchemeAllowed(schemeUrl.getPkgname())) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            XMApp.getInstance().startActivity(intent);
                            return true;
                        }

                        // A package declined earlier in this set returns false without asking
                        // again.
                        if (blockedPackages.contains(schemeUrl.getPkgname())) {
                            return false;
                        }

                        // The dialog needs an Activity and has to be built on the UI thread, so it
                        // is posted with runOnUiThread.
                        if (context instanceof Activity)
                        {
                            // 提示用户确认是否打开外部应用
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (!UIUtils.isContextInvalid(context))
                                    {

                                        new android.app.AlertDialog.Builder(context)
                                                .setMessage(UIUtils.getString(R.string.tip_open_outer_app))
                                                .setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        // NEW_TASK is set because the activity is started
                                                        // from the application context, not the dialog's
                                                        // Activity.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        XMApp.getInstance().startActivity(intent);

                                                        // Stored in preferences so that later calls take the
                                                        // direct-launch branch and skip the dialog.
                                                        PreferencesStorageUtils.allowScheme(schemeUrl.getPkgname());
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        // Added to the caller's set so that later calls with
                                                        // the same set return false without a prompt.
                                                        blockedPackages.add(schemeUrl.getPkgname());
                                                    }
                                                })
                                                .setCancelable(false).show();
                                    }
                                }
                            });

                            // Returns false right away, before the user answers. The launch, if
                            // any, happens only in the positive-button callback.
                            return false;
                        }
                        else
                        {
                            android.util.Log.w("WebEvent", "!! context is not Activity? ");
                            // Without an Activity no dialog can be shown, so the intent is
                            // launched directly.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            XMApp.getInstance().startActivity(intent);
                            return true;
                        }
                    }
                }
                catch (URISyntaxException e)
                {
                    android.util.Log.e("WebEvent ", "parse uri failed : " + e.toString());
                }
            }
        }
        return false;
    }

    /**
     * isTrustedUrl matches these as an exact host or as the parent of a subdomain.
     */
    static private final String[] trustedDomains = {
            "comics-main.example",
            "youzan.com",
            "koudaitong.com",
            "comics-short.example"
    };
}
