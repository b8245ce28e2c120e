/*
 * Collects a phone number and SMS code, using a first and last name received as intent extras. Any
 * edit to either field, or a change to the agreement box, recomputes whether the next button is
 * enabled. The code button needs a phone number first. It then opens a captcha dialog, and the
 * string that dialog returns is sent with the phone to request a code; on success the button
 * starts its countdown. Next checks phone and code with the server and, on success, passes names,
 * phone and code to JoinFromPass and closes this screen. One lazily created loading dialog is
 * shared by both requests.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.VerificationCodeButton;
import com.obtalor.oneroof.advantage.dialog.DialogCaptcha;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class JoinFromPhone extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText codeEdit;
    private EditText phoneEdit;
    /**
     * Also reached from the static sendCode, which starts its countdown only after the code
     * request succeeds.
     */
    VerificationCodeButton codeButton;
    private CheckBox agreeCheckBox;
    private TextView nextButton;
    /**
     * Both names are read from the intent in initListener and passed on unchanged to JoinFromPass.
     */
    private String lastName;
    private String firstName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_from_phone;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_black;
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorGrayBg;
        config.StatusBarBackgroundColorRes = R.color.colorGrayBg;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nextButton = findViewById(R.id.login_activity_next_text);
        codeButton = findViewById(R.id.join_phone_code_btn);
        codeEdit = findViewById(R.id.join_phone_code_edit);
        phoneEdit = findViewById(R.id.join_phone_edit);
        agreeCheckBox = findViewById(R.id.join_phone_checkbox);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        lastName = getIntent().getStringExtra("lastName");
        firstName = getIntent().getStringExtra("firstName");
        // If either name is null or empty, an error toast is shown and the screen closes, since
        // the next step needs both.
        if (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.join_phone_cl).setVisibility(View.VISIBLE);
        // Setting a click listener makes a view clickable, so the updateNextButton call at the end
        // must come after this to leave the button disabled while fields are empty.
        nextButton.setOnClickListener(this);
        findViewById(R.id.join_phone_read).setOnClickListener(this);
        codeEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();
            }
        });
        codeButton.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                // Checked before any dialog opens; an empty phone only shows a toast and sends
                // nothing.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show(R.string.tips_input_phone);
                    return;
                }
                // The dialog gets the current phone text, and the string it hands back through
                // onStringBack goes to sendCode as the security code.
                new DialogCaptcha(JoinFromPhone.this, phoneEdit.getText().toString(), new OnStringBackListener() {
                    @Override
                    public void onStringBack(String code) {
                        sendCode(JoinFromPhone.this, code);
                    }
                }).show();
            }
        });
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.join_phone_read:
                WebActivity.start(this, UrlsConfig.URL_WAP("user-terms"), null);
                break;
            case R.id.login_activity_next_text:
                // The keyboard is hidden first. The same loading dialog used by sendCode is then
                // created once and reused.
                hideSoftInput();
                if (loadingDialog == null) loadingDialog = new DialogLoading(this);
                loadingDialog.showLoading();
                // Only a successful verification moves on. On failure the dialog is dismissed and
                // the user stays here with the inputs unchanged.
                UserApi.verifyCode(0, phoneEdit.getText().toString(), codeEdit.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, String msg, Headers headers, Object data) {
                        loadingDialog.dismiss();
                        openJoinFromPass();
                    }

                    @Override
                    public void HttpFail(int what) {
                        loadingDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void openJoinFromPass() {
        // Code and phone are read from the fields again at this moment. Finishing afterwards
        // removes this screen from the back stack.
        startActivity(new Intent(this, JoinFromPass.class)
            .putExtra("lastName", lastName)
            .putExtra("firstName", firstName)
            .putExtra("code", codeEdit.getText().toString())
            .putExtra("phone", phoneEdit.getText().toString()));
        openActivityAnim();
        finish();
    }

    /**
     * Enabled only when code, phone and the agreement box are all set. For example, phone and code
     * typed with the box unchecked gives clickable false at alpha 0.3; checking the box gives
     * clickable true at alpha 1.
     */
    private void updateNextButton() {
        boolean isCode = !TextUtils.isEmpty(codeEdit.getText());
        boolean isPhone = !TextUtils.isEmpty(phoneEdit.getText());
        if(isCode && isPhone && agreeCheckBox.isChecked()) {
            nextButton.setClickable(true);
            nextButton.setAlpha(1);
        }else{
            nextButton.setClickable(false);
            nextButton.setAlpha(0.3f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of either field; the other two watcher methods are empty.
        updateNextButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Created on first use by either the verify or the send request and shared by both.
     */
    DialogLoading loadingDialog;
    // 获取验证码
    static void sendCode(JoinFromPhone activity, String security_code) {
        if (activity.loadingDialog == null) activity.loadingDialog = new DialogLoading(activity);
        activity.loadingDialog.showLoading();
        UserApi.sendCodeFromJoin(0, activity.phoneEdit.getText().toString(), security_code, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String msg, Headers headers, Object data) {
                activity.loadingDialog.dismiss();
                activity.codeButton.setCountDown();
            }

            @Override
            public void HttpFail(int what) {
                activity.loadingDialog.dismiss();
            }
        });
    }


}
