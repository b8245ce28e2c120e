/*
 * Changes the signed-in user's password using three fields: old, new and confirmation. Every edit
 * in any field runs updateSubmitButtonState, which enables the submit button only when the input
 * passes local checks. Submitting sends the new and old passwords through UserApi.editPass. On
 * success the response body is passed to UserConfig.updateToken, a toast is shown and the screen
 * closes. The forgot-password link hands off to ForgotPass1.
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

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class ChangePass extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private TextView submitButton;

    /**
     * Created on the first submit and reused for later attempts.
     */
    private DialogLoading loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleColorResId = R.color.colorGrayMore;
        config.titleResId = R.string.account_info_change_pass;
        config.navigateId = R.mipmap.icon_back_black;
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorGrayBg;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        oldPasswordEdit = findViewById(R.id.account_info_change_pass_old_password_editText);
        newPasswordEdit = findViewById(R.id.account_info_change_pass_new_password_editText);
        confirmPasswordEdit = findViewById(R.id.account_info_change_pass_confirm_password_editText);
        submitButton = findViewById(R.id.account_info_change_pass_submit_Button);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        oldPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.account_info_change_pass_forgot_pass_textView).setOnClickListener(this);

        // Run once here so the button starts disabled before anything is typed.
        updateSubmitButtonState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_info_change_pass_submit_Button:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // The new password is passed first, then the old one. A failure only dismisses the
                // loading dialog, leaving the fields as typed for another try.
                UserApi.editPass(0, newPasswordEdit.getText().toString(), oldPasswordEdit.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int Tag) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int Tag, String response, Headers headers, Object t) {
                        // The success response body is stored as the token before the screen
                        // closes.
                        UserConfig.updateToken(response);
                        loadingDialog.dismiss();
                        ToastUtil.show(R.string.tips_succeed);
                        finish();
                        closeActivityAnim();
                    }
                });
                break;
            case R.id.account_info_change_pass_forgot_pass_textView:
                // Opens ForgotPass1 on top without closing this screen.
                ForgotPass1.start(this);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButtonState();
    }

    /**
     * Old and new must both be at least 6 characters, new must differ from old, and confirm must
     * equal new. Example: old "abc123", new "abc456" and confirm "abc456" enable the button. New
     * "abc45" fails the length check, and new "abc123" fails because it equals old.
     */
    private void updateSubmitButtonState() {
        boolean oldValid = oldPasswordEdit.getText().toString().length() >= 6;
        boolean newValid = newPasswordEdit.getText().toString().length() >= 6;
        boolean matchValid = !TextUtils.equals(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString())
                && TextUtils.equals(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString());
        if (oldValid && newValid && matchValid) {
            // Clickability and opacity are switched together: opacity is 1.0 when the button is
            // allowed and 0.3 when it is not.
            submitButton.setClickable(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.3f);
        }
    }

    /**
     * A null context is ignored; the context must be a BaseActivity for the animation cast.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, ChangePass.class));
        ((BaseActivity)context).openActivityAnim();
    }
}
