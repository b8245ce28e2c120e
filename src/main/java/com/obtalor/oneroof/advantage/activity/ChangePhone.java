/*
 * Lets the signed-in user replace their account phone number: they type a new number, request a
 * verification code, enter it and submit. The code button first checks the number field, then
 * opens a captcha dialog whose returned string becomes the token for sendCode, which asks the
 * server to send the code and starts the button's countdown on success. Submit sends number and
 * code to editPhone and closes the screen on success. One lazily created loading dialog is shared
 * by both requests.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.VerificationCodeButton;
import com.obtalor.oneroof.advantage.dialog.DialogCaptcha;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class ChangePhone extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText codeInput, phoneInput;
    private TextView submitButton;
    VerificationCodeButton codeButton;

    DialogLoading loadingDialog;

    /**
     * Keeps submit usable only while both fields hold text; otherwise it is made unclickable and
     * faded to 30% opacity, so a tap with either field empty does nothing.
     */
    private void updateSubmitState() {
        boolean hasCode = !TextUtils.isEmpty(codeInput.getText());
        boolean hasPhone = !TextUtils.isEmpty(phoneInput.getText());
        if (hasCode && hasPhone) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1f);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.3f);
        }
    }

    /**
     * Opens this screen; a null context is ignored. The context is cast to BaseActivity for the
     * opening animation, so callers must pass a BaseActivity.
     */
    public static void start(Context context) {
        if (null == context) {
            return;
        }

        Intent intent = new Intent(context, ChangePhone.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    /**
     * Static helper that works on the given activity's fields. On failure only the loading dialog
     * closes, so the user may tap the code button again; on success the code button starts its
     * countdown.
     */
    static void sendCode(ChangePhone phone, String token) {
        if (phone.loadingDialog == null) {
            phone.loadingDialog = new DialogLoading(phone);
        }
        phone.loadingDialog.showLoading();
        UserApi.sendCodeFromEditPhone(0, phone.phoneInput.getText().toString(), token, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                phone.loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, Object obj) {
                phone.loadingDialog.dismiss();
                phone.codeButton.setCountDown();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both inputs share this watcher, so any edit to either field re-evaluates the submit state.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info_phone;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleColorResId = R.color.colorGrayMore;
        config.titleResId = R.string.account_info_phone_title;
        config.navigateId = R.mipmap.icon_back_black;
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorGrayBg;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        submitButton = findViewById(R.id.activity_account_info_phone_submit);
        codeButton = findViewById(R.id.activity_account_info_phone_code);
        codeInput = findViewById(R.id.activity_account_info_phone_input_code);
        phoneInput = findViewById(R.id.activity_account_info_phone_input_phone);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Fills the explanatory text by replacing the {value} placeholder in the resource string
        // with the mobile number stored in UserConfig.
        setText(R.id.activity_account_info_phone_content
                , BaseApplication.getResString(R.string.account_info_phone_content).replace("{value}", UserConfig.getUserData().getUserMobile()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        submitButton.setOnClickListener(this);
        codeInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);

        codeButton.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                // A number is required before the captcha dialog opens, since the dialog and
                // sendCode both read it from the field.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtil.show(R.string.tips_input_phone);
                    return;
                }
                DialogCaptcha captcha = new DialogCaptcha(ChangePhone.this, phoneInput.getText().toString(), new OnStringBackListener() {
                    @Override
                    public void onStringBack(String text) {
                        sendCode(ChangePhone.this, text);
                    }
                });
                captcha.show();
            }
        });

        // Runs after setOnClickListener, which in Android marks the view clickable again; this
        // call restores the disabled state while both fields start empty.
        updateSubmitState();
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener. On success the activity
        // finishes with its closing animation and shows a success toast; on failure only the
        // loading dialog is dismissed and the entered values stay.
        if (view.getId() == R.id.activity_account_info_phone_submit) {
            if (loadingDialog == null) {
                loadingDialog = new DialogLoading(this);
            }
            loadingDialog.showLoading();
            UserApi.editPhone(0, phoneInput.getText().toString(), codeInput.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int what, String response, Headers responseHeaders, Object obj) {
                    loadingDialog.dismiss();
                    finish();
                    closeActivityAnim();
                    ToastUtil.show(R.string.tips_succeed);
                }
            });
        }
    }
}
