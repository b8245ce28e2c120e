/*
 * Holds a recent-message row; only userName has a setter, so it is the one field the client can
 * replace after the row is filled.
 */
package com.obtalor.baseutils.bean;

/**
 * Row of the old recent-message list.
 */
public class RecentMessageBean {

    private String msgReceiverUserId;
    private String userName;
    private String messageBody;
    private String date;

    public String getMsgReceiverUserId() {
        return msgReceiverUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getDate() {
        return date;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
