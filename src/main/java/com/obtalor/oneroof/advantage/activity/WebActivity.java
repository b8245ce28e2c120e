/*
 * Shows a web page in a WebView inside a pull-to-refresh layout. The url and an optional title
 * arrive as extras. initView normalises the url and configures the WebView, initData installs the
 * clients and the refresh listener, and each refresh reloads the starting url, or a fixed default
 * when none was given. Navigation stays in the app except for tel: and mailto: links, which go to
 * other apps. Back presses walk the WebView history first, and pause, resume and destroy are
 * passed on to the WebView.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.uikit.R;

public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private WebView webView;
    /**
     * When pageTitle is set it wins over any title the page reports; url is the normalised start
     * address that every refresh reloads.
     */
    private String pageTitle, url;

    /**
     * Empty url or title extras are left out, so the activity reads null for them; the context
     * must be a BaseActivity for the animation cast.
     */
    public static void start(Context context, String url, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.my_app_name;
        return config;
    }

    @Override
    protected void initView(Bundle parms) {
        url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
        }
        LogUtils.logChat("url:" + url);
        refreshLayout = findViewById(R.id.web_activity_refresh_view);
        webView = findViewById(R.id.web_activity_wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Pages are fetched from the network rather than the HTTP cache, so each pull-to-refresh
        // downloads the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected void initListener(Bundle parms) {
        // Starts a refresh as soon as setup finishes; the spinner is cleared by onPageFinished or
        // onReceivedError.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle parms) {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the spinner once a load ends, and onReceivedError does the same so that an
                // error does not leave it running.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for an empty url drops the navigation.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (url.startsWith("tel:")) {
                    // Every "tel:" is removed and the rest is passed to CallUtils as the number.
                    String tel = url.replace("tel:", "");
                    CallUtils.call(WebActivity.this, tel);
                    return true;
                }
                if (url.startsWith("mailto:")) {
                    // If starting the email intent throws, the trace is printed and control falls
                    // through to loading the mailto: url in the WebView.
                    try {
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(email);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.logChat("url:" + url);
                // Every other url is loaded into this WebView and true is returned, so links never
                // open outside the app.
                view.loadUrl(url);
                return true;
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Title priority: the title extra first, then the page's own title, then the app
                // name.
                if (TextUtils.isEmpty(pageTitle)) {
                    if (!TextUtils.isEmpty(title)) {
                        setToolTitle(title);
                    } else {
                        setToolTitle(BaseApplication.getResString(R.string.my_app_name));
                    }
                } else {
                    setToolTitle(pageTitle);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            // Back steps through WebView history first, and only when there is no history left
            // does the activity handle it.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the start url rather than the page currently shown, so a refresh after following
        // links goes back to the start.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("https://www.app.example/");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

}
