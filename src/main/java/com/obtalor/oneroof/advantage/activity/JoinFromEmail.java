/*
 * Collects an email, a code mailed to that address, a password and consent to the terms, then
 * checks the code and hands everything on to JoinFromEmailList. Each input change and the checkbox
 * run updateSubmitState, which makes the submit button usable only once all fields are filled,
 * both passwords match and the box is ticked. The code button calls sendVerificationCode, which
 * mails a code to the entered address and starts the button's countdown on success. Submit calls
 * UserApi.verifyEmailCode, and on success goToEmailList forwards the password, code and email and
 * closes this screen. A single DialogLoading is created lazily and shared by both requests.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.VerificationCodeButton;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class JoinFromEmail extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView submitButton;
    /**
     * Package-visible because the static sendVerificationCode starts its countdown through the
     * activity reference.
     */
    VerificationCodeButton codeButton;
    private EditText codeInput, emailInput, passwordInput, confirmPasswordInput;
    private CheckBox agreeCheckBox;

    /**
     * Created on the first request and reused by both the code request and the submit request.
     */
    DialogLoading loadingDialog;

    /**
     * Static, with the activity passed in; the listener reaches the dialog and the code button
     * through that reference when the reply arrives.
     */
    public static void sendVerificationCode(JoinFromEmail activity) {
        // Only emptiness is checked here; the format of the address is not tested.
        if (TextUtils.isEmpty(activity.emailInput.getText().toString())) {
            ToastUtil.show(R.string.tips_input_email);
            return;
        }

        if (activity.loadingDialog == null) {
            activity.loadingDialog = new DialogLoading(activity);
        }
        activity.loadingDialog.showLoading();
        UserApi.sendEmailCodeFromJoin(activity.emailInput.getText().toString(), new HttpListener() {
            @Override
            public void HttpFail(int id) {
                activity.loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object o) {
                activity.loadingDialog.dismiss();
                // The countdown starts only after the request succeeds, so a failed send leaves
                // the button ready to try again.
                activity.codeButton.setCountDown();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_from_email;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig barConfig = new ToolBarConfig();
        barConfig.navigateId = R.mipmap.icon_back_black;
        barConfig.ToolBarBackgroundColor = R.color.colorTransparent;
        barConfig.backgroundDrawableResource = R.color.colorGrayBg;
        barConfig.StatusBarBackgroundColorRes = R.color.colorGrayBg;
        barConfig.isChangeStatusBarTextColor = true;
        return barConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        submitButton = findViewById(R.id.join_next);
        codeButton = findViewById(R.id.joinFromEmail_getCode);
        codeInput = findViewById(R.id.joinFromEmail_emailCode);
        emailInput = findViewById(R.id.joinFromEmail_email);
        passwordInput = findViewById(R.id.join_password);
        confirmPasswordInput = findViewById(R.id.joinFromEmail_confirmPassword);
        agreeCheckBox = findViewById(R.id.joinFromEmail_checkTerms);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The click listener is set before updateSubmitState runs, because View.setOnClickListener
        // makes the view clickable again; in the reverse order the button would stay active while
        // the fields are empty.
        submitButton.setOnClickListener(this);
        findViewById(R.id.joinFromEmail_terms).setOnClickListener(this);

        codeInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        confirmPasswordInput.addTextChangedListener(this);
        agreeCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> updateSubmitState());
        codeButton.setOnClick(() -> sendVerificationCode(this));
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // updateSubmitState keeps this button unclickable until the form is complete, so this
            // branch runs only with every field filled and the box ticked.
            case R.id.join_next:
                hideSoftInput();
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // Only the email and the code are verified here; the password is carried on by
                // goToEmailList.
                UserApi.verifyEmailCode(0, emailInput.getText().toString(), codeInput.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int id, String response, Headers headers, Object o) {
                        loadingDialog.dismiss();
                        goToEmailList(JoinFromEmail.this);
                    }
                });
                break;
            case R.id.joinFromEmail_terms:
                // Opens the user terms page in the in-app web screen.
                WebActivity.start(this, UrlsConfig.URL_WAP("user-terms"), null);
                break;
        }
    }

    /**
     * Passes the three values as the "password", "code" and "email" extras, then finishes this
     * screen so that back does not return to the filled form.
     */
    static void goToEmailList(JoinFromEmail activity) {
        activity.startActivity(new Intent(activity, JoinFromEmailList.class)
                .putExtra("password", activity.passwordInput.getText().toString())
                .putExtra("code", activity.codeInput.getText().toString())
                .putExtra("email", activity.emailInput.getText().toString()));
        activity.openActivityAnim();
        activity.finish();
    }

    private void updateSubmitState() {
        boolean isEmailCodeValid = !TextUtils.isEmpty(codeInput.getText());
        boolean isEmailValid = !TextUtils.isEmpty(emailInput.getText());
        boolean isPasswordValid = !TextUtils.isEmpty(passwordInput.getText());
        // Two empty fields count as matching, which is why isPasswordValid is also required; for
        // example, "abc" and "abc" pass, while "abc" and "abd" do not.
        boolean isPasswordMatch = TextUtils.equals(passwordInput.getText(), confirmPasswordInput.getText());

        if (isEmailCodeValid && isEmailValid && agreeCheckBox.isChecked() && isPasswordValid && isPasswordMatch) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setClickable(false);
            // An alpha of 0.3 shows the disabled state, and 1.0 restores the normal look.
            submitButton.setAlpha(0.3f);
        }
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All four inputs share this watcher, so any edit re-evaluates the whole form.
        updateSubmitState();
    }
}
