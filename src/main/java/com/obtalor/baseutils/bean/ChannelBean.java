/*
 * Holds a channel's identifier, status, unread count and participants as a list of FriendBean,
 * with plain getters and setters and no logic.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class ChannelBean {


    private String sid;
    private String status;
    /**
     * The unread count is a String, so it must be parsed before numeric use and may be null.
     */
    private String unread_messages_count;
    private List<FriendBean> users;
    /**
     * Stored as one string rather than a list, so any splitting into separate ids is left to
     * callers.
     */
    private String deleted_user_ids;

    public String getDeleted_user_ids() {
        return deleted_user_ids;
    }

    public void setDeleted_user_ids(String deleted_user_ids) {
        this.deleted_user_ids = deleted_user_ids;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnread_messages_count() {
        return unread_messages_count;
    }

    public void setUnread_messages_count(String unread_messages_count) {
        this.unread_messages_count = unread_messages_count;
    }

    public List<FriendBean> getUsers() {
        return users;
    }

    public void setUsers(List<FriendBean> users) {
        this.users = users;
    }



}
