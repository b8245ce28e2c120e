/*
 * Loads one inspection request or rental application by id, shows it, and lets the user delete it
 * from the toolbar's right-hand text view. The id and listType arrive as intent extras from start.
 * listType "0" sends both the details and the delete call to the rental endpoints; any other
 * value, including a missing extra, uses the appointment ones. One lazily created loading dialog
 * is shared by the details load and the delete: it is shown before each call and dismissed on
 * every reply. A successful delete opens the request list again and closes this screen.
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
import com.obtalor.baseutils.bean.InspectionRequestDetailsBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * Inspection Request Details
 */
public class InspectionRequestDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "id" extra; an empty or missing id closes the screen before any request is
     * sent.
     */
    private String inspectionId;
    /**
     * The list tab the request came from: "0" (rental applications) goes through applications/{id},
     * anything else through inspections/{id}.
     */
    private String listType;
    private TextView deleteButton;
    /**
     * Created on first need and reused, so the details load and a later delete show the same
     * dialog.
     */
    DialogLoading loadingDialog;

    public static void start(Context context, String id, String listType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, InspectionRequestDetails.class);
        // An empty id is left out of the intent; the receiving screen treats that like a missing
        // id and closes with an error toast.
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        // listType is always put, even when null; a null value later selects the appointment
        // endpoints.
        intent.putExtra("listType", listType);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_contact_message_type_friend_title;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_request_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        deleteButton = findViewById(R.id.toolbar_common_tv_right);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        inspectionId = getIntent().getStringExtra("id");
        listType = getIntent().getStringExtra("listType");
        // Without an id there is nothing to fetch, so an error toast is shown and the screen
        // closes at once.
        if (TextUtils.isEmpty(inspectionId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        // One listener serves both endpoints, since both replies are parsed into an
        // InspectionRequestDetailsBean.
        HttpListener detailsListener = new HttpListener() {
            @Override
            public void HttpFail(int HttpCode) {
                // On failure only the dialog closes; no fields are filled.
                loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                loadingDialog.dismiss();
                InspectionRequestDetailsBean inspectionRequestDetailsBean = (InspectionRequestDetailsBean) obj;
                // A reply that parsed to nothing is handled like a missing id: error toast, then
                // the screen closes.
                if (inspectionRequestDetailsBean == null) {
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }

                // A request with no house attached hides the whole house block instead of showing
                // empty fields.
                if (inspectionRequestDetailsBean.getHouse() == null) {
                    findViewById(R.id.house_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.house_layout).setVisibility(View.VISIBLE);
                    ImageView houseImage = findViewById(R.id.houseImage);
                    // A null or empty image list shows the load-failed picture; otherwise only the
                    // first image is loaded.
                    if (inspectionRequestDetailsBean.getHouse().getImages() == null || inspectionRequestDetailsBean.getHouse().getImages().isEmpty()) {
                        houseImage.setImageResource(R.mipmap.pic_default_picture_loadfailed);
                    } else {
                        Glide.with(InspectionRequestDetails.this).load(inspectionRequestDetailsBean.getHouse().getImages().get(0)).into(houseImage);
                    }
                    setText(R.id.houseMoneyTextView, inspectionRequestDetailsBean.getHouse().getPrice());
                    setText(R.id.houseAddressTextView, inspectionRequestDetailsBean.getHouse().getAddress());
                    setText(R.id.houseFeaturesTextView, HouseSpannable.getHouseListTitle(
                            inspectionRequestDetailsBean.getHouse().getBedrooms()
                            , inspectionRequestDetailsBean.getHouse().getBathrooms()
                            , inspectionRequestDetailsBean.getHouse().getCarspaces()));
                }


                setText(R.id.nameEditText, inspectionRequestDetailsBean.getName());
                setText(R.id.phoneEditText, inspectionRequestDetailsBean.getMobile_number());
                setText(R.id.emailEditText, inspectionRequestDetailsBean.getEmail());
                // The start is formatted as "dd MMM, yyyy HH:mm". When an end is given, " - " and
                // the end time as "HH:mm" are appended, so a slot from 10:00 to 11:00 ends in
                // "10:00 - 11:00".
                StringBuilder date = new StringBuilder();
                date.append(DateUtils.getRuleTime(inspectionRequestDetailsBean.getStart(), "dd MMM, yyyy HH:mm"));
                if (!TextUtils.isEmpty(inspectionRequestDetailsBean.getEnd())) {
                    date.append(" - ");
                    date.append(DateUtils.getRuleTime(inspectionRequestDetailsBean.getEnd(), "HH:mm"));
                }
                setText(R.id.dateTextView, date);
            }
        };
        // listType "0" reads from the rental endpoint; any other value, null included, reads from
        // the appointment one.
        if (TextUtils.equals(listType, "0")) {
            HouseApi.rentalDetails(0, inspectionId, InspectionRequestDetailsBean.class, detailsListener);
        } else {
            HouseApi.appointmentDetails(0, inspectionId, InspectionRequestDetailsBean.class, detailsListener);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        deleteButton.setText(BaseApplication.getResString(R.string.delete));
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right:
                // Reuses the dialog from the details load when it exists.
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                // The delete request is sent straight from the tap; this screen adds no
                // confirmation step.
                loadingDialog.showLoading();
                HttpListener deleteListener = new HttpListener() {
                    @Override
                    public void HttpFail(int HttpCode) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                        loadingDialog.dismiss();
                        // On success a new list screen is started so its list is fetched again
                        // after the delete, and this screen finishes.
                        InspectionRequest.start(InspectionRequestDetails.this);
                        finish();
                        closeActivityAnim();
                    }
                };
                // Deletion uses the same listType routing as the details load, so the record is
                // removed through the endpoint it was read from.
                if (TextUtils.equals(listType, "0")) {
                    HouseApi.rentalDel(0, inspectionId, deleteListener);
                } else {
                    HouseApi.appointmentDel(0, inspectionId, deleteListener);
                }
                break;
        }
    }
}
