/*
 * Signs a user in with account and password, then chooses the next screen from the user's audit
 * status. A successful login returns a token, which is stored through UserConfig before user info
 * is fetched; if storing fails, an error is shown and nothing else happens. Status 1 stores the
 * user data, then either forces a password reset or starts IM, finishes all activities and opens
 * MainActivity. Status 2 opens the audit-pending screen. Any other status searches agents by work
 * phone and opens agent creation or the agent list. The login button is enabled only while both
 * fields have text, and one lazily created loading dialog covers every request.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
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
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.AgentListBean;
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

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Passed as the first argument of both UserApi calls in this class.
     */
    public static final int DEFAULT_CODE = 0;
    private EditText accountEdit;
    private EditText passwordEdit;
    private ImageView passwordToggle;
    private TextView loginButton;

    public static void start(Context context) {
        if(context == null) return;
        Intent starter = new Intent(context, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task. The cast
        // below requires a BaseActivity context, and a null context does nothing.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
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
        accountEdit = findViewById(R.id.login_activity_account_edit);
        passwordEdit = findViewById(R.id.login_activity_password_edit);
        passwordToggle = findViewById(R.id.login_activity_password_icon);
        loginButton = findViewById(R.id.login_activity_choose_login);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        passwordToggle.setOnClickListener(this);
        // Set before updateLoginButton runs, because setting a click listener makes the view
        // clickable again.
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_activity_join_in).setOnClickListener(this);
        findViewById(R.id.login_activity_forgot_pass).setOnClickListener(this);
        updateLoginButton();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.login_activity_password_icon:
                // Compared by exact value against the visible-text type. Only that value switches
                // to 0x81 with the show icon. Any other type, including whatever the layout sets
                // at start, switches to visible text with the hint icon.
                if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    passwordToggle.setImageResource(R.mipmap.icon_pass_show);
                    passwordEdit.setInputType(0x81);
                } else {
                    passwordToggle.setImageResource(R.mipmap.icon_pass_hint);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.login_activity_join_in:
                // Opens JoinFromEmail without finishing this screen.
                startActivity(new Intent(this, JoinFromEmail.class));
                openActivityAnim();
                break;
            case R.id.login_activity_forgot_pass:
                ForgotPass1.start(this);
                break;
            case R.id.login_activity_choose_login:
                if(loadingDialog == null) loadingDialog = new DialogLoading(this);
                loadingDialog.showLoading();
                // Chains two requests, login and then userInfo. The loading dialog stays shown
                // until the second one answers or either one fails.
                UserApi.login(DEFAULT_CODE,
                        accountEdit.getText().toString(),
                        passwordEdit.getText().toString(),
                        new HttpListener() {
                            @Override
                            public void HttpSucceed(int what, String token, Headers headers, Object data) {
                                // The boolean from updateToken gates the second request. A false
                                // result shows an error and dismisses the dialog without fetching
                                // user info.
                                if(UserConfig.updateToken(token)){
                                    UserApi.userInfo(DEFAULT_CODE, UserInfoBean.class, new HttpListener() {
                                        @Override
                                        public void HttpSucceed(int what, String msg, Headers headers, Object data) {
                                            loadingDialog.dismiss();
                                            UserInfoBean bean = (UserInfoBean) data;
                                            // A null bean returns right after the dismiss, leaving
                                            // the user on this screen with the token already
                                            // stored.
                                            if (bean == null) return;
                                            // Audit status is compared as a string. For example,
                                            // "1" takes the approved branch, "2" opens the pending
                                            // screen, and null, empty or any other value goes to
                                            // routeByAgent.
                                            if (TextUtils.equals(bean.getAudit_status(), "1")) {
                                                // 已通过
                                                UserConfig.updateUserData(bean);
                                                // User data is stored before the reset check, so it
                                                // is saved whether the reset screen or MainActivity
                                                // opens.
                                                if (bean.isIs_have_to_change_pass()) {
                                                    // 重置密码
                                                    ResetPass.start(LoginActivity.this);
                                                } else {
                                                    // 主页
                                                    MyApplication.startIM();
                                                    // finishAllActivity runs before MainActivity starts.
                                                    // On the reset, pending and agent branches this
                                                    // screen is not finished.
                                                    ActivityUtils.finishAllActivity();
                                                    MainActivity.start(LoginActivity.this);
                                                }
                                            } else if (TextUtils.equals(bean.getAudit_status(), "2")) {
                                                // 审核中
                                                ChooseOfficeAddAgentAudit.start(LoginActivity.this);
                                            } else {
                                                // 按Agent查询结果导向
                                                routeByAgent(LoginActivity.this, bean);
                                            }
                                        }

                                        @Override
                                        public void HttpFail(int what) {
                                            loadingDialog.dismiss();
                                            // A failed user-info fetch calls exitLogin, after the
                                            // token has already been stored by updateToken.
                                            UserConfig.exitLogin();
                                        }
                                    });
                                }else{
                                    ToastUtil.show(R.string.tips_error);
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void HttpFail(int what) {
                                loadingDialog.dismiss();
                            }
                        });
                break;
        }
    }

    /**
     * Same gating as the join screens but without a checkbox. For example, an account typed with
     * an empty password gives clickable false at alpha 0.3.
     */
    private void updateLoginButton() {
        boolean hasPassword = !TextUtils.isEmpty(passwordEdit.getText());
        boolean hasAccount = !TextUtils.isEmpty(accountEdit.getText());
        if(hasPassword && hasAccount) {
            loginButton.setClickable(true);
            loginButton.setAlpha(1);
        }else{
            loginButton.setClickable(false);
            loginButton.setAlpha(0.3f);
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
        // Only afterTextChanged reacts to edits; the other two watcher methods are empty.
        updateLoginButton();
    }



    /**
     * Created lazily in onClick and shared with the static routeByAgent.
     */
    DialogLoading loadingDialog;
    /**
     * 根据Agent状态导向
     */
    static void routeByAgent(LoginActivity activity, UserInfoBean userInfo) {
        if (TextUtils.isEmpty(userInfo.getWork_phone())) {
            ToastUtil.show(R.string.tips_error);
            return;
        }
        if (activity.loadingDialog == null) activity.loadingDialog = new DialogLoading(activity);
        activity.loadingDialog.showLoading();
        AgentApi.agentSearch(0, null, null, null,
                userInfo.getWork_phone(),
                AgentListBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, String msg, Headers headers, Object data) {
                        activity.loadingDialog.dismiss();
                        AgentListBean[] list = (AgentListBean[]) data;
                        // A null result counts as no agent found and leads to the creation screen.
                        if (list == null || list.length == 0) {
                            // 创建Agent页
                            JoinFromAgentCreate.start(activity, userInfo.getWork_phone(), userInfo.getLast_name(), userInfo.getFirst_name());
                        } else {
                            // 去Agent列表页
                            JoinFromAgentList.start(activity, userInfo.getWork_phone(), userInfo.getLast_name(), userInfo.getFirst_name());
                        }
                    }

                    @Override
                    public void HttpFail(int what) {
                        // On failure only the dialog is dismissed, and login can be tried again
                        // from this screen.
                        activity.loadingDialog.dismiss();
                    }
                });
    }
}
