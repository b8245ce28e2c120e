/*
 * Send result hooks: local save, then success (old id, server copy) or failure.
 */
package com.obtalor.oneroof.advantage.chat;

import com.obtalor.oneroof.chat.ChatBean;

public interface MsgSendCallback {

    void savedToDatabase(ChatBean chatBean);

    void succeed(String oldId, ChatBean chatBean);

    void fail(String id);
}
