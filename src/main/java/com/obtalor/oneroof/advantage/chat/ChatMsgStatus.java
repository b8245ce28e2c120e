/*
 * String codes for a message's send state: in progress, succeeded or failed.
 */
package com.obtalor.oneroof.advantage.chat;

public class ChatMsgStatus {
    //消息发送状态
    //发送中
    public static final String CHAT_MSG_STATUS_SEND = "send";
    //发送成功
    public static final String CHAT_MSG_STATUS_SUCC = "succ";
    //发送失败
    public static final String CHAT_MSG_STATUS_FAIL = "fail";
}
