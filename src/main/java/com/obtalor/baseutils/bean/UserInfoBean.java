/*
 * Holds a user's account and profile: names, contact fields, avatar, gender, audit status, last
 * login, unread stats, a completion percentage, tokens and a nested UserInfoAgentBean. Most
 * getters return fields as set. getWork_email and getWork_phone, however, prefer the personal
 * email and mobile, so a work value set while the personal one is non-empty stays hidden. Being
 * Serializable, the bean and everything it references must serialize together.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private UserInfoAgentBean agent;
    private String audit_status;
    private String avatar;
    private String first_name;
    private String gender;
    private String id;
    /**
     * Primitive booleans read false until set; isIs_have_to_change_pass is the getter for this
     * field.
     */
    private boolean is_have_to_change_pass;
    private LastLoginBean last_login;
    private String last_name;
    private String mobile;
    private String nickname;
    private String userName;
    private String netease_id;
    private String netease_token;

    private String email;
    private String work_email;
    private String work_phone;

    /**
     * Unread counts sit here as Strings inside UserInfoUnreadBean, while unread_mail_no is held
     * directly on this bean, also as a String.
     */
    private UserInfoUnreadBean stats;

    private String unread_mail_no;

    /**
     * An int, so it reads 0 until set, and no 0 to 100 range is enforced.
     */
    private int percentage;

    /**
     * A primitive, so it is false until setBound is called.
     */
    private boolean bound;
    private String ws_token;

    public UserInfoAgentBean getAgent() {
        return agent;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public LastLoginBean getLast_login() {
        return last_login;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public String getNetease_token() {
        return netease_token;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPercentage() {
        return percentage;
    }

    public UserInfoUnreadBean getStats() {
        return stats;
    }

    public String getUnread_mail_no() {
        return unread_mail_no;
    }

    public String getUserName() {
        return userName;
    }

    public String getWork_email() {
        // Example: email A with work_email B returns A, and email null or "" returns B. The check
        // is TextUtils.isEmpty, so a blank but non-empty email such as " " still wins.
        if (!TextUtils.isEmpty(getEmail())){
          return getEmail();
        }
        return work_email;
    }

    public String getWork_phone() {
        // This works the same way as getWork_email: mobile is returned unless it is null or empty,
        // and only then work_phone, so the two values are never combined.
        if (!TextUtils.isEmpty(getMobile())){
            return getMobile();
        }
        return work_phone;
    }

    public String getWs_token() {
        return ws_token;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isIs_have_to_change_pass() {
        return is_have_to_change_pass;
    }

    public void setAgent(UserInfoAgentBean agent) {
        this.agent = agent;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_have_to_change_pass(boolean is_have_to_change_pass) {
        this.is_have_to_change_pass = is_have_to_change_pass;
    }

    public void setLast_login(LastLoginBean last_login) {
        this.last_login = last_login;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setNetease_token(String netease_token) {
        this.netease_token = netease_token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setStats(UserInfoUnreadBean stats) {
        this.stats = stats;
    }

    public void setUnread_mail_no(String unread_mail_no) {
        this.unread_mail_no = unread_mail_no;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The value is stored even while email is set, and it shows through getWork_email once email
     * becomes null or empty.
     */
    public void setWork_email(String work_email) {
        this.work_email = work_email;
    }

    public void setWork_phone(String work_phone) {
        this.work_phone = work_phone;
    }

    public void setWs_token(String ws_token) {
        this.ws_token = ws_token;
    }
}
