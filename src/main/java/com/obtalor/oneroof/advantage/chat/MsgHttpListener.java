/*
 * Carries one outgoing chat message through its HTTP send: construction marks the message as
 * sending and hands it to the callback for local saving, and the HTTP result then updates the
 * stored message and its conversation through the database helpers before notifying the callback.
 * An ON_DESTROY lifecycle event sets a flag that mutes the callback notifications while the
 * database updates still run.
 */
package com.obtalor.oneroof.advantage.chat;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper;
import com.obtalor.oneroof.chat.db.ChatMessageDbHelper;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class MsgHttpListener implements HttpListener, LifecycleObserver {

    private MsgSendCallback sendCallback;
    private String conversationId;
    private ChatBean chatBean;

    /**
     * Set once by onDestroy and never cleared; it guards only the callback calls.
     */
    private boolean destroyed = false;

    public MsgHttpListener(@NotNull String conversationId, @NotNull ChatBean chatBean, @NotNull MsgSendCallback sendCallback) {
        this.chatBean = chatBean;
        this.sendCallback = sendCallback;
        this.conversationId = conversationId;

        chatBean.setMsgStatus("send");

        sendCallback.savedToDatabase(chatBean);
    }

    @Override
    public void HttpFail(int tag) {
        // The database writes run before the destroyed check and regardless of its result.
        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(chatBean.getId(), false, chatBean);

        if (!destroyed) {
            sendCallback.fail(chatBean.getId());
        }

        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
    }

    @Override
    public void HttpSucceed(int tag, String postFix, Headers headers, @Nullable Object object) {
        // A null response is handled as a failed send.
        ChatBean bean = (ChatBean) object;
        // A null response takes the full failure path, including both database updates.
        if (bean == null) {
            HttpFail(tag);
            return;
        }

        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(chatBean.getId(), true, bean);

        if (!destroyed) {
            // Passes the local id as oldId alongside the server's bean.
            sendCallback.succeed(chatBean.getId(), bean);
        }

        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyed = true;
    }

}
