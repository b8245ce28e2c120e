/*
 * One row per contact of a given user, kept in the local database through LitePal: the contact's
 * user id, chat id, friend flag, avatar, name and remark. The class has no logic beyond accessors,
 * and currentUserId and isFriend can be set but have no getters here.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * A contact of the logged-in user (currentUserId), stored with LitePal. isFriend is "1" for a
 * friend and "0" for a contact from the agent list.
 */
public class ContactDB extends LitePalSupport {
    /**
     * LitePal stores each of these fields as a column of this class's table, so renaming or
     * retyping one changes the stored schema.
     */
    private String currentUserId;
    private String contactUserId;
    private String contactChatId;
    private String isFriend;
    private String contactUserIcon;
    /**
     * Name and remark are kept side by side, and nothing here chooses between them for display.
     */
    private String contactUserName;
    private String contactUserRemark;

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    public String getContactChatId() {
        return contactChatId;
    }

    public void setContactChatId(String contactChatId) {
        this.contactChatId = contactChatId;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getContactUserIcon() {
        return contactUserIcon;
    }

    public void setContactUserIcon(String contactUserIcon) {
        this.contactUserIcon = contactUserIcon;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public String getContactUserRemark() {
        return contactUserRemark;
    }

    public void setContactUserRemark(String contactUserRemark) {
        this.contactUserRemark = contactUserRemark;
    }
}
