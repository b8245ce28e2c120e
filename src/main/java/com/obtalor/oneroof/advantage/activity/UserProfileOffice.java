/*
 * Shows the signed-in agent's office details. During setup it fetches user info, stores it through
 * UserConfig, and fills the reaa, office name and brand text views. A failed fetch logs the user
 * out and restarts from the start screen, and a button opens ChooseOfficeAddAgentRegion.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.ActivityUtils;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class UserProfileOffice extends BaseActivity {

    private DialogLoading loadingDialog;

    /**
     * Does nothing for a null context; otherwise the context must be a BaseActivity, because it is
     * cast to play the opening animation after the activity is started.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserProfileOffice.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_office;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_office_title;
        return config;
    }

    @Override
    protected void initView(Bundle parms) {

    }

    @Override
    protected void initListener(Bundle parms) {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        // The loading dialog stays up until one of the two callbacks dismisses it.
        UserApi.userInfo(0, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                // Any failure to load user info ends the session: local login is cleared, every
                // activity is closed, and the start activity is reopened.
                loadingDialog.dismiss();
                UserConfig.exitLogin();
                ActivityUtils.finishAllActivity();
                ActivityUtils.openStartActivity();
            }

            @Override
            public void HttpSucceed(int tag, String resultStr, Headers headers, Object resultJson) {
                loadingDialog.dismiss();
                UserInfoBean bean = (UserInfoBean) resultJson;
                // Each early return leaves the remaining fields at their layout defaults; user
                // data is saved before the agent check, so it is stored even when no agent is
                // attached.
                if (bean == null) {
                    return;
                }
                UserConfig.updateUserData(bean);
                if (bean.getAgent() == null) {
                    return;
                }
                setText(R.id.user_profile_office_tv_reaa, bean.getAgent().getReaa());
                if (bean.getAgent().getOffice() == null) {
                    return;
                }
                setText(R.id.user_profile_office_tv_office, bean.getAgent().getOffice().getName());
                setText(R.id.user_profile_office_tv_brand, bean.getAgent().getOffice().getBrand());
            }
        });
    }

    @Override
    protected void initData(Bundle parms) {
        findViewById(R.id.user_profile_office_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseOfficeAddAgentRegion.start(UserProfileOffice.this, null, null, true);
            }
        });
    }

}
