/*
 * Declares the chat messaging contract: sending over a socket, sending text, image, voice and
 * custom messages to a conversation with a Lifecycle and a MsgSendCallback for results, joining,
 * posting to and leaving chat rooms, receiving socket and message events through on-methods, and
 * registering observers. Each on-method has an observe method whose observer interface declares a
 * matching callback, such as onMessageArrived and OnMessageArrivedObserver.
 */
package com.obtalor.oneroof.advantage.chat;

import androidx.lifecycle.Lifecycle;

import com.obtalor.baseutils.bean.LiveChatBean;
import com.obtalor.baseutils.bean.SocketEventBean;
import com.obtalor.oneroof.advantage.chat.listener.OnChatRoomMessageArrivedObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnConversationChangeObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnEventMessageObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnMessageArrivedObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnMessagePushObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnSocketObserver;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.MessagePushBean;
import com.obtalor.oneroof.chat.RecentContactBean;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface MsgService {


    /**
     * Takes key/value pairs plus an action name, and neither may be null.
     */
    void sendSocketMessage(@NotNull Map<String, String> map, @NotNull String action);


    /**
     * conversation
     */

    void sendTextMessage(String conversationId, String message, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback sendMsgCallback);

    /**
     * Image and voice sends take a file path plus an extra json string, and the voice send also
     * takes the sender name.
     */
    void sendImageMessage(String conversationId, String filePath, String json, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback sendMsgCallback);

    void sendVoiceMessage(String conversationId, String filePath, String json, String fromName, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback sendMsgCallback);

    <T> void sendCustomMessage(String conversationId, @NotNull ChatBean.Custom<T> baseCustom, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback sendMsgCallback);


    /**
     * chatroom
     */
    void joinChatRoom(@NotNull String id);

    /**
     * Chat room calls use a room id instead of a conversation id and take no callback.
     */
    void sendChatRoomMessage(@NotNull String id, @NotNull String message);

    void exitChatRoom(@NotNull String id);


    /**
     * These socket state entry points each match one OnSocketObserver method.
     */
    void onSocketOpen();

    void onSocketReconnect();

    void onSocketClose();

    void onSocketError(Throwable throwable);

    void onConversationChange(@NotNull String conversationId, @NotNull RecentContactBean recentContactBean);

    void onEventMessageArrived(@NotNull SocketEventBean eventBean);

    void onMessageArrived(String conversationId, @NotNull ChatBean chatBean);

    void onMessagePush(MessagePushBean messagePushBean);

    void onChatRoomMessageArrived(String conversationId, @NotNull LiveChatBean liveChatBean);



    /**
     * Each observe method takes one observer interface, and all six pair with the on-methods
     * above.
     */
    void observeConversationChange(OnConversationChangeObserver conversationChangeObserver, boolean isObserve);
    void observeMessageArrived(OnMessageArrivedObserver messageArrivedObserver, boolean isObserve);
    void observeSocket(OnSocketObserver socketObserver, boolean isObserve);
    void observeEventMessageArrived(OnEventMessageObserver eventMessageObserver, boolean isObserve);
    void observeMessagePush(OnMessagePushObserver messagePushObserver, boolean isObserve);
    void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver chatRoomMessageArrivedObserver, boolean isObserve);

}
