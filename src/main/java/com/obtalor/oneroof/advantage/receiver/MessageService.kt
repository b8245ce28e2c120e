/*
 * A bound Android service that holds the app's WebSocket connection and routes its messages.
 * onCreate opens a socket to the host MyApplication reports and registers for connectivity
 * changes. When the network comes back after a loss, every recorded socket is destroyed and a
 * fresh one is opened. Text frames come through MessageServiceSocketListener into messageArrived,
 * which parses them as SocketBean envelopes and hands each recognised type to MsgHelper. onDestroy
 * closes the sockets and unregisters the receiver.
 */
package com.obtalor.oneroof.advantage.receiver

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import com.obtalor.baseutils.bean.LiveChatBean
import com.obtalor.baseutils.bean.SocketBean
import com.obtalor.baseutils.bean.SocketEventBean
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.print.LogUtils
import com.obtalor.baseutils.utils.NetworkUtils
import com.obtalor.oneroof.advantage.MyApplication
import com.obtalor.oneroof.advantage.chat.MsgHelper
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.oneroof.chat.MessagePushBean
import com.obtalor.oneroof.chat.db.SocketPushDbHelper
import com.obtalor.websocket.WebSocketUtil
import java.lang.reflect.Type

class MessageService : Service() {

    /**
     * Every host opened since the last close, so closeAllSockets can destroy each connection even
     * if the configured host has changed since.
     */
    private var socketHosts: MutableList<String> = ArrayList()

    private val binder = LocalBinder()

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only a change from unavailable to available reconnects; repeated available
            // broadcasts, including the one delivered on registration, leave the socket alone.
            if (!NetworkUtils.isNetworkAvailableForZhou(context)) {
                networkUp = false
                LogUtils.logChat("createSocket 网络不可用")
            } else {
                if (!networkUp) {
                    refreshWebSocketHost()
                    networkUp = true
                    LogUtils.logChat("createSocket 网络重连")
                }
            }
        }
    }

    /**
     * Starts true so the socket opened in onCreate is not replaced straight away; an offline
     * broadcast then an online one sets false, then refreshes once and sets true.
     */
    private var networkUp = true

    /**
     * 关闭所有的socket
     */
    private fun closeAllSockets() {
        for (host in socketHosts) {
            WebSocketUtil.instance.destroy(host)
        }
        socketHosts.clear()
    }

    /**
     * 开启socket连接
     */
    private fun openSocket() {
        val host = MyApplication.getInstance().socketHost
        WebSocketUtil.instance.connect(host, MessageServiceSocketListener(host, this))
        socketHosts.add(host)
    }


    fun messageArrived(text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        // A null parse result drops the whole frame; each bean is then tested against every type
        // below, and unknown types are ignored.
        val socketBeans: List<SocketBean<*>>? = HouGardenHttpUtils.getBean(text, SocketBeanListTypeToken().type, false)
        if (socketBeans != null) {
            for (bean in socketBeans) {
                if (TextUtils.equals("mail", bean.getType())) {
                    val socketMessageBean: ChatBean? = HouGardenHttpUtils.getBean(bean.getData(), ChatBean::class.java, false)
                    if (socketMessageBean != null) {
                        MsgHelper.getInstance().onMessageArrived(socketMessageBean.conversationId, socketMessageBean)
                    }
                }
                if (TextUtils.equals("in_app_message", bean.getType())) {
                    val pushBean: MessagePushBean? = HouGardenHttpUtils.getBean(bean.getData(), MessagePushBean::class.java, false);
                    if (pushBean != null) {
                        // The push id lives on the envelope, so it is copied onto the parsed data
                        // before the push is stored and then passed to MsgHelper.
                        pushBean.pushId = bean.getPush_id()
                        SocketPushDbHelper.add(pushBean)
                        MsgHelper.getInstance().onMessagePush(pushBean)
                    }
                }
                if (TextUtils.equals("chat_room_message", bean.getType()) || TextUtils.equals("chat_room_system_message", bean.getType())) {
                    // Unlike the other types, the whole envelope is serialised again with Gson and
                    // parsed, because LiveChatBean reads the room id from its nested data.
                    val liveChatBean: LiveChatBean? = HouGardenHttpUtils.getBean(MyApplication.getInstance().getGson().toJson(bean), LiveChatBean::class.java as Type, false);
                    if (liveChatBean != null) {
                        MsgHelper.getInstance().onChatRoomMessageArrived(liveChatBean.data?.chatRoomId, liveChatBean)
                    }
                }
                if (TextUtils.equals("event", bean.getType())) {
                    val eventBean: SocketEventBean? = HouGardenHttpUtils.getBean(bean.getData(), SocketEventBean::class.java, false)
                    if (eventBean != null) {
                        MsgHelper.getInstance().onEventMessageArrived(eventBean)
                    }
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        openSocket()
        registerReceiver(broadcastReceiver, IntentFilter().also {
            it.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        closeAllSockets()
        unregisterReceiver(broadcastReceiver)
        LogUtils.logChat("createSocket onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        return Service.START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    fun refreshWebSocketHost() {
        LogUtils.logChat("createSocket refreshWebSocketHost")
        // Closing first means a reconnect never leaves the old connection running beside the new
        // one.
        closeAllSockets()
        openSocket()
    }

    /**
     * Gives in-process clients that bind to the service a direct reference to it.
     */
    inner class LocalBinder : Binder() {
        val service: MessageService
            get() = this@MessageService
    }

}
