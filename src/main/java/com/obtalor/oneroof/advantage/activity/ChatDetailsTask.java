/*
 * Wraps one of two ChatDetails static calls as a Runnable so it can be posted and run later,
 * carrying the ChatDetails instance and a raw list of items.
 */
package com.obtalor.oneroof.advantage.activity;

import java.util.List;

public final class ChatDetailsTask implements Runnable {
    // 0 runs addOlderMessages, 1 runs fetchServiceMessages
    public final int mode;
    public final ChatDetails details;
    public final List items;

    /**
     * Argument order alone picks the mode: (details, items) sets 0, while (items, details) sets 1,
     * and run treats any non-zero mode as 1.
     */
    public ChatDetailsTask(ChatDetails details, List items) {
        this.mode = 0;
        this.details = details;
        this.items = items;
    }

    public ChatDetailsTask(List items, ChatDetails details) {
        this.mode = 1;
        this.items = items;
        this.details = details;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ChatDetails.addOlderMessages(this.details, this.items);
                return;
            default:
                ChatDetails.fetchServiceMessages(this.items, this.details);
                return;
        }
    }
}
