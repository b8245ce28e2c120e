/*
 * Central chat message service held as one shared instance. It keeps six observer lists, each
 * created on its first registration, and fans incoming chat-room, conversation, event, message,
 * push and socket callbacks out to them. Outgoing chat-room actions go over the web socket as JSON
 * maps tagged with the room id. Direct messages are first written locally as an optimistic
 * message, then the conversation is updated, then an HTTP request is sent through ChatApi with a
 * MsgHttpListener that is bound to the caller's lifecycle.
 */
package com.obtalor.oneroof.advantage.chat;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.api.ChatApi;
import com.obtalor.baseutils.bean.LiveChatBean;
import com.obtalor.baseutils.bean.SocketEventBean;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.oneroof.advantage.chat.listener.OnChatRoomMessageArrivedObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnConversationChangeObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnEventMessageObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnMessageArrivedObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnMessagePushObserver;
import com.obtalor.oneroof.advantage.chat.listener.OnSocketObserver;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.MessagePushBean;
import com.obtalor.oneroof.chat.RecentContactBean;
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper;
import com.obtalor.oneroof.chat.db.ChatMessageDbHelper;
import com.obtalor.websocket.WebSocketUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MsgHelper implements MsgService {
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MsgHelper instance;
    /**
     * Each list stays null until something registers, and the dispatch methods return early while
     * it is null. The lists are plain ArrayLists, so observers must not register or unregister
     * from inside a callback during dispatch, or the iterator throws
     * ConcurrentModificationException.
     */
    private List<OnChatRoomMessageArrivedObserver> chatRoomObservers;
    private List<OnConversationChangeObserver> conversationObservers;
    private List<OnEventMessageObserver> eventObservers;
    private List<OnMessageArrivedObserver> messageArrivedObservers;
    private List<OnMessagePushObserver> messagePushObservers;
    private List<OnSocketObserver> socketObservers;

    /**
     * Records the optimistic message on its conversation (false here, where incoming messages pass
     * true), then builds the listener and adds it as an observer of the lifecycle. The send
     * methods call this while building ChatApi's arguments, so the conversation update happens
     * before the request is made.
     */
    private MsgHttpListener createHttpListener(String conversationId, ChatBean optimisticMessage,
                                               @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, optimisticMessage, false);
        MsgHttpListener listener = new MsgHttpListener(conversationId, optimisticMessage, callback);
        lifecycle.addObserver(listener);
        return listener;
    }

    public static MsgHelper getInstance() {
        if (instance == null) {
            synchronized (MsgHelper.class) {
                if (instance == null) {
                    instance = new MsgHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sends {"action":"quit_chat"} plus the chat_room_id that sendSocketMessage adds.
     */
    @Override
    public void exitChatRoom(@NotNull String toNodeId) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "quit_chat");
        sendSocketMessage(data, toNodeId);

    }

    /**
     * Same as exitChatRoom but with the action join_chat.
     */
    @Override
    public void joinChatRoom(@NotNull String toNodeId) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "join_chat");
        sendSocketMessage(data, toNodeId);
    }

    /**
     * Null observers are ignored. Registering one observer twice adds it twice, so it is called
     * twice per event, and one unregister removes only the first copy.
     */
    @Override
    public void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver observer, boolean register) {
        if (null == observer) {
            return;
        }
        if (chatRoomObservers == null) {
            chatRoomObservers = new ArrayList<>();
        }
        if (register) {
            chatRoomObservers.add(observer);
        } else {
            chatRoomObservers.remove(observer);
        }
    }

    /**
     * Same registration pattern as the chat-room list, for conversation change observers.
     */
    @Override
    public void observeConversationChange(OnConversationChangeObserver observer, boolean register) {
        if (null == observer) {
            return;
        }
        if (conversationObservers == null) {
            conversationObservers = new ArrayList<>();
        }
        if (register) {
            conversationObservers.add(observer);
        } else {
            conversationObservers.remove(observer);
        }
    }

    /**
     * Same registration pattern, for socket event observers.
     */
    @Override
    public void observeEventMessageArrived(OnEventMessageObserver observer, boolean register) {
        if (null == observer) {
            return;
        }
        if (eventObservers == null) {
            eventObservers = new ArrayList<>();
        }
        if (register) {
            eventObservers.add(observer);
        } else {
            eventObservers.remove(observer);
        }
    }

    /**
     * Same registration pattern, for observers of direct messages.
     */
    @Override
    public void observeMessageArrived(OnMessageArrivedObserver observer, boolean register) {
        if (null == observer) {
            return;
        }
        if (messageArrivedObservers == null) {
            messageArrivedObservers = new ArrayList<>();
        }
        if (register) {
            messageArrivedObservers.add(observer);
        } else {
            messageArrivedObservers.remove(observer);
        }
    }

    /**
     * Same registration pattern, for push message observers.
     */
    @Override
    public void observeMessagePush(OnMessagePushObserver observer, boolean register) {
        if (null == observer) {
            return;
        }
        if (messagePushObservers == null) {
            messagePushObservers = new ArrayList<>();
        }
        if (register) {
            messagePushObservers.add(observer);
        } else {
            messagePushObservers.remove(observer);
        }
    }

    /**
     * One list serves all four socket callbacks: open, close, error and reconnect.
     */
    @Override
    public void observeSocket(OnSocketObserver observer, boolean register) {
        if (null == observer) {
            return;
        }
        if (socketObservers == null) {
            socketObservers = new ArrayList<>();
        }
        if (register) {
            socketObservers.add(observer);
        } else {
            socketObservers.remove(observer);
        }
    }

    /**
     * Calls each registered observer in registration order; the room id is passed through
     * unchanged.
     */
    @Override
    public void onChatRoomMessageArrived(String toNodeId, @NotNull LiveChatBean chatBean) {
        if (null == chatRoomObservers) {
            return;
        }
        for (OnChatRoomMessageArrivedObserver observer : chatRoomObservers) {
            if (null == observer) {
                continue;
            }
            observer.onChatRoomMessageArrived(toNodeId, chatBean);
        }
    }

    @Override
    public void onConversationChange(@NotNull String nodeId, @NotNull RecentContactBean recentContactBean) {
        if (null == conversationObservers) {
            return;
        }
        for (OnConversationChangeObserver observer : conversationObservers) {
            if (null == observer) {
                continue;
            }
            observer.onConversationChange(nodeId, recentContactBean);
        }
    }

    @Override
    public void onEventMessageArrived(@NotNull SocketEventBean eventBean) {
        if (null == eventObservers) {
            return;
        }
        for (OnEventMessageObserver observer : eventObservers) {
            if (null == observer) {
                continue;
            }
            observer.onEventMessageArrived(eventBean);
        }
    }

    /**
     * The message is stored and its conversation updated (true marks it as incoming) before any
     * observer runs. Both database calls happen even when nobody is registered.
     */
    @Override
    public void onMessageArrived(String fromNodeId, ChatBean chatBean) {
        ChatMessageDbHelper.INSTANCE.onMessageArrived(fromNodeId, chatBean);
        ChatConversationDbHelper.INSTANCE.conversationUpdate(fromNodeId, chatBean, true);
        if (null == messageArrivedObservers) {
            return;
        }
        for (OnMessageArrivedObserver observer : messageArrivedObservers) {
            if (null == observer) {
                continue;
            }
            observer.onMessageArrived(fromNodeId, chatBean);
        }
    }

    /**
     * Hands the push to every registered push observer; nothing is stored here.
     */
    @Override
    public void onMessagePush(MessagePushBean messagePush) {
        if (null == messagePushObservers) {
            return;
        }
        for (OnMessagePushObserver observer : messagePushObservers) {
            if (null == observer) {
                continue;
            }
            observer.onMessagePush(messagePush);
        }
    }

    /**
     * onSocketClose, onSocketError, onSocketOpen and onSocketReconnect each notify the same socket
     * observer list, each calling its own callback.
     */
    @Override
    public void onSocketClose() {
        if (null == socketObservers) {
            return;
        }
        for (OnSocketObserver observer : socketObservers) {
            if (null == observer) {
                continue;
            }
            observer.onClose();
        }
    }

    @Override
    public void onSocketError(Throwable t) {
        if (null == socketObservers) {
            return;
        }
        for (OnSocketObserver observer : socketObservers) {
            if (null == observer) {
                continue;
            }
            observer.onError(t);
        }
    }

    @Override
    public void onSocketOpen() {
        if (null == socketObservers) {
            return;
        }
        for (OnSocketObserver observer : socketObservers) {
            if (null == observer) {
                continue;
            }
            observer.onOpen();
        }
    }

    @Override
    public void onSocketReconnect() {
        if (null == socketObservers) {
            return;
        }
        for (OnSocketObserver observer : socketObservers) {
            if (null == observer) {
                continue;
            }
            observer.onReconnect();
        }
    }

    /**
     * For room "r1" and content "hi" this sends the JSON of {message: "hi", action: "send_chat",
     * chat_room_id: "r1"}; the key order follows the HashMap, not the order of insertion.
     */
    @Override
    public void sendChatRoomMessage(@NotNull String toNodeId, @NotNull String content) {
        Map<String, String> data = new HashMap<>();
        data.put("message", content);
        data.put("action", "send_chat");
        sendSocketMessage(data, toNodeId);
    }

    /**
     * The payload is stored locally first to get the optimistic message, then the same payload is
     * posted.
     */
    @Override
    public void sendCustomMessage(String toNodeId, @NotNull ChatBean.Custom custom, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatBean optimisticMessage = ChatMessageDbHelper.INSTANCE.sendCustomMessage(toNodeId, custom);
        ChatApi.INSTANCE.sendCustomMessage(toNodeId, custom, ChatBean.class, createHttpListener(toNodeId, optimisticMessage, lifecycle, callback));
    }

    /**
     * The local file path goes only into the optimistic message for display; only the uploaded url
     * is sent to the server.
     */
    @Override
    public void sendImageMessage(String toNodeId, String localFilePath, String url,
                                 @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatBean optimisticMessage = ChatMessageDbHelper.INSTANCE.sendImageMessage(toNodeId, localFilePath);
        ChatApi.INSTANCE.sendImageMessage(toNodeId, url, ChatBean.class, createHttpListener(toNodeId, optimisticMessage, lifecycle, callback));
    }

    /**
     * An empty or null room id returns without sending. Otherwise chat_room_id is written into the
     * caller's map, so the map must be mutable and is changed by this call.
     */
    @Override
    public void sendSocketMessage(@NotNull Map<String, String> data, @NotNull String toNodeId) {
        if (TextUtils.isEmpty(toNodeId)) return;
        data.put("chat_room_id", toNodeId);
        String json = BaseApplication.getInstance().getGson().toJson(data);
        // Sends to whatever host MyApplication returns as the socket host at the time of the call.
        WebSocketUtil.Companion.getInstance().send(MyApplication.getInstance().getSocketHost(), json);
    }

    /**
     * The text is stored locally, then posted; the conversation shows the optimistic message
     * before any reply comes back.
     */
    @Override
    public void sendTextMessage(String toNodeId, String content, @NotNull Lifecycle lifecycle,
                                @NotNull MsgSendCallback callback) {
        ChatBean optimisticMessage = ChatMessageDbHelper.INSTANCE.sendTextMessage(toNodeId, content);
        ChatApi.INSTANCE.sendTextMessage(toNodeId, content, ChatBean.class, createHttpListener(toNodeId, optimisticMessage, lifecycle, callback));
    }

    /**
     * The duration string is stored with the local file and also sent with the uploaded url, so
     * both copies carry the same value.
     */
    @Override
    public void sendVoiceMessage(String toNodeId, String localFilePath, String url, String duration,
                                 @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatBean optimisticMessage = ChatMessageDbHelper.INSTANCE.sendVoiceMessage(toNodeId, localFilePath, duration);
        ChatApi.INSTANCE.sendVoiceMessage(toNodeId, url, duration, ChatBean.class, createHttpListener(toNodeId, optimisticMessage, lifecycle, callback));
    }
}
