/*
 * Final step of the phone sign-up: takes a password, registers with the code, phone and names from
 * the earlier screens, and routes the user by the result. initListener reads the four extras and
 * closes with an error toast if any is empty. Submit calls UserApi.register; if the response
 * yields a token, UserApi.userInfo is fetched and its audit status chooses the main screen, the
 * audit screen or JoinSucceed. Without a token, goToAgentStart opens AgentStart with the names.
 * The eye icon switches the password field between hidden and visible text, and typing keeps the
 * submit button enabled only while a password is present.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ActivityUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class JoinFromPass extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView submitButton;
    private ImageView passwordToggle;
    private EditText passwordInput;

    private String code;
    /**
     * Read from the intent in initListener and sent on to register, JoinSucceed and AgentStart.
     */
    String phone, lastName, firstName;

    /**
     * Created on the first submit and kept showing across both chained requests; each end of the
     * chain dismisses it.
     */
    DialogLoading loadingDialog;

    public static final int defaultFlag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_from_pass;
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
        submitButton = findViewById(R.id.joinFromPass_register);
        passwordToggle = findViewById(R.id.joinFromPass_passToggle);

        passwordInput = findViewById(R.id.join_password);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        lastName = getIntent().getStringExtra("lastName");
        firstName = getIntent().getStringExtra("firstName");

        // All four values are sent to register, so an empty one stops the screen here instead of
        // allowing a partial request.
        if (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName) || TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Listeners are attached before updateSubmitState, since setOnClickListener makes the view
        // clickable and the check must run afterwards to disable it while the password is empty.
        submitButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);

        passwordInput.addTextChangedListener(this);

        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.joinFromPass_register:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                UserApi.register(0, lastName, firstName, code, phone, passwordInput.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int id, String response, Headers headers, Object o) {
                        // updateToken decides from the raw response whether a token was stored;
                        // only then is the user info requested.
                        if (UserConfig.updateToken(response)) {
                            UserApi.userInfo(0, UserInfoBean.class, new HttpListener() {
                                @Override
                                public void HttpFail(int id) {
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void HttpSucceed(int id, String response, Headers headers, Object o) {
                                    // A null user info dismisses the dialog and stays on this
                                    // screen without navigating.
                                    loadingDialog.dismiss();
                                    UserInfoBean userInfoBean = (UserInfoBean) o;
                                    if (userInfoBean == null) {
                                        return;
                                    }
                                    // Status "1" saves the user data and starts IM before calling
                                    // ActivityUtils.finishAllActivity and then MainActivity.start.
                                    if (TextUtils.equals(userInfoBean.getAudit_status(), "1")) {
                                        //审核通过
                                        UserConfig.updateUserData(userInfoBean);
                                        MyApplication.startIM();
                                        ActivityUtils.finishAllActivity();
                                        MainActivity.start(JoinFromPass.this);
                                    } else if (TextUtils.equals(userInfoBean.getAudit_status(), "2")) {
                                        ActivityUtils.finishAllActivity();
                                        ChooseOfficeAddAgentAudit.start(JoinFromPass.this);
                                        finish();
                                    } else {
                                        JoinSucceed.start(JoinFromPass.this, phone, lastName, firstName);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            // Without a token the dialog is closed here, because the second
                            // request is never made.
                            loadingDialog.dismiss();
                            goToAgentStart(JoinFromPass.this);
                        }
                    }
                });
                break;
            case R.id.joinFromPass_passToggle:
                // The field counts as visible only when its input type is exactly TYPE_CLASS_TEXT
                // combined with the visible-password variation; any other type is treated as
                // hidden and switched to visible on this tap.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    passwordToggle.setImageResource(R.mipmap.icon_pass_show);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordToggle.setImageResource(R.mipmap.icon_pass_hint);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
        }
    }

    /**
     * Starts AgentStart with the names and FLAG_ACTIVITY_CLEAR_TOP; unlike the audit branches, it
     * does not call finish itself.
     */
    static void goToAgentStart(JoinFromPass activity) {
        activity.startActivity(new Intent(activity, AgentStart.class).putExtra("lastName",
                activity.lastName).putExtra("firstName",
                activity.firstName).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.openActivityAnim();
    }

    private void updateSubmitState() {
        // Only non-emptiness is required; no length or content rule is applied here.
        boolean isPasswordValid = !TextUtils.isEmpty(passwordInput.getText());

        if (isPasswordValid) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.3f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rechecks on every edit of the password field.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
