/*
 * Receives socket event messages passed to MsgService.onEventMessageArrived; the event bean is
 * non-null.
 */
package com.obtalor.oneroof.advantage.chat.listener;

import com.obtalor.baseutils.bean.SocketEventBean;

import org.jetbrains.annotations.NotNull;

public interface OnEventMessageObserver {

    void onEventMessageArrived(@NotNull SocketEventBean eventBean);

}
