/*
 * Opens through start, which puts a LaunchHybrid into the intent. onCreate reads it back and
 * finishes at once when it is missing or names no page. The page loads in a JavaScript-enabled
 * WebView whose client keeps web URLs inside the view and hands every other URL to
 * WebUtils.handleSchemeUrl, along with this screen's blocked-package set. The chrome client drives
 * the progress bar and, when the caller gave no title, the action bar title. Back steps through
 * the page history before leaving, and onDestroy tears the WebView down.
 */
package com.fenvidor.comic.web.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchHybrid;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.ui.view.ActionBar;
import com.fenvidor.comic.util.WebUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Web (H5) page screen: shows the page a LaunchHybrid names in a WebView under an action bar with
 * the page title. Links to other apps go through WebUtils.handleSchemeUrl.
 */
public class CommonHybridActivity extends BaseActivity {

    /**
     * start and onCreate must use this same extra key.
     */
    private static final String EXTRA_HYBRID_PARAM = "_hybrid_param_";

    private ActionBar actionBar;
    private ProgressBar progressBar;
    private WebView webView;
    private LaunchHybrid hybridParam;
    /** Packages the user refused to open from this screen; asked again only on a new screen. */
    private final Set<String> blockedPackages = new HashSet<>();

    public static void start(Context context, LaunchHybrid param) {
        Intent intent = new Intent(context, CommonHybridActivity.class);
        intent.putExtra(EXTRA_HYBRID_PARAM, param);
        // Router may launch from the application context (pushes, deep links).
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hybridParam = getIntent().getParcelableExtra(EXTRA_HYBRID_PARAM);
        // This check runs before setContentView, so a screen that finishes here never inflates its
        // layout and its view fields stay null. That is why onBackPressed and onDestroy test
        // webView for null.
        if (hybridParam == null || TextUtils.isEmpty(hybridParam.getPage())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_common_hybrid);
        actionBar = (ActionBar) findViewById(R.id.toolbar_actionbar);
        progressBar = (ProgressBar) findViewById(R.id.hybrid_progress);
        webView = (WebView) findViewById(R.id.hybrid_web_view);
        if (!TextUtils.isEmpty(hybridParam.getTitle())) {
            actionBar.setTitle(hybridParam.getTitle());
        }
        progressBar.setVisibility(hybridParam.isShowProgressBar() ? View.VISIBLE : View.GONE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is enabled so pages that use localStorage or sessionStorage work.
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself. Returning true means the
                // URL was handled here and the WebView must not navigate to it.
                if (WebUtils.isWebUrl(url)) {
                    return false;
                }
                WebUtils.handleSchemeUrl(CommonHybridActivity.this, url, blockedPackages);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The flag is checked again here so a bar hidden at start stays hidden while the
                // page loads.
                if (hybridParam.isShowProgressBar()) {
                    progressBar.setProgress(newProgress);
                    // The bar hides at 100 and shows again when a later load reports less than
                    // 100.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title given by the caller stays; otherwise the page's own title is shown.
                if (TextUtils.isEmpty(hybridParam.getTitle()) && !TextUtils.isEmpty(title)) {
                    actionBar.setTitle(title);
                }
            }
        });
        WebUtils.adjustForSoftKeyboard(this);

        String page = hybridParam.getPage();
        // A page that isWebUrl does not accept is passed through ensureHttpPrefix before loading.
        webView.loadUrl(WebUtils.isWebUrl(page) ? page : WebUtils.ensureHttpPrefix(page));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one; only then does it leave the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading stops and the chrome client is detached before destroy, so no progress or
            // title callbacks reach this screen's views afterwards.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.destroy();
            // Clearing the field makes onBackPressed skip the destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
