/*
 * Keeps the full user profile as one JSON string in ConfigManager. getUserData parses it back and
 * returns an empty bean instead of null. Passing null or "" to updateUserData removes the entry,
 * and that is how exitLogin clears it.
 */
package com.obtalor.baseutils.model;

import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.utils.ConfigManager;

public class UserDataHelper {
    /**
     * Used as the storage key for the profile JSON, not as a log tag.
     */
    private static final String TAG = "user_data_model";

    public static String getUserDataJson() {
        return ConfigManager.getInstance().loadString(TAG);
    }

    public static UserInfoBean getUserData() {
        UserInfoBean userInfoBean = (UserInfoBean) HouGardenHttpUtils.getBean(getUserDataJson(), UserInfoBean.class, false);
        if (userInfoBean == null) {
            userInfoBean = new UserInfoBean();
        }
        return userInfoBean;
    }

    public static void updateUserData(String userDataJson) {
        // Runs before every write, including the removal.
        BaseApplication.getInstance().refreshWebSocketHost();
        if (TextUtils.isEmpty(userDataJson)) {
            ConfigManager.getInstance().remove(TAG);
        } else {
            ConfigManager.getInstance().putString(TAG, userDataJson);
        }
    }


    public static void exitLogin() {
        updateUserData(null);
    }
}
