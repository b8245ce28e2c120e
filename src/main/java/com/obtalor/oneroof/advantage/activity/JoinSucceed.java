/*
 * Shows a screen that can only be left through its done button, because the back key is consumed
 * and the toolbar has no back. Phone and both names arrive as intent extras, and all three must be
 * non-empty or the screen closes with an error toast. Done searches agents by phone. An empty
 * result opens the agent-creation screen, any match opens the agent list, both with the same three
 * values, and this screen then finishes. A failed search only dismisses the loading dialog, so
 * done can be pressed again.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class JoinSucceed extends BaseActivity {
    String phone; String lastName; String firstName;

    /**
     * The context must be a BaseActivity because it is cast to run the opening animation; a null
     * context does nothing.
     */
    public static void start(Context context, String phone, String lastName, String firstName) {
        if (context == null) return;
        Intent starter = new Intent(context, JoinSucceed.class);
        starter.putExtra("phone", phone);
        starter.putExtra("lastName", lastName);
        starter.putExtra("firstName", firstName);
        context.startActivity(starter);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_succeed;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // No back navigation in the toolbar, in line with onKeyDown consuming the back key.
        config.isOpenBack = false;
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.StatusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        lastName = getIntent().getStringExtra("lastName");
        firstName = getIntent().getStringExtra("firstName");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.join_succeed_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAgent(JoinSucceed.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||. A back key-down returns true without calling super, so back
        // does not close the screen; any other key or action goes to super.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN || super.onKeyDown(keyCode, event);
    }


    DialogLoading loadingDialog;
    // 查询是否有Agent
    static void searchAgent(JoinSucceed activity) {
        // Phone is checked again here, even though initListener already closes the screen on an
        // empty value.
        if (TextUtils.isEmpty(activity.phone)) {
            ToastUtil.show(R.string.tips_error);
            return;
        }
        if (activity.loadingDialog == null) activity.loadingDialog = new DialogLoading(activity);
        activity.loadingDialog.showLoading();
        AgentApi.agentSearch(0, null, null, null,
                activity.phone,
                AgentListBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, String msg, Headers headers, Object data) {
                        activity.loadingDialog.dismiss();
                        AgentListBean[] list = (AgentListBean[]) data;
                        // A null data object is handled the same as an empty list.
                        if (list == null || list.length == 0) {
                            // 创建Agent页
                            JoinFromAgentCreate.start(activity, activity.phone, activity.lastName, activity.firstName);
                        } else {
                            openAgentList(activity);
                        }
                        // Finishes after either route, so this screen is not left open behind the
                        // next one.
                        activity.finish();
                    }

                    @Override
                    public void HttpFail(int what) {
                        // On failure the screen stays open and done can be tapped again.
                        activity.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Passes the same phone and names that the creation route receives.
     */
    static void openAgentList(JoinSucceed activity) {
        // 去Agent列表页
        JoinFromAgentList.start(activity, activity.phone, activity.lastName, activity.firstName);
    }

}
