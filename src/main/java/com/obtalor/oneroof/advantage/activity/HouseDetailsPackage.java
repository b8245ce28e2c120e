/*
 * Lets the user book one upgrade package for a house: it shows the package picked on the previous
 * screen, gets a date from a calendar screen, takes a free-text remark and sends all of it to the
 * server. The house id and package arrive as intent extras from start. A tap on the date field
 * opens HouseDetailsPackageCalendar for a result, and onActivityResult stores the returned date
 * and enables submit. Submit sends the house id, package id, raw date string and remark through
 * HouseApi. On success it opens the details of the same house and closes this screen.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseDetailsUpgradeBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class HouseDetailsPackage extends BaseActivity implements View.OnClickListener {

    private EditText remarkEdit;

    String houseId;
    private HouseDetailsUpgradeBean upgradeBean;
    /**
     * Raw time string returned by the calendar. This is what gets submitted, while the date label
     * shows a reformatted copy of it. It stays null until a date is picked.
     */
    private String selectedDate;

    /**
     * Submit is enabled only when the date label has text, and is dimmed to 30% opacity otherwise,
     * so a booking cannot be sent without a date.
     */
    private void updateSubmitButton(){
        if (TextUtils.isEmpty(getViewText(R.id.house_details_package_data))){
            findViewById(R.id.house_details_package_submit).setAlpha(0.3f);
            findViewById(R.id.house_details_package_submit).setEnabled(false);
        }else{
            findViewById(R.id.house_details_package_submit).setAlpha(1f);
            findViewById(R.id.house_details_package_submit).setEnabled(true);
        }
    }

    /**
     * A null upgradeBean leaves the "bean" extra off the intent, and the new screen then shows an
     * error and closes at once.
     */
    public static void start(Context context,String houseId,HouseDetailsUpgradeBean upgradeBean){
        if (context==null)return;
        Intent intent = new Intent(context,HouseDetailsPackage.class);
        intent.putExtra("houseId",houseId);
        if (upgradeBean!=null){
            Bundle bundle=new Bundle();
            bundle.putSerializable("bean",upgradeBean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config=new ToolBarConfig();
        config.titleResId = R.string.house_details_package_title;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_details_package;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        remarkEdit=findViewById(R.id.house_details_package_remark);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        houseId=getIntent().getStringExtra("houseId");
        upgradeBean=(HouseDetailsUpgradeBean) getIntent().getSerializableExtra("bean");
        // Nothing can be submitted without both extras, so the screen shows an error toast and
        // closes before filling any views.
        if (upgradeBean==null || TextUtils.isEmpty(houseId)){
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        setText(R.id.house_details_package_name,upgradeBean.getName());
        setText(R.id.house_details_package_brief,upgradeBean.getBrief());
        setText(R.id.house_details_package_price,upgradeBean.getPrice());
        // Called here so the button starts disabled, since no date has been picked yet on entry.
        updateSubmitButton();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.house_details_package_submit).setOnClickListener(this);
        findViewById(R.id.house_details_package_data).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code set by the calendar screen, not on the request code. A
        // missing or empty time keeps the previously picked date.
        if (resultCode==ResultCode.HOUSE_PACKAGE_SELECT_TIME && data!=null){
            String time=data.getStringExtra("time");
            if (TextUtils.isEmpty(time))return;
            selectedDate=time;
            //dd/MM/yyyy
            setText(R.id.house_details_package_data, DateUtils.getRuleTime(time,"dd/MM/yyyy"));
            updateSubmitButton();
        }
    }

    DialogLoading loadingDialog;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.house_details_package_submit:
                // Created on the first submit and reused on later ones; both callbacks dismiss it.
                if (loadingDialog==null)loadingDialog=new DialogLoading(this);
                HouseApi.HouseUpgradeSubmit(0, houseId, upgradeBean.getId(), selectedDate, remarkEdit.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String response, Headers headers, Object bean) {
                        loadingDialog.dismiss();
                        ToastUtil.show(R.string.house_details_package_submit_succeed, Toast.LENGTH_LONG);
                        // On success the user goes to the details of the same house, and this
                        // screen is finished.
                        HouseDetails.start(HouseDetailsPackage.this,houseId);
                        finish();
                    }
                });
                loadingDialog.showLoading();
                break;
            case R.id.house_details_package_data:
                // No preset time is passed, so the calendar screen is not told about a date picked
                // earlier.
                HouseDetailsPackageCalendar.start(this,null);
                break;
        }
    }

}
