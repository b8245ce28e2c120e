/*
 * Shows one booking request. It reads the order id from the launching intent, loads the order and
 * fills the screen from it, then loads the linked listing for its price, room counts and listed
 * and updated dates. One loading dialog covers both requests: initListener shows it, and it is
 * dismissed when the order request fails or returns null, when the listing request ends either
 * way, or at once when the order has no listing id. bindDetails and cancelBooking are static and
 * take the activity as a parameter, reaching its fields directly. The cancel button, shown only
 * for some statuses, asks for confirmation, cancels the order on the server and then returns to
 * the booking list.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class BookingRequestDetails extends BaseActivity implements View.OnClickListener {

    private ImageView listingImage;
    private TextView statusView;
    /**
     * Read from the intent's orderId extra; this same id is sent when the booking is cancelled.
     */
    private String orderId;
    /**
     * Set from the details response; bindDetails and the listing link read their values from it.
     */
    private UserUpgradeBean order;
    /**
     * Package-private so the static helpers can show and dismiss it. Whichever of initListener or
     * cancelBooking runs first creates it.
     */
    DialogLoading loadingDialog;

    /**
     * Requires activity.order to be non-null; the caller checks this before calling. The loading
     * dialog shown in initListener is dismissed by the listing request callbacks below, or at once
     * when the order has no listing id.
     */
    static void bindDetails(BookingRequestDetails activity) {
        // Without an image path a default picture is shown. Otherwise ImageUrlUtils formats the
        // path with 320 and Glide loads the result into the view.
        if (TextUtils.isEmpty(activity.order.getListing_image())) {
            activity.listingImage.setImageResource(R.mipmap.pic_default_picture_loadfailed);
        } else {
            Glide.with(activity)
                    .load(ImageUrlUtils.ImageUrlFormat(activity.order.getListing_image(), 320))
                    .into(activity.listingImage);
        }
        activity.setText(R.id.listAddress, activity.order.getListing_address());
        activity.setText(R.id.orderNumber, activity.order.getId());
        activity.setText(R.id.package_name, activity.order.getName());
        activity.setText(R.id.desc, activity.order.getPackage_string());
        activity.setText(R.id.price, activity.order.getPrice());
        activity.setText(R.id.bookingWeeks, activity.order.getBooking_week());
        // Builds the booking period. With both dates the text is the start date, a space, the "to"
        // string, a space and the end date. With only the end date it begins with a space before
        // "to". With neither date it is empty.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(activity.order.getStart_date())) {
            builder.append(DateUtils.getRuleTime(activity.order.getStart_date(), "dd MMM yyyy"));
        }
        if (!TextUtils.isEmpty(activity.order.getEnd_date())) {
            builder.append(" ");
            builder.append(BaseApplication.getResString(R.string.to));
            builder.append(" ");
            builder.append(DateUtils.getRuleTime(activity.order.getEnd_date(), "dd MMM yyyy"));
        }
        activity.setText(R.id.bookingDate, builder.toString());
        activity.setText(R.id.booking_user, activity.order.getBooking_user());
        activity.setText(R.id.submit_date, DateUtils.getRuleTime(activity.order.getSubmit_date(), "dd MMM yyyy"));
        // An empty status hides the badge with INVISIBLE, which keeps its space so the layout does
        // not shift.
        if (TextUtils.isEmpty(activity.order.getStatus())) {
            activity.statusView.setVisibility(View.INVISIBLE);
        } else {
            activity.statusView.setVisibility(View.VISIBLE);
            // Statuses 1, 2 and 6 show the cancel button and 3, 4 and 5 hide it. Any other value
            // leaves the badge text, its color and the button as the layout set them, since there
            // is no default case.
            switch (activity.order.getStatus()) {
                case "1":
                    activity.statusView.setText(BaseApplication.getResString(R.string.booking_request_listing_pending));
                    activity.statusView.setBackgroundColor(Color.parseColor("#ccff8500"));
                    activity.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                    break;
                case "2":
                    activity.statusView.setText(BaseApplication.getResString(R.string.booking_request_listing_not_listed));
                    activity.statusView.setBackgroundColor(Color.parseColor("#ccff5533"));
                    activity.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                    break;
                case "3":
                    activity.statusView.setText(BaseApplication.getResString(R.string.booking_request_listing_cancelled));
                    activity.statusView.setBackgroundColor(Color.parseColor("#cc6f7485"));
                    activity.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                    break;
                case "4":
                    activity.statusView.setText(BaseApplication.getResString(R.string.booking_request_listing_withdraw));
                    activity.statusView.setBackgroundColor(Color.parseColor("#ccff3838"));
                    activity.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                    break;
                case "5":
                    activity.statusView.setText(BaseApplication.getResString(R.string.booking_request_listing_sold));
                    activity.statusView.setBackgroundColor(Color.parseColor("#ccff3838"));
                    activity.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                    break;
                case "6":
                    activity.statusView.setText(BaseApplication.getResString(R.string.booking_request_listing_promoting));
                    activity.statusView.setBackgroundColor(Color.parseColor("#cc34d400"));
                    activity.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                    break;
            }
            // Copies whatever text the badge ended up with into the second status label, so the
            // two always agree, even for an unmatched status.
            activity.setText(R.id.statusText, activity.statusView.getText().toString());
        }
        // Listing details are fetched only when the order names a listing, and the loading dialog
        // stays up until that request answers.
        if (!TextUtils.isEmpty(activity.order.getListing_id())) {
            HouseApi.houseDetails(0, activity.order.getListing_id(), HouseDetailsBean.class, new HttpListener() {
                @Override
                public void HttpSucceed(int id, String message, Headers headers, Object t) {
                    HouseDetailsBean detailsBean = (HouseDetailsBean) t;
                    activity.loadingDialog.dismiss();
                    // A null body leaves the listing fields as the layout set them; the dialog has
                    // already been closed.
                    if (detailsBean == null) {
                        return;
                    }
                    activity.setText(R.id.listingPrice, detailsBean.getPrice());
                    activity.setText(R.id.description, HouseSpannable.getHouseListTitle(detailsBean.getBedrooms(),
                            detailsBean.getBathrooms(),
                            detailsBean.getCarspaces()));
                    // The "listed on" and "updated" strings each hold a {value} placeholder that
                    // is replaced by the date formatted as dd/MM/yyyy.
                    activity.setText(R.id.addedTimeText, BaseApplication.getResString(R.string.booking_details_listed_on)
                            .replace("{value}", DateUtils.getRuleTime(detailsBean.getList_at(), "dd/MM/yyyy")));
                    activity.setText(R.id.upTimeText, BaseApplication.getResString(R.string.booking_details_updated)
                            .replace("{value}", DateUtils.getRuleTime(detailsBean.getUpdate_at(), "dd/MM/yyyy")));
                }

                @Override
                public void HttpFail(int id) {
                    activity.loadingDialog.dismiss();
                }
            });
        } else {
            activity.loadingDialog.dismiss();
        }
    }

    static void cancelBooking(BookingRequestDetails activity) {
        // Reuses the dialog created in initListener when it exists, and creates one only if it is
        // still null.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new DialogLoading(activity);
        }
        activity.loadingDialog.showLoading();
        UserApi.userUpgradeOrderCancel(0, activity.orderId, new HttpListener() {
            @Override
            public void HttpSucceed(int id, String message, Headers headers, Object t) {
                activity.loadingDialog.dismiss();
                ToastUtil.show(R.string.booking_details_cancel_booking_succeed);
                // Returns to the booking list through BookingRequest.start and finishes this
                // screen, so going back does not land on the cancelled booking again.
                BookingRequest.start(activity);
                activity.finish();
            }

            @Override
            public void HttpFail(int id) {
                // A failure only closes the dialog; the screen stays open so the user can try
                // again.
                activity.loadingDialog.dismiss();
            }
        });
    }

    public static void start(Context context, String orderId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BookingRequestDetails.class);
        // The id travels as the orderId extra and is read back in initListener, where an empty id
        // closes the new screen with an error toast.
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.booking_details_title;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_request_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listingImage = findViewById(R.id.listingImage);
        statusView = findViewById(R.id.statusView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        // Without an id there is nothing to load, so the screen closes at once with an error toast
        // and the exit animation.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        // No view is filled until this request answers, and bindDetails is called only with a
        // non-null order.
        UserApi.userUpgradeOrderDetails(0, orderId, UserUpgradeBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int id, String message, Headers headers, Object t) {
                order = (UserUpgradeBean) t;
                // A null body is handled like a failed request: the dialog is closed, an error
                // toast is shown and the screen leaves with its exit animation.
                if (order == null) {
                    loadingDialog.dismiss();
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }
                bindDetails(BookingRequestDetails.this);
            }

            @Override
            public void HttpFail(int id) {
                loadingDialog.dismiss();
                ToastUtil.show(R.string.tips_error);
                finish();
                closeActivityAnim();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the listeners are set here; bindDetails later sets the cancel button's visibility
        // from the order status.
        findViewById(R.id.houseDetails).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the listing screen for the order's listing id.
            case R.id.houseDetails:
                //跳转到房源详情页面
                HouseDetails.start(this, order.getListing_id());
                break;
            // Cancelling asks for confirmation first. Only the positive button calls
            // cancelBooking, and the negative button has a null listener, so it just closes the
            // dialog.
            case R.id.btn_cancel:
                //点击取消booking
                new AlertDialog.Builder(this)
                        .setMessage(BaseApplication.getResString(R.string.booking_details_cancel_booking_warning))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelBooking(BookingRequestDetails.this);
                            }
                        }).setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
                break;
        }
    }
}
