/*
 * Shows the profile of one agent picked from a search result and lets the user ask that agent to
 * be sent an email. The agent arrives as a serializable AgentListBean under the "bean" extra,
 * which start puts in and initListener reads back. If the bean is missing, an error toast is shown
 * and the screen closes. initListener fills the avatars, names, contact fields and two templated
 * texts. initData wires the next button to sendEmailFromAgent, which shows a loading dialog and on
 * success opens ChooseOfficeSendCode with the agent's id.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class JoinFromAgentFind extends BaseActivity {
    /**
     * Agent read from the intent in initListener; sendEmailFromAgent reads its id, so it must be
     * set before the next button can act.
     */
    AgentListBean agentBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_from_agent_find;
    }

    /**
     * Does nothing for a null context. A null bean still starts the screen but without the extra,
     * so initListener then shows the error toast and finishes.
     */
    public static void start(Context context, AgentListBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, JoinFromAgentFind.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        // The context is cast to BaseActivity right after this to play the opening transition, so
        // callers pass an activity of that type.
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig barConfig = new ToolBarConfig();
        barConfig.navigateId = R.mipmap.icon_back_black;
        barConfig.ToolBarBackgroundColor = R.color.colorTransparent;
        barConfig.backgroundDrawableResource = R.color.colorWhite;
        barConfig.StatusBarBackgroundColorRes = R.color.colorWhite;
        barConfig.isChangeStatusBarTextColor = true;
        return barConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Reads the same "bean" key that start writes.
        agentBean = (AgentListBean) getIntent().getSerializableExtra("bean");
        if (agentBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        ImageView userIcon = findViewById(R.id.joinFromAgentFind_userIcon);
        // A null or empty icon falls back to the bundled default avatar; otherwise the URL is
        // formatted with size 320 and drawn with the app's default circle options.
        if (TextUtils.isEmpty(agentBean.getIcon())) {
            Glide.with(this).load(R.mipmap.pic_default_user_avatar).into(userIcon);
        } else {
            Glide.with(this)
                    .load(ImageUrlUtils.ImageUrlFormat(agentBean.getIcon(), 320))
                    .apply(MyApplication.getInstance().getDefaultCircleOptions()).into(userIcon);
        }

        ImageView officeIcon = findViewById(R.id.joinFromAgentFind_officeIcon);
        // The office icon is loaded without the circle options, and a missing office or an empty
        // office icon both fall back to the default office picture.
        if (agentBean.getOffice() == null || TextUtils.isEmpty(agentBean.getOffice().getIcon())) {
            Glide.with(this).load(R.mipmap.pic_default_office_avatar).into(officeIcon);
        } else {
            Glide.with(this)
                    .load(ImageUrlUtils.ImageUrlFormat(agentBean.getOffice().getIcon(), 320))
                    .into(officeIcon);
        }

        setText(R.id.joinFromAgentFind_userName, agentBean.getName());
        if (agentBean.getOffice() == null) {
            setText(R.id.joinFromAgentFind_officeName, "-");
        } else {
            setText(R.id.joinFromAgentFind_officeName, agentBean.getOffice().getName());
        }
        setText(R.id.joinFromAgentFind_phone, agentBean.getMobile());
        setText(R.id.joinFromAgentFind_email, agentBean.getEmail());

        // Null or empty name and email become "" before they are used in String.replace below,
        // which throws on a null replacement; for example, a null email gives the tips text with
        // "{value}" replaced by nothing.
        if (TextUtils.isEmpty(agentBean.getName())) {
            agentBean.setName("");
        }
        if (TextUtils.isEmpty(agentBean.getEmail())) {
            agentBean.setEmail("");
        }
        // Both texts are resource templates whose "{value}" placeholder is swapped for the email
        // and for the agent name.
        setText(R.id.joinFromAgentFind_tips, BaseApplication.getResString(R.string.join_agent_find_email_send).replace("{value}", agentBean.getEmail()));
        setText(R.id.join_title, BaseApplication.getResString(R.string.join_agent_find_title).replace("{value}", agentBean.getName()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.joinFromAgentFind_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailFromAgent(JoinFromAgentFind.this);
            }
        });
    }

    /**
     * Created on the first press and reused for later presses.
     */
    DialogLoading loadingDialog;

    /**
     * Sends the request with the agent's id. A failure only hides the loading dialog and leaves
     * the user here to try again, while success moves on to ChooseOfficeSendCode with that id and
     * a null third argument.
     */
    static void sendEmailFromAgent(JoinFromAgentFind activity) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new DialogLoading(activity);
        }
        activity.loadingDialog.showLoading();
        AgentApi.sendEmailFromAgent(0, activity.agentBean.getId(), new HttpListener() {
            @Override
            public void HttpFail(int id) {
                activity.loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object o) {
                activity.loadingDialog.dismiss();
                ChooseOfficeSendCode.start(activity, activity.agentBean.getId(), null);
            }
        });
    }
}
