/*
 * Screen for entering an emailed verification code, either to bind to an existing agent (agentId
 * plus optional reaa) or to create a new agent from a serialized JoinFromAgentCreateBean. The two
 * start methods put these into the intent. initListener reads them back and closes the screen if
 * neither is present. Whether the bean is present then picks the API call in both
 * submitVerification and sendVerificationCode. Once six characters are typed the code is submitted
 * on its own, and on success UserInfoListener fetches the user info and routes onward, sharing
 * this activity's loadingDialog.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.JoinFromAgentCreateBean;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.VerificationCodeButton;
import com.obtalor.baseutils.view.FillBlankView;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 输入验证码界面
 */
public class ChooseOfficeSendCode extends BaseActivity {
    /**
     * Role value passed as the first argument of every AgentApi and UserApi call on this screen.
     */
    public static final int defaultRole = 0;

    /**
     * office、agent保存的reaa
     */
    private String reaaCode;
    /**
     * 保存agentId
     * */
    private String agentId;
    /**
     * 新建agent的信息
     * */
    private JoinFromAgentCreateBean joinBean;
    private FillBlankView codeInput;
    VerificationCodeButton resendButton;
    /**
     * Created lazily by whichever of submitVerification or sendVerificationCode runs first and
     * reused afterwards; UserInfoListener dismisses it through this package-private field.
     */
    DialogLoading loadingDialog;

    /**
     * Bind flow: an empty or null reaa is left out of the intent, so getStringExtra later returns
     * null for it, while agentId is always put, even when null. The context is cast to
     * BaseActivity to play the open animation, so it must be one.
     */
    public static void start(Context context, String agentId, String reaa) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ChooseOfficeSendCode.class);
        if (!TextUtils.isEmpty(reaa)) {
            intent.putExtra("reaa", reaa);
        }
        intent.putExtra("agentId", agentId);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    /**
     * Create flow: a null bean is not put, which leaves the intent with neither extra and makes
     * initListener close the screen.
     */
    public static void start(Context context, JoinFromAgentCreateBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChooseOfficeSendCode.class);
        if(bean!=null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_black;
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorGrayBg;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        codeInput = findViewById(R.id.verification_input);
        resendButton = findViewById(R.id.verification_again);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // If neither agentId nor a bean arrived there is no flow to run, so the screen finishes at
        // once and shows an error toast.
        reaaCode = getIntent().getStringExtra("reaa");
        agentId = getIntent().getStringExtra("agentId");
        joinBean = (JoinFromAgentCreateBean) getIntent().getSerializableExtra("bean");
        if(TextUtils.isEmpty(agentId) && joinBean==null){
            finish();
            closeActivityAnim();
            ToastUtil.show(R.string.tips_error);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole field rather than the changed span: under six characters
                // nothing happens, and each change that leaves six or more submits again, e.g.
                // typing the sixth digit sends one request.
                if (codeInput.getText().length() < 6) {
                    return;
                }
                submitVerification();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        resendButton.setTv(BaseApplication.getResString(R.string.choose_office_send_code_again));
        resendButton.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                sendVerificationCode();
            }
        });

        // Clears the field 250 ms after setup; setText(null) fires onTextChanged with length 0,
        // which returns early, so clearing never submits.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.setText(null);
            }
        }, 250);
    }

    void submitVerification() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        // A non-null joinBean selects the create path, which sends the bean's profile fields with
        // the typed code; otherwise the code is bound to agentId with reaaCode, which may be null.
        if (joinBean != null) {//新建agent，提交验证码
            AgentApi.addAgent(defaultRole,joinBean.getAvatar(),joinBean.getLastName(),joinBean.getFirstName(),joinBean.getOfficeId(),
                    joinBean.getEmail(),codeInput.getText().toString(),joinBean.getReaa(),
                    new HttpListener() {
                        @Override
                        public void HttpFail(int tag) {
                            // On failure only the dialog is hidden; the typed text stays, so a
                            // further edit that leaves six or more characters retries.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void HttpSucceed(int tag, String message, Headers headers, Object data) {
                            ToastUtil.show(R.string.tips_succeed);
                            // The dialog stays up here; UserInfoListener dismisses it when the
                            // user info request finishes, whether it succeeds or fails.
                            UserApi.userInfo(defaultRole, UserInfoBean.class, new UserInfoListener(ChooseOfficeSendCode.this));
                        }
                    });
        } else {
            AgentApi.bindingAgent(defaultRole, agentId, codeInput.getText().toString(), reaaCode, new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int tag, String message, Headers headers, Object data) {
                    ToastUtil.show(R.string.tips_succeed);
                    UserApi.userInfo(defaultRole, UserInfoBean.class, new UserInfoListener(ChooseOfficeSendCode.this));
                }
            });
        }
    }

    /**
     * Runs from the resend button and picks the same branch as submitVerification; the countdown
     * starts only after a successful send, so a failed send leaves the button usable.
     */
    void sendVerificationCode() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        if(joinBean!=null){//新建agent，发送验证码
            AgentApi.addAgentSendCode(defaultRole, joinBean.getFirstName(), joinBean.getEmail(), new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int tag, String message, Headers headers, Object data) {
                    loadingDialog.dismiss();
                    resendButton.setCountDown();
                }
            });
        }else {
            AgentApi.sendEmailFromAgent(defaultRole, agentId, new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int tag, String message, Headers headers, Object data) {
                    loadingDialog.dismiss();
                    resendButton.setCountDown();
                }
            });
        }
    }

}
