package com.obtalor.baseutils.api

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.UrlsConfig
import com.obtalor.oneroof.chat.ChatBean

/**
 * Chat calls, one per server call like the other api classes: conversations of the logged-in user
 * and their messages. Every send answers the stored ChatBean.
 */
object ChatApi {

    fun recentContacts(clazz: Class<*>, listener: HttpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("chat/conversations"), 0, clazz, listener)
    }

    fun getConversationsDetails(conversationId: String, clazz: Class<*>, listener: HttpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("chat/conversations", conversationId), 0, clazz, listener)
    }

    /** Opens (or finds) the conversation with userId; message, when given, is sent as its first one. */
    fun createConversations(userId: String, message: String?, clazz: Class<*>, listener: HttpListener) {
        val params = hashMapOf("userId" to userId)
        if (message != null) params["message"] = message
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("chat/conversations"), 0, params, clazz, listener)
    }

    /** The page of messages older than msgId (the newest page when msgId is empty). */
    fun getMessage(conversationId: String, msgId: String, clazz: Class<*>, listener: HttpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("chat/conversations/$conversationId/messages", mapOf("before" to msgId)), 0, clazz, listener)
    }

    /** All messages newer than msgId (the newest page when msgId is empty). */
    fun getNewestMessage(conversationId: String, msgId: String, clazz: Class<*>, listener: HttpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("chat/conversations/$conversationId/messages", mapOf("after" to msgId)), 0, clazz, listener)
    }

    fun read(conversationId: String, msgId: String, listener: HttpListener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("chat/conversations", conversationId, "read"), 0, mapOf("msgId" to msgId), listener)
    }

    fun sendTextMessage(toNodeId: String?, content: String?, clazz: Class<*>, listener: HttpListener) {
        send(toNodeId, mapOf("type" to "text", "content" to (content ?: "")), clazz, listener)
    }

    fun sendImageMessage(toNodeId: String?, base64Image: String?, clazz: Class<*>, listener: HttpListener) {
        send(toNodeId, mapOf("type" to "image", "image" to (base64Image ?: "")), clazz, listener)
    }

    fun sendVoiceMessage(toNodeId: String?, base64Audio: String?, duration: String?, clazz: Class<*>, listener: HttpListener) {
        send(toNodeId, mapOf("type" to "voice", "voice" to (base64Audio ?: ""), "duration" to (duration ?: "0")), clazz, listener)
    }

    fun sendCustomMessage(toNodeId: String?, custom: ChatBean.Custom<*>, clazz: Class<*>, listener: HttpListener) {
        val json = BaseApplication.getInstance().gson.toJson(custom)
        send(toNodeId, mapOf("type" to "custom", "custom" to json), clazz, listener)
    }

    /** Every message goes to one conversation (toNodeId is its id). */
    private fun send(toNodeId: String?, params: Map<String, String>, clazz: Class<*>, listener: HttpListener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("chat/messages"), 0, params + ("to" to (toNodeId ?: "")), clazz, listener)
    }
}
