package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.NewDetailsBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.MeasureWebView;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import org.json.JSONObject;

import okhttp3.Headers;

public class NewDetails extends BaseActivity implements View.OnClickListener {
    
    private MeasureWebView webView;
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_dashboard_total_market_trends;
        return config;
    }

    
    DialogLoading loadingDialog;
    NewDetailsBean details;
    private String newId;
    ImageView coverImage;

    @Override
    protected int getLayoutId() {
        return R.layout.new_details;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        coverImage =findViewById(R.id.new_details_cover_image);
        webView = new MeasureWebView(MyApplication.getInstance());
        FrameLayout   video_fullView = findViewById(R.id.video_fullView);
        video_fullView.addView(webView);
        webView.setNestedScrollingEnabled(false);

        WebSettings settings = webView.getSettings();
        //编码
        settings.setDefaultTextEncodingName("UTF-8");
        //开启DOM
        settings.setDomStorageEnabled(true);
        //JS支持
        settings.setJavaScriptEnabled(true);
        //使JavaScript可以自动的打开windows
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启数据库
        settings.setDatabaseEnabled(true);
        //缓存设置
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        //允许插件(Flash等)
        settings.setPluginState(WebSettings.PluginState.ON);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        newId    = getIntent().getStringExtra("newId");
        if(TextUtils.isEmpty(newId)
        ){
            finish();
            closeActivityAnim();
            ToastUtil.show(R.string.tips_error);
            return;
        }
        if(loadingDialog == null){
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                fetchDetails(NewDetails.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (url.startsWith("tel:")) {
                    String phoneNum = url.replace("tel:", "");
                    CallUtils.call(NewDetails.this, phoneNum);
                    return true;
                }

                if (url.startsWith("mailto:")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(i);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                ToastUtil.show(R.string.tips_error);
                loadingDialog.dismiss();
                finish();
                closeActivityAnim();
            }
        });
        if(loadingDialog == null){
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        webView.loadUrl("file:///android_asset/news/news.html");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(this);
    }


    public static void start(Context context, String newId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewDetails.class);
        intent.putExtra("newId", newId);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }



    static void fetchDetails(NewDetails context) {
        UserApi.dashboardInfoManualsDetails(0, context.newId, NewDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int reqCode) {
                context.loadingDialog.dismiss();
                context.finish();
                context.closeActivityAnim();
            }

            @Override
            public void HttpSucceed(int reqCode, String httpUrl, Headers resHeaders, Object httpResult) {
                context.loadingDialog.dismiss();
                context.details = (NewDetailsBean) httpResult;
                renderDetails(context);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
    static void renderDetails(NewDetails context) {

        NewDetailsBean bean = context.details;
        if(bean !=null){
            String body  = bean.getBody();
            body  = "setContent(" + JSONObject.quote(body) + ")";
            context.webView.evaluateJavascript(body, null);
            context.setText(R.id.news_item_flitter,context.details.getSubject());
            context.setText(R.id.news_item_date, DateUtils.getRuleTime(context.details.getPublish_at()
                                                                        , "EEE dd MMM, yyyy")
            );
            context.setText(R.id.news_item_author,context.details.getAuthor());
            context.setText(R.id.news_item_url,context.details.getBrief());
            if(!TextUtils.isEmpty(context.details.getCover_img())){
                Glide.with(MyApplication.getInstance())
                     .load(ImageUrlUtils.ImageUrlFormat(context.details.getCover_img(),720))
                     .into(new SimpleTarget<Drawable>() {
                         @Override
                         public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                             if(resource == null) {
                                 return;
                             }
                             int screenWidth   = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(20);
                             float height      = resource.getIntrinsicHeight();
                             float width       = resource.getIntrinsicWidth();
                             int   targetWidth = (int) Math.ceil(height / width * screenWidth);
                             LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) context.findViewById(R.id.new_details_cover).getLayoutParams();
                             layoutParams.height = targetWidth;
                             context.findViewById(R.id.new_details_cover).setLayoutParams(layoutParams);
                             context.coverImage.setImageDrawable(resource);
                         }
                     })
                ;
            }else{
                context.findViewById(R.id.new_details_cover).setVisibility(View.GONE);
            }
        }
    }
}
