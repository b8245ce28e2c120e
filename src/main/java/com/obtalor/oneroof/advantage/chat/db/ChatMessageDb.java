/*
 * LitePal-persisted record of one chat message for one user and conversation, stored as JSON with
 * its message id, date, status string and read flag; the constructor fills every field except the
 * row id.
 */
package com.obtalor.oneroof.advantage.chat.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ChatMessageDb extends LitePalSupport {

    /**
     * Row key kept by LitePal; msgId holds the message's own id.
     */
    private long id;

    private String userId;

    private String conversationId;

    private String msgId;

    private String msgJson;

    private String msgDate;

    /**
     * Both the column default and the field initializer make a new row unread.
     */
    @Column(defaultValue = "false")
    private boolean msgRead = false;

    private String msgStatus;

    /**
     * Arguments run msgId, msgDate, msgStatus, msgRead, userId, conversationId, msgJson, an order
     * unlike the fields'; six of them are Strings, so a swap still compiles.
     */
    public ChatMessageDb(String msgId, String msgDate, String msgStatus, boolean msgRead, String userId, String conversationId, String msgJson) {
        this.msgId = msgId;
        this.msgDate = msgDate;
        this.msgStatus = msgStatus;
        this.msgRead = msgRead;
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgJson = msgJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getId() {
        return id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMsgRead() {
        return msgRead;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }

    public void setMsgRead(boolean msgRead) {
        this.msgRead = msgRead;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
