/*
 * Keeps the signed-in user's session in ConfigManager under fixed string keys. updateToken writes
 * the tokens and updateUserData writes profile fields; getToken and getUserData read them back,
 * and exitLogin removes them all. Being logged in means only that the stored apiToken is
 * non-empty. updateUserData also saves the whole bean as JSON through UserDataHelper, and
 * exitLogin clears that copy as well.
 */
package com.obtalor.baseutils.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserDataBean;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.utils.ConfigManager;

import org.json.JSONObject;

public class UserConfig {

    /**
     * These fields are public but not final, so other code can reassign them at runtime. The FONT_
     * values are opening HTML font tags only.
     */
    public static String COLOR_PRIMARY = "#0089ff";
    public static String COLOR_PRIMARY_SIMPLITY = "0089ff";
    public static String FONT_PRIMARY = "<font  color='#0089ff'>";
    public static String FONT_BLACK = "<font  color='#333333'>";
    public static String FONT_GRAY_MORE = "<font  color='#18202c'>";

    /**
     * Reads the key that updateToken fills from the server's "token" field.
     */
    public static String getToken() {
        return ConfigManager.getInstance().loadString("apiToken");
    }

    public static String getRefreshToken() {
        return ConfigManager.getInstance().loadString("refreshToken");
    }

    /**
     * Each call builds a fresh bean from the separate keys that updateUserData writes. Keys never
     * stored take whatever ConfigManager returns by default.
     */
    public static UserDataBean getUserData() {
        UserDataBean userDataBean = new UserDataBean();
        userDataBean.setUserId(ConfigManager.getInstance().loadString("userId"));
        userDataBean.setUserIcon(ConfigManager.getInstance().loadString("userIcon"));
        userDataBean.setUserEmail(ConfigManager.getInstance().loadString("userEmail"));
        userDataBean.setUserMobile(ConfigManager.getInstance().loadString("userMobile"));
        userDataBean.setUserName(ConfigManager.getInstance().loadString("userName"));
        userDataBean.setOfficeId(ConfigManager.getInstance().loadString("officeId"));
        userDataBean.setOfficeName(ConfigManager.getInstance().loadString("officeName"));
        userDataBean.setOfficeIcon(ConfigManager.getInstance().loadString("officeIcon"));
        userDataBean.setUserPercentage(ConfigManager.getInstance().loadInt("userPercentage"));
        userDataBean.setNeteaseId(ConfigManager.getInstance().loadString("neteaseId"));
        userDataBean.setNeteaseToken(ConfigManager.getInstance().loadString("neteaseToken"));
        userDataBean.setUserSummary(ConfigManager.getInstance().loadString("userSummary"));
        userDataBean.setUserJobTitle(ConfigManager.getInstance().loadString("userJobTitle"));
        userDataBean.setUnreadEnquiry(ConfigManager.getInstance().loadInt("unreadEnquiry"));
        userDataBean.setUnreadMessage(ConfigManager.getInstance().loadInt("unreadMessage"));
        userDataBean.setUserWsToken(ConfigManager.getInstance().loadString("userWsToken"));
        userDataBean.setUnreadMail(ConfigManager.getInstance().loadInt("unreadMail"));
        return userDataBean;
    }


