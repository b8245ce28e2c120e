/*
 * Receives conversation updates; the first argument is named pageType here but conversationId in
 * MsgService.onConversationChange.
 */
package com.obtalor.oneroof.advantage.chat.listener;

import com.obtalor.oneroof.chat.RecentContactBean;

import org.jetbrains.annotations.NotNull;

public interface OnConversationChangeObserver {

    void onConversationChange(@NotNull String pageType, @NotNull RecentContactBean recentContactBean);

}
