/*
 * Holds unread enquiry and message counts as Strings, so callers must parse them and handle null
 * or non-numeric values themselves; UserInfoBean exposes this bean through getStats.
 */
package com.obtalor.baseutils.bean;

public class UserInfoUnreadBean {

    /**
     * unread_enquiry : 5
     * unread_message : 11
     */

    private String unread_enquiry;
    private String unread_message;

    public String getUnread_enquiry() {
        return unread_enquiry;
    }

    public String getUnread_message() {
        return unread_message;
    }

    public void setUnread_enquiry(String unread_enquiry) {
        this.unread_enquiry = unread_enquiry;
    }

    public void setUnread_message(String unread_message) {
        this.unread_message = unread_message;
    }
}