    /**
     * 判断是否登陆,如果没有登陆跳到登陆页面
     */
    public static boolean isLogin(Context context, Class<?> cls) {
        // With no token it opens the given screen and returns false, so the caller can stop its
        // own action.
        if (TextUtils.isEmpty(getToken())) {
            Intent intent = new Intent(context, cls);
            // The context is cast to BaseActivity on the next line, so any other Context type
            // throws ClassCastException after the activity starts.
            context.startActivity(intent);
            ((BaseActivity) context).openActivityAnimVertical();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否登陆
     */
    public static boolean isLogin() {
        // Checks the same way as the method above but never opens any screen.
        if (TextUtils.isEmpty(getToken())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 退出登陆
     */
    public static void exitLogin() {
        // The remote destroy runs only while apiToken is still stored, so it must come before the
        // removals below.
        if (isLogin()) {
            UserApi.destroyToken(0, null);
        }
        // This list must cover every key written in updateToken and updateUserData, or that value
        // will survive logout. It also clears the dashboard keys.
        ConfigManager.getInstance().remove("userId");
        ConfigManager.getInstance().remove("apiToken");
        ConfigManager.getInstance().remove("refreshToken");
        ConfigManager.getInstance().remove("userIcon");
        ConfigManager.getInstance().remove("userEmail");
        ConfigManager.getInstance().remove("userName");
        ConfigManager.getInstance().remove("userMobile");
        ConfigManager.getInstance().remove("officeId");
        ConfigManager.getInstance().remove("officeName");
        ConfigManager.getInstance().remove("officeIcon");
        ConfigManager.getInstance().remove("userPercentage");
        ConfigManager.getInstance().remove("neteaseId");
        ConfigManager.getInstance().remove("neteaseToken");
        ConfigManager.getInstance().remove("userSummary");
        ConfigManager.getInstance().remove("userJobTitle");
        ConfigManager.getInstance().remove("unreadEnquiry");
        ConfigManager.getInstance().remove("unreadMessage");
        ConfigManager.getInstance().remove("userWsToken");
        ConfigManager.getInstance().remove("unreadMail");
        ConfigManager.getInstance().remove("dashboardInfoStates");
        ConfigManager.getInstance().remove("dashboardInfoManuals");
        ConfigManager.getInstance().remove("dashboardTopHouse");
        ConfigManager.getInstance().remove("dashboardInfoTrend");
        BaseApplication.getInstance().exitIMLogin();

        // This calls UserDataHelper.updateUserData(null), which removes the stored JSON copy of
        // the profile.
        UserDataHelper.exitLogin();
    }

    /**
     * Prefers "refresh_token" over "refreshToken". It returns true only if "token" is present, so
     * {"refreshToken":"r"} stores the refresh token but returns false. JSON that does not parse
     * stores nothing and returns false.
     */
    public static boolean updateToken(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            if (!jsonObject.isNull("refresh_token")) {
                ConfigManager.getInstance().putString("refreshToken", jsonObject.getString("refresh_token"));
            } else {
                if (!jsonObject.isNull("refreshToken")) {
                    ConfigManager.getInstance().putString("refreshToken", jsonObject.getString("refreshToken"));
                }
            }
            if (!jsonObject.isNull("token")) {
                ConfigManager.getInstance().putString("apiToken", jsonObject.getString("token"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 更新用户信息
     */
    public static void updateUserData(UserInfoBean userInfoBean) {
        // A null bean changes nothing, and it does not refresh the WebSocket host or the JSON copy
        // either.
        if (userInfoBean == null) {
            return;
        }
        // userId is written even when null, unlike the guarded fields below, which keep their old
        // value when the new one is empty.
        ConfigManager.getInstance().putString("userId", userInfoBean.getId());
        // The name is built from first name "Ann" and last name "" as "Ann", or from "Ann" and
        // "Lee" as "Ann Lee". If both are empty, the previous name stays.
        if (!TextUtils.isEmpty(userInfoBean.getFirst_name()) || !TextUtils.isEmpty(userInfoBean.getLast_name()))
            ConfigManager.getInstance().putString("userName", TextUtils.isEmpty(userInfoBean.getFirst_name()) ? userInfoBean.getLast_name()
                    : TextUtils.isEmpty(userInfoBean.getLast_name()) ? userInfoBean.getFirst_name()
                    : userInfoBean.getFirst_name() + " " + userInfoBean.getLast_name());
        if (!TextUtils.isEmpty(userInfoBean.getAvatar()))
            ConfigManager.getInstance().putString("userIcon", userInfoBean.getAvatar());
        if (!TextUtils.isEmpty(userInfoBean.getWork_email()))
            ConfigManager.getInstance().putString("userEmail", userInfoBean.getWork_email());
        // Office fields change only when agent and office both exist. Inside that block, officeId
        // is written without an emptiness check.
        if (userInfoBean.getAgent() != null && userInfoBean.getAgent().getOffice() != null) {
            if (!TextUtils.isEmpty(userInfoBean.getAgent().getOffice().getName()))
                ConfigManager.getInstance().putString("officeName", userInfoBean.getAgent().getOffice().getName());
            if (!TextUtils.isEmpty(userInfoBean.getAgent().getOffice().getIcon()))
                ConfigManager.getInstance().putString("officeIcon", userInfoBean.getAgent().getOffice().getIcon());
            ConfigManager.getInstance().putString("officeId", userInfoBean.getAgent().getOffice().getId());
        }
        ConfigManager.getInstance().putInt("userPercentage", userInfoBean.getPercentage());
        if (userInfoBean.getAgent() != null && !TextUtils.isEmpty(userInfoBean.getAgent().getMobile()))
            ConfigManager.getInstance().putString("userMobile", userInfoBean.getAgent().getMobile());
        // The two netease values are written without guards, so empty values overwrite the stored
        // ones.
        ConfigManager.getInstance().putString("neteaseId", userInfoBean.getNetease_id());
        ConfigManager.getInstance().putString("neteaseToken", userInfoBean.getNetease_token());
        if (userInfoBean.getAgent() != null) {
            ConfigManager.getInstance().putString("userSummary", userInfoBean.getAgent().getSummary());
            ConfigManager.getInstance().putString("userJobTitle", userInfoBean.getAgent().getJob_title());
        }
        // A count that is null or does not parse, such as "abc", becomes 0 instead of failing.
        // Both counts are still written.
        if (userInfoBean.getStats() != null) {
            int unReadEnquiry = 0;
            int unReadMessage = 0;
            try {
                unReadEnquiry = Integer.parseInt(userInfoBean.getStats().getUnread_enquiry());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                unReadMessage = Integer.parseInt(userInfoBean.getStats().getUnread_message());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ConfigManager.getInstance().putInt("unreadEnquiry", unReadEnquiry);
            ConfigManager.getInstance().putInt("unreadMessage", unReadMessage);
        }
        if (!TextUtils.isEmpty(userInfoBean.getWs_token()))
            ConfigManager.getInstance().putString("userWsToken", userInfoBean.getWs_token());
        // unreadMail is always written and falls back to 0, even when there are no stats.
        int unreadMail = 0;
        try {
            unreadMail = Integer.parseInt(userInfoBean.getUnread_mail_no());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigManager.getInstance().putInt("unreadMail", unreadMail);

        // This runs after userWsToken and the other values are stored.
        BaseApplication.getInstance().refreshWebSocketHost();
        // Saves the whole bean as JSON using the application's Gson, so UserDataHelper.getUserData
        // can restore fields not kept under separate keys.
        UserDataHelper.updateUserData(BaseApplication.getInstance().getGson().toJson(userInfoBean));
    }
}
