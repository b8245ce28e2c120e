/*
 * Receives arriving chat messages; flag takes the place of conversationId in
 * MsgService.onMessageArrived.
 */
package com.obtalor.oneroof.advantage.chat.listener;

import com.obtalor.oneroof.chat.ChatBean;

public interface OnMessageArrivedObserver {

    void onMessageArrived(String flag, ChatBean chatBean);

}
