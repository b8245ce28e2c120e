/*
 * LitePal-persisted record of one conversation for one user, keeping the conversation as a JSON
 * string with a date and a status string; the constructor fills everything except id and status.
 */
package com.obtalor.oneroof.advantage.chat.db;

import org.litepal.crud.LitePalSupport;

public class ChatConversationDb extends LitePalSupport {

    /**
     * Row key kept by LitePal, separate from conversationId.
     */
    private long id;

    private String userId;

    private String conversationId;

    private String conversationJson;

    private String msgDate;

    /**
     * Not set by the constructor, so it is null until setMsgStatus is called.
     */
    private String msgStatus;

    /**
     * Arguments run userId, conversationId, msgDate, conversationJson; all four are Strings, so a
     * swapped argument still compiles.
     */
    public ChatConversationDb(String userId, String conversationId, String msgDate, String conversationJson) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgDate = msgDate;
        this.conversationJson = conversationJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationJson() {
        return conversationJson;
    }

    public long getId() {
        return id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationJson(String conversationJson) {
        this.conversationJson = conversationJson;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
