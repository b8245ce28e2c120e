/*
 * Sets the adapter's up-fetch state after a batch loads: mode 0 also clears the fetching flag and
 * needs 20 beans to keep fetching, other modes need 100; 15 beans in mode 0 turn it off.
 */
package com.obtalor.oneroof.advantage.activity

import com.obtalor.oneroof.chat.ChatBean

class ChatDetailsFetchRunnable(
        private val chatDetails: ChatDetails,
        private val beans: Array<ChatBean>,
        private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                chatDetails.adapter.setUpFetching(false)
                chatDetails.adapter.setUpFetchEnable(beans.size >= 20)
            }
            else ->
                chatDetails.adapter.setUpFetchEnable(beans.size >= 100)
        }
    }
}
