/*
 * Handles the user info response that follows a successful verification, routing the user by audit
 * status. Both callbacks first dismiss the activity's loading dialog, and the activity also serves
 * as the context for the next screen after all activities are finished.
 */
package com.obtalor.oneroof.advantage.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ActivityUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import okhttp3.Headers;

class UserInfoListener implements HttpListener {
    final ChooseOfficeSendCode activity;
    UserInfoListener(ChooseOfficeSendCode activity){
        this.activity = activity;
    }

    @Override
    public void HttpFail(int tag) {
        // A failed lookup logs the user out and returns to login, finishing every open activity
        // first.
        activity.loadingDialog.dismiss();
        UserConfig.exitLogin();
        ActivityUtils.finishAllActivity();
        LoginActivity.start(activity);
    }

    @Override
    public void HttpSucceed(int tag, String message, Headers headers, Object data) {
        activity.loadingDialog.dismiss();
        final UserInfoBean bean = (UserInfoBean) data;
        if(bean==null){
            return;
        }

        // "1" saves the user data, starts IM and opens the success screen; "0" or "3" shows an
        // error, logs out and returns to login; any other value, including null, shows the audit
        // tip and opens the pending-audit screen.
        if(TextUtils.equals(bean.getAudit_status(), "1")){//同意请求
            UserConfig.updateUserData(bean);
            MyApplication.startIM();
            ActivityUtils.finishAllActivity();
            ChooseOfficeAgentSucceed.start(activity);
        }else if(TextUtils.equals(bean.getAudit_status(), "0") || TextUtils.equals(bean.getAudit_status(), "3")){
            ActivityUtils.finishAllActivity();
            ToastUtil.show(R.string.tips_error);
            UserConfig.exitLogin();
            LoginActivity.start(activity);
        }else {//还未处理申请
            ActivityUtils.finishAllActivity();
            ToastUtil.show(R.string.login_audit_tips, Toast.LENGTH_LONG);
            ChooseOfficeAddAgentAudit.start(activity);
        }
    }
}
