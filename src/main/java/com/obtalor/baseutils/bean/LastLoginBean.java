package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Time and IP of the user's previous login (UserInfoBean.last_login).
 */
public class LastLoginBean implements Serializable {

    private String time;
    private String ip;

    public String getTime() {
        return time;
    }

    public String getIp() {
        return ip;
    }
}
