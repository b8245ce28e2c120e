/*
 * Declares the callbacks through which one host's WebSocket events reach the app.
 */
package com.obtalor.websocket

import okio.ByteString

interface HougardenSocketListener {
    fun onOpen()
    fun onReconnect()
    fun onMessage(text: String)
    fun onMessage(bytes: ByteString)
    fun onClosing(code: Int)
    fun onClosed(code: Int)
    fun onFailure(throwable: Throwable)
}
