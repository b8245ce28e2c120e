/*
 * Holds an enquiry sender's profile fields with getters only, so nothing in this class sets them
 * and each stays null until filled from outside.
 */
package com.obtalor.baseutils.bean;

/**
 * Sender of an enquiry (EnquiryListBean.from, EnquiryDetailsBean.from).
 */
public class EnquiryFromBean {

    private String name;
    private String region;
    private String phone;
    private String email;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }
}
