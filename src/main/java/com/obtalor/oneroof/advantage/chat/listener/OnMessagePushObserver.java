/*
 * Receives message push beans, matching MsgService.onMessagePush.
 */
package com.obtalor.oneroof.advantage.chat.listener;

import com.obtalor.oneroof.chat.MessagePushBean;

public interface OnMessagePushObserver {

    void onMessagePush(MessagePushBean messagePushBean);

}
