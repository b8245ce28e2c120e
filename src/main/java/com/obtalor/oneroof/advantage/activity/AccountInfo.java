/*
 * Account screen: it shows the user's mobile number and app version, fetches fresh user info, and
 * shows the agent's permissions as three toggle switches and three success or error icons. Taps
 * open the phone, password and settings screens, clear the image memory cache, log out, or show a
 * tip when a permission is missing. When the screen is destroyed, only switches that differ from
 * the fetched permissions are sent back in one edit request, and the push tags are published
 * again.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.APKVersionCodeUtils;
import com.obtalor.baseutils.utils.ActivityUtils;
import com.obtalor.baseutils.view.ShSwitchView;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.HashMap;

import okhttp3.Headers;

public class AccountInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until the user-info request succeeds; onClick and onDestroy treat null as
     * permissions being unknown.
     */
    private UserInfoBean userInfo;

    private ShSwitchView marketingEmailSwitch;
    private ShSwitchView systemMessageSwitch;
    private ShSwitchView enableChatSwitch;

    /**
     * The cast means callers must pass a BaseActivity; any other Context throws ClassCastException
     * after the activity has already started.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, AccountInfo.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.account_info_title;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_info_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        marketingEmailSwitch = findViewById(R.id.account_info_marketing_email_switch);
        systemMessageSwitch = findViewById(R.id.account_info_system_message_switch);
        enableChatSwitch = findViewById(R.id.account_info_enable_chat_switch);
        ShSwitchView remindNoticesSwitch = findViewById(R.id.account_info_remind_notices_switch);

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        setText(R.id.account_info_mobile_tv, UserConfig.getUserData().getUserMobile());
        setText(R.id.account_info_version_tv, APKVersionCodeUtils.getVerName(this));

        // On success the bean is cached through UserConfig.updateUserData and bound to the views.
        // A failure or a null body does nothing: userInfo stays null, the switches keep their
        // layout state, and onDestroy skips the sync.
        UserApi.userInfo(0, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object data) {
                UserInfoBean userInfo = (UserInfoBean) data;

                if (userInfo == null) return;
                UserConfig.updateUserData(userInfo);
                bindUserInfo(userInfo);
            }

            @Override
            public void HttpFail(int requestCode) {

            }
        });

    }

    private void bindUserInfo(UserInfoBean userInfo) {
        // Kept so onClick and onDestroy can compare against the permissions the server reported.
        // Each check below needs an agent and a permission list; if either is missing, every
        // switch is set off and every row gets the error icon.
        this.userInfo = userInfo;

        // 设置会话权限
        if (userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null && ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_ENABLE_CHAT")) {
            enableChatSwitch.setOn(true, false);
        } else {
            enableChatSwitch.setOn(false, false);
        }

        // 设置推送开关
        if (userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null && ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_SYSTEM_MESSAGE")) {
            systemMessageSwitch.setOn(true, false);
        } else {
            systemMessageSwitch.setOn(false, false);
        }

        // 设置邮件开关
        if (userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null && ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_MARKETING_EMAIL")) {
            marketingEmailSwitch.setOn(true, false);
        } else {
            marketingEmailSwitch.setOn(false, false);
        }

        // 设置编辑权限
        if (userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null && ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_EDIT_PROFILE")) {
            // The row shows the success icon when the permission is held and the error icon when
            // it is not; the same applies to the two rows below.
            setTextDrawableRight(R.id.account_info_edit_ll, R.mipmap.icon_system_succ);
        } else {
            setTextDrawableRight(R.id.account_info_edit_ll, R.mipmap.icon_system_error);
        }

        // 设置编辑列表权限
        if (userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null && ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_EDIT_LISTING")) {
            setTextDrawableRight(R.id.account_info_edit_listing_ll, R.mipmap.icon_system_succ);
        } else {
            setTextDrawableRight(R.id.account_info_edit_listing_ll, R.mipmap.icon_system_error);
        }

        // 设置提交升级权限
        if (userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null && ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_SUBMIT_LISTING_UPGRADE")) {
            setTextDrawableRight(R.id.account_info_upgrade_listing_ll, R.mipmap.icon_system_succ);
        } else {
            setTextDrawableRight(R.id.account_info_upgrade_listing_ll, R.mipmap.icon_system_error);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        findViewById(R.id.account_info_exit_login_btn).setOnClickListener(this);
        findViewById(R.id.account_info_mobile_ll).setOnClickListener(this);
        findViewById(R.id.account_info_password_ll).setOnClickListener(this);
        findViewById(R.id.account_info_set_ll).setOnClickListener(this);
        findViewById(R.id.account_info_version_ll).setOnClickListener(this);
        findViewById(R.id.account_info_edit_ll).setOnClickListener(this);
        findViewById(R.id.account_info_edit_listing_ll).setOnClickListener(this);
        findViewById(R.id.account_info_upgrade_listing_ll).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_info_mobile_ll: {
                ChangePhone.start(this);
                break;
            }
            case R.id.account_info_password_ll: {
                ChangePass.start(this);
                break;
            }
            case R.id.account_info_set_ll: {
                SystemSetting.start(this);
                break;
            }
            case R.id.account_info_version_ll: {

                // Confirming clears Glide's memory cache. The Runnable is called with run()
                // directly, so it runs at once on the current UI thread rather than in the
                // background.
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.account_info_clear_cache_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        Glide.get(MyApplication.getInstance()).clearMemory();
                                        ToastUtil.show(R.string.tips_succeed);
                                    }
                                }.run();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                        .show();

                break;
            }
            case R.id.account_info_exit_login_btn: {
                // Logout order: clear the login, close every activity, then open the start screen
                // as a new stack.
                UserConfig.exitLogin();
                ActivityUtils.finishAllActivity();
                ActivityUtils.openStartActivity();
                break;
            }
            case R.id.account_info_edit_ll: {
                // These three rows only show a tip when the permission is missing or not loaded
                // yet; when it is held the tap does nothing here.
                if (userInfo == null || userInfo.getAgent() == null || userInfo.getAgent().getPermissions() == null || !ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_EDIT_PROFILE")) {
                    ToastUtil.show(R.string.account_info_edit_profile_tips);
                }
                break;
            }
            case R.id.account_info_upgrade_listing_ll: {
                if (userInfo == null || userInfo.getAgent() == null || userInfo.getAgent().getPermissions() == null || !ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_SUBMIT_LISTING_UPGRADE")) {
                    ToastUtil.show(R.string.account_info_edit_listing_upgrade_tips);
                }
                break;
            }
            case R.id.account_info_edit_listing_ll: {
                if (userInfo == null || userInfo.getAgent() == null || userInfo.getAgent().getPermissions() == null || !ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_EDIT_LISTING")) {
                    ToastUtil.show(R.string.account_info_edit_listings_tips);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Syncs only when logged in and permissions were loaded, so switch states are never sent
        // when there was no fetched state to compare them with.
        if (UserConfig.isLogin() && userInfo != null && userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null) {

            // Holds only the switches changed since binding. For example, if chat was permitted
            // and the user turned it off, enableChat is "0"; a switch left as it was adds no key.
            // If nothing changed, the map is sent empty.
            HashMap<String, String> param = new HashMap<>();

            if (enableChatSwitch.isOn() != ProfileHelpersKt.hasPermission(this.userInfo, "PERMISSION_ENABLE_CHAT")) {
                if (enableChatSwitch.isOn()) {
                    param.put("enableChat", "1"); // 设置会话权限
                } else {
                    param.put("enableChat", "0"); // 设置会话权限
                }
            }

            if (marketingEmailSwitch.isOn() != ProfileHelpersKt.hasPermission(this.userInfo, "PERMISSION_MARKETING_EMAIL")) {
                if (marketingEmailSwitch.isOn()) {
                    param.put("marketingEmail", "1");
                } else {
                    param.put("marketingEmail", "0");
                }
            }

            if (systemMessageSwitch.isOn() != ProfileHelpersKt.hasPermission(this.userInfo, "PERMISSION_SYSTEM_MESSAGE")) {
                if (systemMessageSwitch.isOn()) {
                    param.put("systemMessage", "1"); // 推送开关
                } else {
                    param.put("systemMessage", "0"); // 推送开关
                }
            }

            // The null listener means the result is ignored, since the screen is going away.
            UserApi.editUserInfo(0, param, null);
        }

        // Runs on every exit, including when the sync was skipped, so the night-push and user_id
        // tags follow any setting or login change made here.
        MyApplication.getInstance().notifyPushTags();
        super.onDestroy();
    }
}
