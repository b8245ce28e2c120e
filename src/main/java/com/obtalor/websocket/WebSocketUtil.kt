/*
 * Keeps one OkHttp WebSocket per host URL in a shared singleton and relays each socket's events to
 * a per-host HougardenSocketListener on the main thread. connect opens and registers a socket and
 * a listener. send writes to the registered socket, or stores the text and connects first. destroy
 * closes the socket and unregisters it. Each socket callback packs the host and its payload into a
 * Bundle and posts a numbered Message to a main-looper Handler, which dispatches it to the
 * listener. A failure on the current socket triggers an automatic reconnect, which is reported as
 * onReconnect instead of onOpen.
 */
package com.obtalor.websocket

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.utils.NetworkUtils
import com.obtalor.oneroof.advantage.websocket.ApiDns
import kotlin.LazyThreadSafetyMode
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketUtil {


    companion object {
        /**
         * Built lazily once under a lock, so every caller shares the same socket and listener
         * maps.
         */
        val instance: WebSocketUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebSocketUtil() }
    }

    /**
     * One client serves all hosts, with 60 s connect and read timeouts, a ping frame every 20 s,
     * and name lookup through ApiDns.
     */
    private val client: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient.Builder()
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .dns(ApiDns())
            .build()
    }
    /**
     * Keyed by the host URL passed to connect; an entry exists from the moment newWebSocket
     * returns, before the socket is open.
     */
    private val sockets: MutableMap<String, WebSocket> = mutableMapOf()
    /**
     * Listeners stay registered after destroy, so a reconnect made by connect(host) without a
     * listener still reaches the original one.
     */
    private val listeners: MutableMap<String, HougardenSocketListener> = mutableMapOf()
    /**
     * A single slot holds one text for one host: send fills it when no socket exists, and the next
     * open for that host delivers it; a newer send overwrites it.
     */
    private var pendingMessage: String? = null
    private var pendingHost: String? = null

    /**
     * Zero means no automatic reconnect since the last plain destroy; any nonzero value makes the
     * next open report onReconnect. It is shared by all hosts.
     */
    private var lastConnectTime: Long = 0

    fun connect(host: String, listener: HougardenSocketListener? = null) {
        try {
            var socket: WebSocket? = null
            // An existing socket for the host is reused, so calling connect again for a registered
            // host opens nothing new.
            if (sockets.containsKey(host)) socket = sockets[host]
            if (socket == null) {
                socket = client.newWebSocket(
                    Request.Builder()
                        .get()
                        .url(host)
                        .build(),
                    object : WebSocketListener() {

                        // Runs on an OkHttp thread; every callback here only posts to handler, so
                        // listeners are called on the main thread.
                        override fun onOpen(webSocket: WebSocket, response: Response) {
                            super.onOpen(webSocket, response)
                            val message: Message = handler.obtainMessage()

                            // Example: the first connect after destroy leaves lastConnectTime at 0
                            // and posts what 0 (onOpen); after onFailure has reconnected, it holds
                            // a timestamp and posts what 1 (onReconnect).
                            if (lastConnectTime == 0L) {
                                message.what = 0
                            } else {
                                message.what = 1
                            }
                            val bundle = Bundle()
                            bundle.putString("host", host)
                            message.data = bundle
                            message.sendToTarget()

                            // The stored text goes out only on a socket for the same host, and
                            // only once because the slot is cleared after sending; pendingHost is
                            // left as is.
                            if (!TextUtils.isEmpty(pendingMessage) && pendingHost == host) {
                                send(host, pendingMessage!!)
                                pendingMessage = null
                            }


                        }

                        override fun onMessage(webSocket: WebSocket, text: String) {
                            super.onMessage(webSocket, text)
                            val message: Message = handler.obtainMessage()
                            message.what = 2
                            val bundle = Bundle()
                            bundle.putString("host", host)
                            bundle.putString("text", text)
                            message.data = bundle
                            message.sendToTarget()
                        }

                        // okio ByteString is Serializable, which lets it travel in the Bundle.
                        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                            super.onMessage(webSocket, bytes)
                            val message: Message = handler.obtainMessage()
                            message.what = 3
                            val bundle = Bundle()
                            bundle.putString("host", host)
                            bundle.putSerializable("bytes", bytes)
                            message.data = bundle
                            message.sendToTarget()
                        }

                        override fun onFailure(
                            webSocket: WebSocket,
                            throwable: Throwable,
                            response: Response?
                        ) {
                            super.onFailure(webSocket, throwable, response)
                            val message: Message = handler.obtainMessage()
                            message.what = 4
                            val bundle = Bundle()
                            bundle.putString("host", host)
                            bundle.putSerializable("throwable", throwable)
                            message.data = bundle
                            message.sendToTarget()
                            // The socket is looked up by the host it was created with. If destroy
                            // already removed it, this does not reconnect.
                            if (sockets[host] !== webSocket) {
                                return
                            }
                            // Passing true keeps lastConnectTime from being reset to 0; the old
                            // socket is closed or cancelled and removed, which leaves the host
                            // free for a fresh connect.
                            destroy(host, true)
                            // With no network the host stays without a socket; a later send or
                            // connect opens one.
                            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) return
                            connect(host)
                            // Set after connect returns; the new socket's onOpen arrives later
                            // and, seeing a nonzero time, is reported as a reconnect.
                            lastConnectTime = System.currentTimeMillis()
                        }

                        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                            super.onClosed(webSocket, code, reason)
                            val message: Message = handler.obtainMessage()
                            message.what = 5
                            val bundle = Bundle()
                            bundle.putInt("code", code)
                            bundle.putString("host", host)
                            message.data = bundle
                            message.sendToTarget()
                        }

                        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                            super.onClosing(webSocket, code, reason)
                            val message: Message = handler.obtainMessage()
                            message.what = 6
                            val bundle = Bundle()
                            bundle.putInt("code", code)
                            bundle.putString("host", host)
                            message.data = bundle
                            message.sendToTarget()
                        }
                    })
            }
            // Stores the socket unless that same instance is already a value in the map, which is
            // the case when it was reused above.
            if (socket != null && !sockets.containsValue(socket)) sockets[host] = socket
            // A listener object already registered under any host is not added again, so one
            // listener serves one host; a different listener for an already registered host
            // replaces the old one.
            if (listener != null && !listeners.containsValue(listener)) listeners[host] = listener
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun destroy(host: String, isReconnect: Boolean = false) {
        // Only an explicit destroy resets the reconnect marker, so the next open is reported as
        // onOpen.
        if (!isReconnect) lastConnectTime = 0
        try {
            if (sockets.containsKey(host)) {
                val socket = sockets[host]
                if (socket != null) {
                    // close starts a graceful close with code 1000 and returns false when that is
                    // not possible, such as when the socket is already closing or cancelled;
                    // cancel then drops it at once.
                    if (!socket.close(1000, null)) {
                        socket.cancel()
                    }
                }
                // Removed whichever way the socket was shut, so a later onFailure from this socket
                // fails the identity check and does not reconnect.
                sockets.remove(host)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun send(host: String, msg: String) {
        try {
            val socket = sockets[host]
            if (socket != null) {
                socket.send(msg)
            } else {
                // With no socket yet, the text waits in the pending slot and goes out from onOpen
                // of the socket that connect creates here.
                pendingMessage = msg
                pendingHost = host
                connect(host)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bound to the main looper; what codes 0 to 6 mean open, reconnect, text, bytes, failure,
     * closed and closing.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A missing host, or a host without a listener, finds nothing and the event is
            // dropped; code is 0 for events that carry none.
            val host = msg.data.getString("host")
            val code = msg.data.getInt("code", 0)
            when (msg.what) {
                0 -> {
                    listeners[host]?.onOpen()
                }

                1 -> {
                    listeners[host]?.onReconnect()
                }

                2 -> {
                    val text = msg.data.getString("text")
                    if (text != null) {
                        listeners[host]?.onMessage(text)
                    }
                }

                3 -> {
                    // A payload that is missing or of another type fails the safe cast and is
                    // skipped.
                    val bytes = msg.data.getSerializable("bytes") as? ByteString
                    if (bytes != null) {
                        listeners[host]?.onMessage(bytes)
                    }
                }

                4 -> {
                    val throwable = msg.data.getSerializable("throwable") as? Throwable
                    if (throwable != null) {
                        listeners[host]?.onFailure(throwable)
                    }
                }

                5 -> {
                    listeners[host]?.onClosed(code)
                }

                6 -> {
                    listeners[host]?.onClosing(code)
                }
            }
        }
    }
}
