/*
 * Shows one sold-property record fetched by id. start passes the id in the intent, initListener
 * reads it and requests the record while a loading dialog is shown, and fillDetails writes the
 * fields, status badge and image banner once the response arrives. The loaded bean is kept in
 * soldBean, which the banner click, page indicator and edit button all read, so they only have
 * data after a successful response. A missing id, a failed request or a null result closes the
 * screen with an error toast.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.ClaimSoldListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.SystemBarTintManager;
import com.obtalor.baseutils.viewpager.CycleImagePager;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class SoldDetails extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Id of the record to load, read from the "soldId" extra; an empty value ends the screen
     * before any request is made.
     */
    private String soldId;
    /**
     * Null until fillDetails runs; it is then set from the server response and handed on to the
     * image viewer and the edit screen.
     */
    private ClaimSoldListBean soldBean;
    private ImageView backButton;
    private CycleImagePager bannerPager;
    private TextView pageIndicator;
    private DialogLoading loadingDialog;

    /**
     * The id is attached only when non-empty, so an empty id reaches initListener as a missing
     * extra and takes the error path. The context must be a BaseActivity because it is cast to
     * play the open animation.
     */
    public static void start(Context context, String soldId){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context,SoldDetails.class);
        if(!TextUtils.isEmpty(soldId)){
            intent.putExtra("soldId",soldId);
        }


        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sold_details;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.toolbar_common_btn_left);
        bannerPager = findViewById(R.id.activity_sold_details_banPager);
        pageIndicator = findViewById(R.id.activity_sold_details_page_indicator);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        soldId = getIntent().getStringExtra("soldId");

        // Without an id there is nothing to request, so the screen closes at once with an error
        // toast.
        if(TextUtils.isEmpty(soldId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        // The dialog is created once and reused; both callbacks below dismiss it.
        if(loadingDialog == null){
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();

        HouseApi.claimSoldDetails(0,soldId,ClaimSoldListBean.class,new HttpListener(){

            @Override
            public void HttpFail(int mark) {
                loadingDialog.dismiss();
                finish();
                closeActivityAnim();
                ToastUtil.show(R.string.tips_error);
            }

            @Override
            public void HttpSucceed(int mark, String requestID, Headers headers, Object model) {
                loadingDialog.dismiss();
                ClaimSoldListBean bean = (ClaimSoldListBean) model;
                // A success with a null model is handled like a failure: the dialog is dismissed,
                // the screen closes and the error toast is shown.
                if(bean == null){
                    finish();
                    closeActivityAnim();
                    ToastUtil.show(R.string.tips_error);
                    return;
                }
                fillDetails(bean);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The window is set to lay out under a transparent status bar so the banner can reach the
        // top edge.
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

            //获取状态栏高度
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // Because content now draws behind the status bar, the back button is pushed down by
            // the status bar height so it stays tappable; this cast requires the button's parent
            // to be a PercentFrameLayout.
            PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams)backButton.getLayoutParams();
            params.topMargin = tintManager.getConfig().getStatusBarHeight();
        }

        backButton.setOnClickListener(this);
        bannerPager.addOnPageChangeListener(this);
        findViewById(R.id.activity_sold_details_btn_edit).setOnClickListener(this);

        bannerPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-screen viewer at the tapped banner position, using the list
                // stored by fillDetails.
                SeeImage.start(SoldDetails.this, (ArrayList<String>) soldBean.getImages(),position);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cycling pager can report positions past the end of the list, so the index is
        // wrapped. With 3 images and position 4 the text reads 4 % 3 + 1, giving "2/3". Nothing is
        // written before the images are loaded.
        if(soldBean != null && soldBean.getImages() != null && !soldBean.getImages().isEmpty()){
            pageIndicator.setText((position%soldBean.getImages().size()+1) + "/"+soldBean.getImages().size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.toolbar_common_btn_left:{
                finish();
                closeActivityAnim();
                break;
            }
            case R.id.activity_sold_details_btn_edit:{
                // Passes the loaded bean on for editing; it is null if the details have not
                // arrived yet.
                ClaimSoldAdd.start(SoldDetails.this,soldBean);
                break;
            }
        }
    }

    /**
     * Stores the bean first so the listeners see it, then fills the text fields; the sold date is
     * reformatted to the "dd MMM, yyyy" pattern.
     */
    private void fillDetails(ClaimSoldListBean bean){
        soldBean = bean;

        setText(R.id.activity_sold_details_address,bean.getAddress());
        setText(R.id.activity_sold_details_sold_price,bean.getSold_price());
        setText(R.id.activity_sold_details_selling_period,bean.getSelling_period());
        setText(R.id.activity_sold_details_sold_date,DateUtils.getRuleTime(bean.getSold_date(),"dd MMM, yyyy"));

        // An empty status id hides the badge with INVISIBLE, so its space in the layout is kept.
        // Otherwise the badge shows the status name, and its background colour is chosen by id
        // "1", "2" or "3", with one fallback colour for any other id.
        if(TextUtils.isEmpty(bean.getStatus_id())) {
            findViewById(R.id.activity_sold_details_status).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.activity_sold_details_status).setVisibility(View.VISIBLE);
            setText(R.id.activity_sold_details_status,bean.getStatus());

            switch (bean.getStatus_id()){
                case "1":{
                    setBackgroundColor(R.id.activity_sold_details_status, Color.parseColor("#ccff8500"));
                    break;
                }
                case "2":{
                    setBackgroundColor(R.id.activity_sold_details_status, Color.parseColor("#cc7ed321"));
                    break;
                }
                case "3":{
                    setBackgroundColor(R.id.activity_sold_details_status, Color.parseColor("#cc556699"));
                    break;
                }
                default:{
                    setBackgroundColor(R.id.activity_sold_details_status, Color.parseColor("#cc6f7485"));
                    break;
                }
            }
        }
        // Only a non-empty image list fills the banner. The indicator starts at "1/n", for example
        // "1/5" for five images, and onPageSelected updates it after that.
        if(bean.getImages() != null && !bean.getImages().isEmpty()){
            bannerPager.setBannerList(bean.getImages());
            pageIndicator.setText("1/"+bean.getImages().size());
        }
    }
}
