/*
 * Shows one agent's details from a serialized AgentListBean and asks the server to email that
 * agent. start puts the bean into the intent. initListener reads it and leaves with an error toast
 * if it is absent; otherwise it fills in the name, the email line, the office name and the two
 * avatars, using default images when an icon is missing. A tap on the send button shows a loading
 * dialog and calls sendEmailFromAgent. On success, startSendCode opens ChooseOfficeSendCode with
 * the agent id and the current text of the code input.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 代理详情页
 */
public class ChooseOfficeDetails extends BaseActivity {

    private EditText codeInput;
    private TextView sendButton;

    private AgentListBean agent;
    /**
     * Created on the first tap and reused for later taps.
     */
    private DialogLoading loadingDialog;

    public static void start(Context context, AgentListBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context,ChooseOfficeDetails.class);
        // Without a bean the intent carries no extra, and initListener then closes the screen.
        if (null != bean) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.choose_office_details;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.choose_office_details_title;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        codeInput = findViewById(R.id.codeInput);
        sendButton = findViewById(R.id.sendCode);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        agent = (AgentListBean) getIntent().getSerializableExtra("bean");
        if (null == agent) {
            finish();
            closeActivityAnim();
            ToastUtil.show(R.string.tips_error);
            return;
        }

        setText(R.id.title,agent.getName());
        // The email is wrapped in <u> tags between two string resources, and Html.fromHtml renders
        // it underlined.
        setText(R.id.email, Html.fromHtml(BaseApplication.getResString(R.string.choose_office_email_1) + " <u>"+agent.getEmail()+"</u>" + BaseApplication.getResString(R.string.choose_office_email_2)));

        // The office name is set only when the office and its name are present; otherwise the
        // layout's own text stays.
        if (null != agent.getOffice() && !TextUtils.isEmpty(agent.getOffice().getName())) {
            setText(R.id.company, agent.getOffice().getName());
        }

        findViewById(R.id.avatarContainer).setBackgroundResource(R.drawable.oval_tr_line_6);
        ImageView agentAvatar = findViewById(R.id.avatar);
        // An empty icon falls back to the bundled default avatar; otherwise the icon goes through
        // ImageUrlUtils.ImageUrlFormat with 320 before Glide loads it.
        if (TextUtils.isEmpty(agent.getIcon())) {
            Glide.with(this).load(R.mipmap.pic_default_agent_avatar).into(agentAvatar);
        }else {

            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(agent.getIcon(),320)).into(agentAvatar);
        }
        ImageView officeAvatar = findViewById(R.id.officeAvatar);
        // The office avatar uses the default image when the office or its icon is missing.
        if (null != agent.getOffice() && !TextUtils.isEmpty(agent.getOffice().getIcon())) {

            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(agent.getOffice().getIcon(),320)).into(officeAvatar);
        }else {
            Glide.with(this).load(R.mipmap.pic_default_office_avatar).into(officeAvatar);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // agent is null when no bean came in, and the tap then does nothing.
                if (agent == null) {
                    return;
                }

                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(ChooseOfficeDetails.this);
                }
                loadingDialog.showLoading();

                AgentApi.sendEmailFromAgent(0, agent.getId(), new HttpListener() {
                    @Override
                    public void HttpFail(int tag) {
                        // Failure only hides the dialog, and no code screen is opened.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int tag, String failMessage, Headers headers, Object body) {
                        loadingDialog.dismiss();
                        startSendCode(ChooseOfficeDetails.this);
                    }
                });

            }
        });
    }


    /**
     * Static helper that reads the activity's fields. The code text is taken when the email
     * request succeeds, not when the button was pressed.
     */
    static void startSendCode(ChooseOfficeDetails context) {
        if (null != context.agent) {
            ChooseOfficeSendCode.start(context,context.agent.getId(),context.codeInput.getText().toString());
        }
    }
}
