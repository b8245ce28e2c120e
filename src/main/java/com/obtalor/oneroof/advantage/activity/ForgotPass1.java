/*
 * Runs the forgotten-password screen in two user steps. The code button sends the typed e-mail to
 * UserApi so that a code is mailed. The submit button has the server check that code and, only if
 * it passes, sends the code, e-mail and new password to set the password. One lazily created
 * loading dialog is shown around each request; the code button starts its countdown only after a
 * successful send, and the screen finishes only after the password call succeeds.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.VerificationCodeButton;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * Forgotten password by e-mail: a code is sent to the e-mail, then the code is checked and the new
 * password is set with it. On success the screen closes, back to where it was opened from.
 */
public class ForgotPass1 extends BaseActivity implements View.OnClickListener {

    private VerificationCodeButton codeButton;
    private EditText emailInput, codeInput, passwordInput;
    /**
     * Created on first use by showLoading and reused for every later request.
     */
    private DialogLoading loadingDialog;

    /**
     * A null context starts nothing; any other context must be a BaseActivity, since it is cast to
     * run the opening animation.
     */
    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, ForgotPass1.class));
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pass;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig barConfig = new ToolBarConfig();
        barConfig.navigateId = R.mipmap.icon_back_black;
        barConfig.isOpenBack = true;
        barConfig.ToolBarBackgroundColor = R.color.colorTransparent;
        barConfig.backgroundDrawableResource = R.color.colorGrayBg;
        return barConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        emailInput = findViewById(R.id.forgot_pass_email);
        codeButton = findViewById(R.id.forgot_pass_get_code);
        codeInput = findViewById(R.id.forgot_pass_code);
        passwordInput = findViewById(R.id.forgot_pass_password);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.forgot_pass_submit).setOnClickListener(this);
        // Sending the code is wired to the code button's own click hook, so onClick below serves
        // only the submit button.
        codeButton.setOnClick(this::sendCode);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
    }

    private void showLoading(boolean show) {
        if (loadingDialog == null) loadingDialog = new DialogLoading(this);
        if (show) loadingDialog.showLoading();
        else loadingDialog.dismiss();
    }

    private void sendCode() {
        // Only the e-mail is needed to request a code; an empty or all-space entry shows a prompt
        // and sends nothing.
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(R.string.tips_input_email);
            return;
        }
        showLoading(true);
        UserApi.sendEmailCodeFromForgotPass(email, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                // A failed send starts no countdown, so the user can press the button again at
                // once.
                showLoading(false);
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object o) {
                showLoading(false);
                codeButton.setCountDown();
            }
        });
    }

    @Override
    public void onClick(View v) {
        final String email = emailInput.getText().toString().trim();
        final String code = codeInput.getText().toString().trim();
        // The password is not trimmed, so spaces at either end become part of the new password;
        // the e-mail and code are trimmed.
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(R.string.tips_input_email);
            return;
        }
        // A missing code or password gets one generic error message rather than a message for that
        // field.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.tips_error);
            return;
        }
        hideSoftInput();
        showLoading(true);
        // The code is verified first; the loading dialog stays up through both requests and is
        // dismissed only when either one fails or the final one succeeds.
        UserApi.verifyEmailCodeFromForgotPass(0, email, code, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                showLoading(false);
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object o) {
                // The same code is sent again with the new password, and this call is only made
                // after the server has accepted the code.
                UserApi.forgotPass(code, email, password, new HttpListener() {
                    @Override
                    public void HttpFail(int id) {
                        showLoading(false);
                    }

                    @Override
                    public void HttpSucceed(int id, String response, Headers headers, Object o) {
                        showLoading(false);
                        ToastUtil.show(R.string.tips_succeed);
                        // Finishing returns to the screen that opened this one; any failure leaves
                        // the screen and its inputs as they are for another try.
                        finish();
                        closeActivityAnim();
                    }
                });
            }
        });
    }
}
