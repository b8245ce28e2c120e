/*
 * Shows a house report page in a WebView that is created in code and added to a frame in the
 * layout. initListener reads the house id, shows a loading dialog and asks HouseApi for the report
 * address. The success callback takes the "preview" field when present and then calls initWebView,
 * which configures the view, installs a client that shows and hides the loading dialog for each
 * page, and loads the address. When a finished page has the same scheme, host and port as the
 * report address, injectAuthorization passes the authorization value to the page's search
 * function. A missing id, a failed request or a page error each close the screen.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.advantage.dialog.DialogShare;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

public class ReportWeb extends BaseActivity {
    private WebView webView;
    private ImageView shareImage;
    private DialogShare shareDialog;

    private String houseId;
    private String url;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.reports_title;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shareImage = findViewById(R.id.toolbar_common_img_right);

        // Created in code and added to the frame; onDestroy removes it from that parent again
        // before destroying it.
        webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.activity_report_web_lly)).addView(webView);
    }

    /**
     * Shared by the report request and the WebView client: shown while requesting and at each page
     * start, dismissed on request failure, page finish or page error.
     */
    DialogLoading loadingDialog;

    @Override
    protected void initListener(Bundle savedInstanceState) {
        houseId = getIntent().getStringExtra("houseId");
        // webView comes from initView; an empty id or a missing view ends the screen with an error
        // toast before any request is made.
        if (TextUtils.isEmpty(houseId) || webView == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        if (loadingDialog==null){
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        HouseApi.houseReportURl(0, houseId, new HttpListener() {

            @Override
            public void HttpFail(int id) {
                loadingDialog.dismiss();
                finish();
                closeActivityAnim();
            }

            @Override
            public void HttpSucceed(int id, String result, Headers headers, Object bean) {
                // url stays null unless "preview" is present, non-null and non-empty; a parse
                // error is printed and also leaves it null, so initWebView falls back to the
                // address built from the house id.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("preview") && !TextUtils.isEmpty(jsonObject.getString("preview"))) {
                        url = jsonObject.getString("preview");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initWebView(ReportWeb.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        shareImage.setImageResource(R.mipmap.icon_share);
        // The share button starts hidden; a tap on it goes through toggleShareDialog.
        shareImage.setVisibility(View.INVISIBLE);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleShareDialog(ReportWeb.this);
            }
        });
    }

    /**
     * Creates the share dialog on first use and keeps it in the field, so later taps close it
     * while it is showing and reopen it otherwise.
     */
    static void toggleShareDialog(ReportWeb activity) {
        if (activity.shareDialog == null) {
            activity.shareDialog = new DialogShare(activity);
        }
        if (activity.shareDialog.isShowing()) {
            activity.shareDialog.dismiss();
        } else {
            activity.shareDialog.show();
        }
    }

    static void initWebView(final ReportWeb activity) {
        activity.webView.setFocusable(true);
        activity.webView.setFocusableInTouchMode(true);
        activity.webView.requestFocus();
        WebSettings webSettings = activity.webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Pages are fetched from the network rather than the cache on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        activity.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        activity.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });

        // Shows the loading dialog at each page start and dismisses it at each page finish; a page
        // error instead closes the screen with an error toast.
        activity.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The authorization value is only handed to pages whose scheme, host and port
                // match the report address.
                if (isSameOrigin(s, activity.url)) {
                    injectAuthorization(activity);
                }

                activity.loadingDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = new DialogLoading(activity);
                }
                activity.loadingDialog.showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                activity.loadingDialog.dismiss();
                ToastUtil.show(R.string.tips_error);
                activity.finish();
                activity.closeActivityAnim();
            }
        });
        // Used only when the request gave no preview address; the fallback path ends with the
        // house id.
        if (TextUtils.isEmpty(activity.url))
            activity.url = "https://portal.example" + "/h5/report/" + activity.houseId;
        activity.webView.loadUrl(activity.url);

        LogUtils.logChat("url:" + activity.url);
    }

    /**
     * Compares scheme and host case-insensitively and ports exactly. Uri.getPort returns -1 when
     * no port is written, so an https address with an explicit :443 and the same address without
     * it do not match. Either string empty gives false.
     */
    private static boolean isSameOrigin(String pageUrl, String reportUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(reportUrl))
            return false;
        Uri page = Uri.parse(pageUrl);
        Uri report = Uri.parse(reportUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(report.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(report.getHost())
                && page.getPort() == report.getPort();
    }

    /**
     * Loads a javascript: address that calls the page's search function with the authorization
     * value from UrlsConfig as a single-quoted string argument.
     */
    static void injectAuthorization(ReportWeb activity) {
        String authorization = UrlsConfig.GET_Authorization();
        String urlString = "javascript:search('" + authorization + "')";
        activity.webView.loadUrl(urlString);

        // the authorization token is kept out of the log
        LogUtils.logChat("url:javascript:search('***')");
    }

    /**
     * houseId is added only when non-empty, and without it ReportWeb closes with an error toast;
     * the context must be a BaseActivity because it is cast to play the opening animation.
     */
    public static void start(Context context, String houseId) {
        if (context == null)
            return;
        Intent intent = new Intent(context, ReportWeb.class);
        if (!TextUtils.isEmpty(houseId))
            intent.putExtra("houseId", houseId);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected void onDestroy() {
        // Detaches the view first, then stops loading, turns off JavaScript and clears history and
        // content before destroy, all before super.onDestroy runs.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
