/*
 * Four socket state callbacks matching MsgService's onSocketOpen, onSocketReconnect, onSocketClose
 * and onSocketError.
 */
package com.obtalor.oneroof.advantage.chat.listener;

public interface OnSocketObserver {

    void onOpen();

    void onReconnect();

    void onClose();

    void onError(Throwable throwable);
}
