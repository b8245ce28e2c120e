/*
 * Shows traffic figures for one house. initListener checks the house id, shows a loading dialog
 * and requests a HouseReportsBean; on success showStatistics writes five labelled counts into text
 * views as small HTML snippets. A horizontal list is filled with six null entries through
 * ReportsOpenHomeAdapter, separately from the request, and the time label opens ReportSelectTime.
 * A missing id or a null report closes the screen with an error toast, while a plain request
 * failure only hides the dialog and leaves the screen open.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseReportsBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.SpacesItemDecoration;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.ReportsOpenHomeAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class Reports extends BaseActivity implements View.OnClickListener {
    private ImageView shareImage;
    private MyRecyclerView recyclerView;

    private String houseId;
    /**
     * Set only by the success callback; showStatistics reads it and assumes it is non-null.
     */
    private HouseReportsBean report;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.reports_title;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reports;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shareImage = findViewById(R.id.toolbar_common_img_right);
        recyclerView = findViewById(R.id.activity_reports_rcv);
        getWindow().setBackgroundDrawableResource(R.color.colorGrayBg);
    }

    DialogLoading loadingDialog;

    @Override
    protected void initListener(Bundle savedInstanceState) {
        houseId = getIntent().getStringExtra("houseId");
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (loadingDialog == null)
            loadingDialog = new DialogLoading(this);
        loadingDialog.showLoading();
        // HouseReportsBean.class is passed in, and the success callback casts bean to that type.
        HouseApi.houseReports(0, houseId, HouseReportsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int id, String result, Headers headers, Object bean) {
                loadingDialog.dismiss();
                report = (HouseReportsBean) bean;
                // A null bean is treated as an error: toast, close, and showStatistics is never
                // reached.
                if (report == null) {
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }

                showStatistics(Reports.this);
            }
        });
        // Six null entries, so the adapter gets six items whatever the request returns.
        ArrayList<String> list = new ArrayList<>();
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        recyclerView.setAdapter(new ReportsOpenHomeAdapter(list));
    }

    /**
     * Each row is built the same way in one reused builder: label, a colon and tab, the
     * UserConfig.FONT_GRAY_MORE prefix, the value and a closing font tag, then parsed by
     * Html.fromHtml. For a label "Views" and 12 views the string is "Views:\t" + prefix +
     * "12</font>".
     */
    static void showStatistics(Reports activity) {
        StringBuilder sb = new StringBuilder();

        // setLength(0) clears the builder before each row so text from earlier rows does not carry
        // over.
        sb.setLength(0);
        sb.append(BaseApplication.getResString(R.string.reports_traffice_searchs));
        sb.append(":\t");
        sb.append(UserConfig.FONT_GRAY_MORE);
        sb.append(activity.report.getSearches());
        sb.append("</font>");
        activity.setText(R.id.activity_reports_tv_searchs,
                Html.fromHtml(sb.toString()));

        sb.setLength(0);
        sb.append(BaseApplication.getResString(R.string.reports_traffice_views));
        sb.append(":\t");
        sb.append(UserConfig.FONT_GRAY_MORE);
        sb.append(activity.report.getViews());
        sb.append("</font>");
        activity.setText(R.id.activity_reports_tv_views,
                Html.fromHtml(sb.toString()));

        sb.setLength(0);
        sb.append(BaseApplication.getResString(R.string.reports_traffice_watches));
        sb.append(":\t");
        sb.append(UserConfig.FONT_GRAY_MORE);
        sb.append(activity.report.getWatches());
        sb.append("</font>");
        activity.setText(R.id.activity_reports_tv_watches,
                Html.fromHtml(sb.toString()));

        sb.setLength(0);
        sb.append(BaseApplication.getResString(R.string.reports_traffice_appointments));
        sb.append(":\t");
        sb.append(UserConfig.FONT_GRAY_MORE);
        sb.append(activity.report.getAppointments());
        sb.append("</font>");
        // Appointments go into the bookings text view.
        activity.setText(R.id.activity_reports_tv_bookings,
                Html.fromHtml(sb.toString()));

        sb.setLength(0);
        sb.append(BaseApplication.getResString(R.string.reports_traffice_enquiries));
        sb.append(":\t");
        sb.append(UserConfig.FONT_GRAY_MORE);
        sb.append(activity.report.getEnquiries());
        sb.append("</font>");
        activity.setText(R.id.activity_reports_tv_enquiries,
                Html.fromHtml(sb.toString()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        shareImage.setImageResource(R.mipmap.icon_share);

        // Horizontal scrolling, with 15 dp converted to pixels for both decoration arguments.
        recyclerView.setHorizontal();
        recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtil.getPxByDp(15), ScreenUtil.getPxByDp(15)));

        shareImage.setOnClickListener(this);
        findViewById(R.id.activity_reports_tv_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_reports_tv_time:
                ReportSelectTime.start(this);
                break;
        }
    }

    /**
     * The context must be a BaseActivity, since it is cast to play the opening animation; an empty
     * houseId is not added, and the screen then closes on start.
     */
    public static void start(Context context, String houseId) {
        if (context == null)
            return;
        Intent intent = new Intent(context, Reports.class);
        if (!TextUtils.isEmpty(houseId))
            intent.putExtra("houseId", houseId);

        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

}
