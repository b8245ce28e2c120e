/*
 * Adapts WebSocket callbacks for MessageService: text frames go to messageArrived, and open,
 * close, failure and reconnect events go to MsgHelper, while binary frames and closing notices are
 * ignored.
 */
package com.obtalor.oneroof.advantage.receiver

import com.obtalor.oneroof.advantage.chat.MsgHelper
import com.obtalor.websocket.HougardenSocketListener
import okio.ByteString

class MessageServiceSocketListener(socketHost: String, private val service: MessageService) : HougardenSocketListener {

    override fun onMessage(bytes: ByteString) {}
    override fun onClosing(code: Int) {}
    override fun onMessage(text: String) {
        service.messageArrived(text)
    }

    override fun onOpen() {
        MsgHelper.getInstance().onSocketOpen()
    }

    override fun onClosed(code: Int) {
        MsgHelper.getInstance().onSocketClose()
    }

    override fun onFailure(throwable: Throwable) {
        MsgHelper.getInstance().onSocketError(throwable)
    }

    override fun onReconnect() {
        MsgHelper.getInstance().onSocketReconnect()
    }

}
