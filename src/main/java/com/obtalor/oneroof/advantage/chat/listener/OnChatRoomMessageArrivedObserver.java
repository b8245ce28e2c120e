/*
 * Receives chat room messages, matching MsgService.onChatRoomMessageArrived with its room id and
 * message.
 */
package com.obtalor.oneroof.advantage.chat.listener;

import com.obtalor.baseutils.bean.LiveChatBean;

import org.jetbrains.annotations.NotNull;

public interface OnChatRoomMessageArrivedObserver {

    void onChatRoomMessageArrived(String chatroomId, @NotNull LiveChatBean liveChatBean);

}
