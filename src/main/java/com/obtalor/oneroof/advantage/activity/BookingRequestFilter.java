/*
 * Lets the user edit a booking-request filter and returns it to the caller as an activity result.
 * start launches the screen for a result with an optional BookingRequestFilterBean, and initData
 * copies that bean into the form. The cancel toolbar button resets the form, while the agree
 * button writes the form back into the same bean and finishes. Publish statuses and property types
 * are fetched through HouseApi on first use and cached in the list fields. Labels shown on screen
 * are turned back into ids by matching them against those lists. The three type checkboxes act as
 * a single choice, and the property-type picker is shown only for types "1" and "-103".
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.BookingRequestFilterBean;
import com.obtalor.baseutils.bean.HousePropertyBean;
import com.obtalor.baseutils.bean.HousePublishBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.oneroof.advantage.dialog.DialogSelectDate;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class BookingRequestFilter extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * One of three type choices that exclude each other; onCheckedChanged unchecks the others, so
     * at most one is checked when agree is pressed.
     */
    private CheckBox typeOneCheckBox;
    private CheckBox typeFiveCheckBox;
    private CheckBox typeMinus103CheckBox;

    /**
     * Holds the caller's bean, or a fresh one when none was passed. The agree button edits it in
     * place and returns the whole object, so fields the form never touches pass through unchanged.
     */
    private BookingRequestFilterBean filterBean;
    /**
     * Cache of publish statuses, filled on the first tap of the status field. The agree handler
     * also searches it to turn the displayed label back into an id.
     */
    private List<HousePublishBean> publishStatuses = new ArrayList<>();
    /**
     * Property types cached per type id: this list holds type "1" and the next holds "-103".
     * loadPropertyTypes fills whichever list it is given, so each list is fetched again only while
     * it is still empty.
     */
    private List<HousePropertyBean> propertyTypesOne = new ArrayList<>();
    private List<HousePropertyBean> propertyTypesMinus103 = new ArrayList<>();

    /**
     * Created lazily and shared by the status request and the property-type requests.
     */
    private DialogLoading loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_request_filter;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.booking_request_filter;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        typeOneCheckBox = findViewById(R.id.booking_request_filter_type_1_checkBox);
        typeFiveCheckBox = findViewById(R.id.booking_request_filter_type_5_checkBox);
        typeMinus103CheckBox = findViewById(R.id.booking_request_filter_type__103_checkBox);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The caller's bean arrives under the "bean" extra that start writes; without it the form
        // opens empty.
        filterBean = (BookingRequestFilterBean) getIntent().getSerializableExtra("bean");
        if (filterBean == null) {
            filterBean = new BookingRequestFilterBean();
        }

        // A saved status is shown only when both its id and its label are present.
        if (!TextUtils.isEmpty(filterBean.getPublishStatusId()) && !TextUtils.isEmpty(filterBean.getPublishStatusLabel())) {
            setText(R.id.booking_request_filter_publish_status_textView, filterBean.getPublishStatusLabel());
        }
        if (!TextUtils.isEmpty(filterBean.getPromotionTimeStart())) {
            // Stored times are shown in "dd MMM, yyyy". The agree handler parses that same text
            // back, so both sides must use the same pattern.
            setText(R.id.booking_request_filter_promotion_time_from_textView, DateUtils.getRuleTime(filterBean.getPromotionTimeStart(), "dd MMM, yyyy"));
        }
        if (!TextUtils.isEmpty(filterBean.getPromotionTimeEnd())) {
            setText(R.id.booking_request_filter_promotion_time_to_textView, DateUtils.getRuleTime(filterBean.getPromotionTimeEnd(), "dd MMM, yyyy"));
        }
        // A type id other than "1", "5" or "-103" leaves all three boxes unchecked.
        if (TextUtils.equals("1", filterBean.getTypeId())) {
            typeOneCheckBox.setChecked(true);
        } else if (TextUtils.equals("5", filterBean.getTypeId())) {
            typeFiveCheckBox.setChecked(true);
        } else if (TextUtils.equals("-103", filterBean.getTypeId())) {
            typeMinus103CheckBox.setChecked(true);
        }
        // This must run before the saved property-type label is restored. It clears that text view
        // and sets the row's visibility from the checkbox just ticked.
        updatePropertyTypeVisibility();
        if (!TextUtils.isEmpty(filterBean.getPropertyTypeId()) && !TextUtils.isEmpty(filterBean.getPropertyTypeLabel())) {
            setText(R.id.booking_request_filter_property_type_textView, filterBean.getPropertyTypeLabel());
        }
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        typeOneCheckBox.setOnCheckedChangeListener(this);
        typeFiveCheckBox.setOnCheckedChangeListener(this);
        typeMinus103CheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.toolbar_common_cancel_textView).setOnClickListener(this);
        findViewById(R.id.toolbar_common_agree_textView).setOnClickListener(this);
        findViewById(R.id.booking_request_filter_promotion_time_to_textView).setOnClickListener(this);
        findViewById(R.id.booking_request_filter_promotion_time_from_textView).setOnClickListener(this);
        findViewById(R.id.booking_request_filter_property_type_textView).setOnClickListener(this);
        findViewById(R.id.booking_request_filter_publish_status_textView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets only the form on screen; filterBean itself is changed only by the agree
            // button.
            case R.id.toolbar_common_cancel_textView:
                typeOneCheckBox.setChecked(false);
                typeFiveCheckBox.setChecked(false);
                typeMinus103CheckBox.setChecked(false);
                setText(R.id.booking_request_filter_promotion_time_to_textView, null);
                setText(R.id.booking_request_filter_promotion_time_from_textView, null);
                setText(R.id.booking_request_filter_property_type_textView, null);
                setText(R.id.booking_request_filter_publish_status_textView, null);
                // Hides the property-type row again, since no type is ticked now.
                updatePropertyTypeVisibility();
                break;

            case R.id.toolbar_common_agree_textView:
                // The text view holds only a label, so the id is recovered by finding the cached
                // status with the same label. The first match wins.
                String publishStatus = getViewText(R.id.booking_request_filter_publish_status_textView);
                if (TextUtils.isEmpty(publishStatus)) {
                    filterBean.setPublishStatusId(null);
                    filterBean.setPublishStatusLabel(null);
                } else {
                    if (publishStatuses != null && !publishStatuses.isEmpty()) {
                        for (HousePublishBean bean : publishStatuses) {
                            if (bean == null) {
                                continue;
                            }
                            if (TextUtils.equals(bean.getLabel(), publishStatus)) {
                                filterBean.setPublishStatusId(bean.getId());
                                filterBean.setPublishStatusLabel(bean.getLabel());
                                break;
                            }
                        }
                    }
                }

                // Turns the displayed date back into ToUnixDate's string form. An empty result
                // clears that end of the range in the bean.
                String fromTime = DateUtils.ToUnixDate(getViewText(R.id.booking_request_filter_promotion_time_from_textView), "dd MMM, yyyy");
                if (TextUtils.isEmpty(fromTime)) {
                    filterBean.setPromotionTimeStart(null);
                } else {
                    filterBean.setPromotionTimeStart(fromTime);
                }
                String toTime = DateUtils.ToUnixDate(getViewText(R.id.booking_request_filter_promotion_time_to_textView), "dd MMM, yyyy");
                if (TextUtils.isEmpty(toTime)) {
                    filterBean.setPromotionTimeEnd(null);
                } else {
                    filterBean.setPromotionTimeEnd(toTime);
                }

                // With no box ticked the type is cleared; otherwise the ticked box's id is
                // written. Because the boxes exclude each other, at most one of the following
                // branches applies.
                if (!typeOneCheckBox.isChecked() && !typeFiveCheckBox.isChecked() && !typeMinus103CheckBox.isChecked()) {
                    filterBean.setTypeId(null);
                }
                if (typeOneCheckBox.isChecked()) {
                    filterBean.setTypeId("1");
                }
                if (typeFiveCheckBox.isChecked()) {
                    filterBean.setTypeId("5");
                }
                if (typeMinus103CheckBox.isChecked()) {
                    filterBean.setTypeId("-103");
                }

                // The property type is resolved against the list for the ticked type. Type "5" has
                // no property-type list, and its row is hidden with empty text, so the bean's
                // property type is cleared.
                String propertyType = getViewText(R.id.booking_request_filter_property_type_textView);
                if (TextUtils.isEmpty(propertyType)) {
                    filterBean.setPropertyTypeId(null);
                    filterBean.setPropertyTypeLabel(null);
                } else {
                    if (typeOneCheckBox.isChecked() && propertyTypesOne != null && !propertyTypesOne.isEmpty()) {
                        for (HousePropertyBean bean : propertyTypesOne) {
                            if (bean == null) {
                                continue;
                            }
                            if (TextUtils.equals(bean.getLabel(), propertyType)) {
                                filterBean.setPropertyTypeId(bean.getId());
                                filterBean.setPropertyTypeLabel(bean.getLabel());
                                break;
                            }
                        }
                    } else if (typeMinus103CheckBox.isChecked() && propertyTypesMinus103 != null && !propertyTypesMinus103.isEmpty()) {
                        for (HousePropertyBean bean : propertyTypesMinus103) {
                            if (bean == null) {
                                continue;
                            }
                            if (TextUtils.equals(bean.getLabel(), propertyType)) {
                                filterBean.setPropertyTypeId(bean.getId());
                                filterBean.setPropertyTypeLabel(bean.getLabel());
                                break;
                            }
                        }
                    }
                }

                // Returns the edited bean under the same "bean" key that start uses.
                // ResultCode.USER_BOOKING_REQUEST_FILTER is the result code the caller checks.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", filterBean);
                intent.putExtras(bundle);
                setResult(ResultCode.USER_BOOKING_REQUEST_FILTER, intent);
                finish();
                closeActivityAnim();
                break;

            case R.id.booking_request_filter_promotion_time_from_textView:
                // Each date picker fills one end of the range, and applyDateRange then keeps the
                // start from lying after the end.
                new DialogSelectDate(this, 2, new DialogSelectDate.SelectDate(){
                    @Override
                    public void onSelectDate(String date) {
                        applyDateRange(BookingRequestFilter.this, date, null);
                    }
                }).show();
                break;

            case R.id.booking_request_filter_promotion_time_to_textView:
                new DialogSelectDate(this, 2, new DialogSelectDate.SelectDate(){
                    @Override
                    public void onSelectDate(String date) {
                        applyDateRange(BookingRequestFilter.this, null, date);
                    }
                }).show();
                break;

            case R.id.booking_request_filter_property_type_textView:
                // Uses the cached list when it has entries. Otherwise it fetches the list for the
                // ticked type and opens the wheel when the response arrives. With neither "1" nor
                // "-103" ticked, the tap does nothing.
                if (typeOneCheckBox.isChecked()) {
                    if (propertyTypesOne != null && !propertyTypesOne.isEmpty()) {
                        showPropertyTypeWheel(propertyTypesOne);
                    } else {
                        loadPropertyTypes("1", propertyTypesOne);
                    }
                } else if (typeMinus103CheckBox.isChecked()) {
                    if (propertyTypesMinus103 != null && !propertyTypesMinus103.isEmpty()) {
                        showPropertyTypeWheel(propertyTypesMinus103);
                    } else {
                        loadPropertyTypes("-103", propertyTypesMinus103);
                    }
                }
                break;

            case R.id.booking_request_filter_publish_status_textView:
                if (publishStatuses != null && !publishStatuses.isEmpty()) {
                    showPublishStatusWheel();
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // The first tap fetches the statuses. The loading dialog is dismissed on both
                // success and failure, and the cache is replaced only when the response is not
                // null.
                HouseApi.HousePublishStatus(0, HousePublishBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int Tag) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int Tag, String response, Headers headers, Object t) {
                        HousePublishBean[] list = (HousePublishBean[]) t;
                        loadingDialog.dismiss();
                        if (list == null) {
                            return;
                        }
                        // Clearing before copying stops a repeated fetch from adding duplicate
                        // entries.
                        publishStatuses.clear();
                        for (HousePublishBean bean : list) {
                            publishStatuses.add(bean);
                        }
                        showPublishStatusWheel();
                    }
                });
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            updatePropertyTypeVisibility();
            return;
        }
        if (buttonView != typeOneCheckBox && typeOneCheckBox.isChecked()) {
            typeOneCheckBox.setChecked(false);
        }
        if (buttonView != typeFiveCheckBox && typeFiveCheckBox.isChecked()) {
            typeFiveCheckBox.setChecked(false);
        }
        if (buttonView != typeMinus103CheckBox && typeMinus103CheckBox.isChecked()) {
            typeMinus103CheckBox.setChecked(false);
        }
        // Any change of type clears the property-type text, so a label picked from one type's list
        // is never submitted under another type.
        updatePropertyTypeVisibility();
    }

    /**
     * Clears the selected property type. The row and its icon are shown only for types "1" and
     * "-103" and are hidden otherwise.
     */
    private void updatePropertyTypeVisibility() {
        setText(R.id.booking_request_filter_property_type_textView, null);
        if (typeOneCheckBox.isChecked() || typeMinus103CheckBox.isChecked()) {
            findViewById(R.id.booking_request_filter_property_type_textView).setVisibility(View.VISIBLE);
            findViewById(R.id.booking_request_filter_property_type_icon_imageView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.booking_request_filter_property_type_textView).setVisibility(View.GONE);
            findViewById(R.id.booking_request_filter_property_type_icon_imageView).setVisibility(View.GONE);
        }
    }

    /**
     * propertyTypes is the caller's cache field itself, so the response fills that cache in place
     * and the wheel is shown from it right away.
     */
    private void loadPropertyTypes(String typeId, final List<HousePropertyBean> propertyTypes) {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        HouseApi.HousePropertyType(0, typeId, HousePropertyBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int Tag) {
                loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int Tag, String response, Headers headers, Object t) {
                HousePropertyBean[] list = (HousePropertyBean[]) t;
                loadingDialog.dismiss();
                if (list == null) {
                    return;
                }
                propertyTypes.clear();
                for (HousePropertyBean bean : list) {
                    propertyTypes.add(bean);
                }
                showPropertyTypeWheel(propertyTypes);
            }
        });
    }

    /**
     * Builds the wheel from the labels in list order and passes the current text, so the wheel can
     * start at it. The pick is written back as text only, and the id is resolved when agree is
     * pressed.
     */
    private void showPropertyTypeWheel(List<HousePropertyBean> propertyTypes) {
        if (propertyTypes.isEmpty()) {
            return;
        }
        String[] items = new String[propertyTypes.size()];
        for (int i = 0; i < propertyTypes.size(); i++) {
            items[i] = propertyTypes.get(i).getLabel();
        }
        new DialogWheel(this, getViewText(R.id.booking_request_filter_property_type_textView), items, new OnStringBackListener() {
            @Override
            public void onStringBack(String value) {
                setText(R.id.booking_request_filter_property_type_textView, value);
            }
        }).show();
    }

    /**
     * Works like showPropertyTypeWheel but on the publish status list; an empty cache shows
     * nothing.
     */
    private void showPublishStatusWheel() {
        if (publishStatuses.isEmpty()) {
            return;
        }
        String[] items = new String[publishStatuses.size()];
        for (int i = 0; i < publishStatuses.size(); i++) {
            items[i] = publishStatuses.get(i).getLabel();
        }
        new DialogWheel(this, getViewText(R.id.booking_request_filter_publish_status_textView), items, new OnStringBackListener() {
            @Override
            public void onStringBack(String value) {
                setText(R.id.booking_request_filter_publish_status_textView, value);
            }
        }).show();
    }

    // Shows the selected dates and swaps them when the start lies after the end.
    static void applyDateRange(BookingRequestFilter activity, String fromTime, String toTime) {
        // Each caller passes exactly one of the two dates, and the other end keeps whatever the
        // screen already shows.
        if (TextUtils.isEmpty(fromTime) && TextUtils.isEmpty(toTime)) {
            return;
        }
        if (!TextUtils.isEmpty(toTime)) {
            activity.setText(R.id.booking_request_filter_promotion_time_to_textView, DateUtils.getRuleTime(toTime, "dd MMM, yyyy"));
        }
        if (!TextUtils.isEmpty(fromTime)) {
            activity.setText(R.id.booking_request_filter_promotion_time_from_textView, DateUtils.getRuleTime(fromTime, "dd MMM, yyyy"));
        }
        // Both ends are re-read from the screen, so the comparison sees the new date together with
        // the existing one. parseInt requires ToUnixDate to return whole numbers within int range.
        String toUnixTime = DateUtils.ToUnixDate(activity.getViewText(R.id.booking_request_filter_promotion_time_to_textView), "dd MMM, yyyy");
        String fromUnixTime = DateUtils.ToUnixDate(activity.getViewText(R.id.booking_request_filter_promotion_time_from_textView), "dd MMM, yyyy");
        // Example: if the from field parses to 200 and the to field to 100, the to field is set to
        // the date for 200 and the from field to the date for 100.
        if (!TextUtils.isEmpty(fromUnixTime) && !TextUtils.isEmpty(toUnixTime) && Integer.parseInt(fromUnixTime) > Integer.parseInt(toUnixTime)) {
            activity.setText(R.id.booking_request_filter_promotion_time_to_textView, DateUtils.getRuleTime(fromUnixTime, "dd MMM, yyyy"));
            activity.setText(R.id.booking_request_filter_promotion_time_from_textView, DateUtils.getRuleTime(toUnixTime, "dd MMM, yyyy"));
        }
    }

    /**
     * A null context is ignored. The context must be a BaseActivity, because it is cast to call
     * startActivityForResult with request code 0 and the open animation; the result comes back to
     * that activity.
     */
    public static void start(Context context, BookingRequestFilterBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BookingRequestFilter.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        ((BaseActivity) context).startActivityForResult(intent, 0);
        ((BaseActivity)context).openActivityAnim();
    }
}
