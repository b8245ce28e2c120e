/*
 * Loads one enquiry by the id from the start intent and fills the sender, property, message and
 * timeline sections of the page. Loading happens once in initListener behind a loading dialog, and
 * a missing id or a null response closes the page with an error toast. The timeline list can be
 * expanded and collapsed. Which way the next tap goes is read from the current label text of that
 * button, not from a separate flag. The toolbar's right button deletes the enquiry and goes on to
 * EnquiryList. The loading dialog is created on first use and shared by the load and the delete.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.EnquiryDetailsBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.advantage.adapter.EnquiryTimelineAdapter;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 查看询价信息
 */
public class EnquiryDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in initListener; the delete request reuses it.
     */
    private String enquiryId;
    
    private TextView           deleteView;
    /**
     * Shared by the detail load and the delete request, and created on first use in either path.
     */
    DialogLoading            loadingDialog;
    private MyRecyclerView timelineView;
    
    /**
     * 绑定详情到视图
     */
    private void bindDetails(EnquiryDetailsBean bean) {
        // 询盘人信息
        if (bean.getFrom() == null) {
            // INVISIBLE keeps the sender block's space in the layout, while the property block
            // below uses GONE and collapses.
            findViewById(R.id.include_mine).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.include_mine).setVisibility(View.VISIBLE);
            setText(R.id.tv_name, bean.getFrom().getName());
            // An empty region hides its line; phone and email lines are always shown with their
            // label, even when the value is empty.
            if (TextUtils.isEmpty(bean.getFrom().getRegion())) {
                findViewById(R.id.tv_country).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_country).setVisibility(View.VISIBLE);
            }
            setText(R.id.tv_country, BaseApplication.getResString(R.string.enquiry_details_country) + ": " + bean.getFrom().getRegion());
            setText(R.id.tv_phone, BaseApplication.getResString(R.string.enquiry_details_phone) + ": " + bean.getFrom().getPhone());
            setText(R.id.tv_email, BaseApplication.getResString(R.string.enquiry_details_email) + ": " + bean.getFrom().getEmail());
        }
        // The creation time is formatted as day, short month and year.
        setText(R.id.tv_time, DateUtils.getRuleTime(bean.getCreate_at(),"dd MMM yyyy"));  // 询盘时间
        // 房产信息
        if (bean.getHouse() == null) {
            findViewById(R.id.include_house).setVisibility(View.GONE);
        } else {
            findViewById(R.id.include_house).setVisibility(View.VISIBLE);
            ImageView imageView = findViewById(R.id.iv_pic);
            // A null or empty image list shows the load-failed picture; otherwise only the first
            // image is loaded into the view.
            if (bean.getHouse().getImages() == null || bean.getHouse().getImages().isEmpty()) {
                imageView.setImageResource(R.mipmap.pic_default_picture_loadfailed);
            } else {
                Glide.with(this).load(bean.getHouse().getImages().get(0)).into(imageView);
            }
            setText(R.id.tv_house_price, bean.getHouse().getPrice());
            setText(R.id.tv_house_address, bean.getHouse().getAddress());
            setText(R.id.tv_house_ext, HouseSpannable.getHouseListTitle(bean.getHouse().getBedrooms(), bean.getHouse().getBathrooms(),bean.getHouse().getCarspaces()));
        }
        // 留言
        StringBuilder msg = new StringBuilder();
        if (bean.getQuestions() != null) {
            for (String item : bean.getQuestions()) {
                if (msg.length() != 0) {
                    msg.append("\n");
                }
                msg.append(item);
            }
        }
        if (msg.length() != 0 && bean.getBody() != null) {
            msg.append("\n");
        }
        if (bean.getBody() != null) {
            msg.append(bean.getBody());
        }
        setText(R.id.tv_msg, msg);
        // 时间轴
        if (bean.getTimeline() == null || bean.getTimeline().isEmpty()) {
            findViewById(R.id.btn_all_enquiries).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_all_enquiries).setVisibility(View.VISIBLE);
            timelineView.setAdapter(new EnquiryTimelineAdapter(bean.getTimeline()));
            // The timeline first shows zero rows, that is collapsed, matching the button's initial
            // state.
            timelineView.setShowLines(0);
        }
    }
    
    public static void start(Context ctx, String id) {
        if (ctx == null) { return; }
        Intent intent = new Intent(ctx, EnquiryDetails.class);
        // An empty id is not put in the intent, so initListener reads null and closes the page
        // with an error toast.
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        ctx.startActivity(intent);
        ((BaseActivity) ctx).openActivityAnim();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry_details;
    }
    
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_contact_message_type_enquiry_title;
        config.backgroundDrawableResource = R.color.colorGrayBg;
        return config;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        deleteView = findViewById(R.id.toolbar_common_tv_right);
        timelineView = findViewById(R.id.recyclerView);
    }
    
    @Override
    protected void initListener(Bundle savedInstanceState) {
        enquiryId = getIntent().getStringExtra("id");
        // Nothing can be loaded without an id, so the page closes before any request is sent.
        if (TextUtils.isEmpty(enquiryId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        HouseApi.enquiryDetails(0, enquiryId, EnquiryDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                loadingDialog.dismiss();
            }
    
            @Override
            public void HttpSucceed(int requestCode, String resultMsg, Headers headers, Object object) {
                loadingDialog.dismiss();
                EnquiryDetailsBean bean = (EnquiryDetailsBean) object;
                // A null body is treated as a failed load and closes the page, because bindDetails
                // dereferences the bean.
                if (bean == null) {
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }
                bindDetails(bean);
            }
        });
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        deleteView.setText(BaseApplication.getResString(R.string.delete));
        timelineView.setVertical();
        // Nested scrolling is turned off on the timeline list.
        timelineView.setNestedScrollingEnabled(false);
        // 删除
        deleteView.setOnClickListener(this);
        // 展开/收起 所有询盘点
        findViewById(R.id.btn_all_enquiries).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 展开/收起 所有询盘点
            case R.id.btn_all_enquiries:
                // Taps before a timeline adapter exists do nothing, for example while loading or
                // when the enquiry has no timeline.
                if (timelineView == null || timelineView.getAdapter() == null) { break; }
                // When the label reads "pack up" the list is expanded, so this tap collapses it to
                // zero rows and sets the downward icon. Any other label expands it to the
                // adapter's full item count.
                if (TextUtils.equals(getViewText(R.id.tv_all_enquiries), BaseApplication.getResString(R.string.enquiry_details_pack_up))) {
                    setText(R.id.tv_all_enquiries, BaseApplication.getResString(R.string.enquiry_details_all_enquiries));
                    setTextDrawableRight(R.id.tv_all_enquiries, R.mipmap.icon_indicator_bottom_blue);
                    timelineView.startLessExpandAnim(0);
                } else {
                    setText(R.id.tv_all_enquiries, BaseApplication.getResString(R.string.enquiry_details_pack_up));
                    setTextDrawableRight(R.id.tv_all_enquiries, R.mipmap.icon_indicator_top_blue);
                    timelineView.startExpandAnim(timelineView.getAdapter().getItemCount());
                }
                break;
            // 删除
            case R.id.toolbar_common_tv_right:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // The delete sends the same id that was loaded. On failure only the dialog closes
                // and the page stays.
                HouseApi.enquiryDel(0, enquiryId, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        loadingDialog.dismiss();
                    }
                
                    @Override
                    public void HttpSucceed(int requestCode, String resultMsg, Headers headers, Object object) {
                        loadingDialog.dismiss();
                        // On success the enquiry list is opened before this page finishes and
                        // animates out.
                        EnquiryList.start(EnquiryDetails.this);
                        finish();
                        closeActivityAnim();
                    }
                });
                break;
        }
    }
}
