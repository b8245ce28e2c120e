/*
 * Stores chat messages in a local table, one row per message per user, holding the message id, a
 * date, a send status, a read flag, the conversation id and the whole ChatBean as JSON. Incoming
 * messages enter through onMessageArrived or messageListUpdate with status "succ". Outgoing ones
 * are built by the send methods with a local id and status "send"; sendMessageUpdate then swaps in
 * the server id on success or marks the row "fail". Read and status changes touch only their
 * columns, and messageList copies those columns over the decoded JSON. Unlike the conversation
 * helper, these methods do not check for an empty user id.
 */
package com.obtalor.oneroof.chat.db

import android.content.ContentValues
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.model.UserDataHelper
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.advantage.MyApplication
import com.obtalor.oneroof.advantage.chat.db.ChatMessageDb
import com.obtalor.oneroof.chat.ChatBean

import org.litepal.LitePal

object ChatMessageDbHelper {

    // 消息已存在
    fun isExistMsg(msgId: String): Boolean {
        // An empty id is reported as absent, so messageListUpdate treats such a message as new.
        if (TextUtils.isEmpty(msgId)) return false
        return LitePal
            .isExist(
                ChatMessageDb::class.java,
                "userId = ? and msgId = ?",
                UserConfig.getUserData().userId,
                msgId
            )
    }

    // 删除一条消息
    fun messageDelete(msgId: String) {
        // Matches whatever id the row holds now, so after a successful send the server id must be
        // passed, not the local one.
        LitePal.deleteAll(ChatMessageDb::class.java, "userId = ? and msgId = ?", UserConfig.getUserData().userId, msgId)
    }

    // 获取 200 条消息
    fun messageList(conversationId: String, offset: Int): List<ChatBean> {
        // Oldest first in pages of 200; offset 0 gives messages 1 to 200, and offset 200 gives 201
        // to 400.
        val chatMessageDbList =
            LitePal
                .where(
                    "conversationId = ? and userId = ?",
                    conversationId,
                    UserConfig.getUserData().userId
                )
                .order("msgDate asc")
                .limit(200)
                .offset(offset)
                .find(ChatMessageDb::class.java)

        val list: MutableList<ChatBean> = ArrayList()
        for (chatDb in chatMessageDbList) {
            val bean: ChatBean? =
                HouGardenHttpUtils.getBean<ChatBean>(
                    chatDb.msgJson,
                    object : TypeToken<ChatBean>() {}.type,
                    false
                )
            if (bean != null) {
                // The columns override the JSON because messageRead and the failure branch of
                // sendMessageUpdate change only the columns, leaving older values in the JSON.
                bean.msgRead = chatDb.isMsgRead
                bean.msgStatus = chatDb.msgStatus
                list.add(bean) // 根据Json串获取ChatBean对象
            }
        }
        return list
    }

    // 消息列表修改
    // 不包含的消息自动添加并返回
    fun messageListUpdate(
        conversationId: String,
        list: List<ChatBean>
    ): List<ChatBean> {
        val unSaveMsgList: MutableList<ChatBean> = ArrayList()
        // Existence is checked by message id against the current user's rows; each missing message
        // is saved and returned, so the caller learns which were new.
        val noExistMsgList =
            list.filter { !isExistMsg(it.id) }
        for (bean in noExistMsgList) { // 获取不存在的消息
            onMessageArrived(conversationId, bean)
            unSaveMsgList.add(bean)
        }
        return unSaveMsgList
    }

    // 消息已读
    fun messageRead(msgId: String) {
        val values = ContentValues()
        values.put("msgRead", true)
        LitePal.updateAll(
            ChatMessageDb::class.java, values, "userId = ? and msgId = ?",
            UserConfig.getUserData().userId, msgId
        )
    }

    // 新消息
    fun onMessageArrived(conversationId: String, bean: ChatBean?) {
        if (bean == null) return

        // Audio messages are stored unread and every other type as read; for example, type "text"
        // gives true and "audio" gives false.
        val messageDb = ChatMessageDb(
            bean.id,
            bean.createAt,
            "succ",
            !TextUtils.equals(bean.type, "audio"),
            UserConfig.getUserData().userId,
            conversationId,
            MyApplication.getInstance().gson.toJson(bean)
        )
        messageDb.save()
    }

    // 发送自定义消息
    fun sendCustomMessage(
        conversationId: String,
        custom: ChatBean.Custom<*>
    ): ChatBean {
        // The local id is the millisecond clock and the date is whole seconds as text; for
        // example, 5000123 ms gives id "5000123" and date "5000". The id holds only until
        // sendMessageUpdate replaces it.
        val nowTime: Long = System.currentTimeMillis()
        val nowDate: String = (nowTime / 1000).toString()
        val msgId: String = nowTime.toString()
        val chatBean = ChatBean(
            nowDate,
            msgId,
            conversationId,
            "custom",
            null,
            null,
            nowDate,
            null,
            custom,
            UserDataHelper.getUserData()
        )
        // Saved with status "send" and unread before any network result, so messageList returns it
        // right away.
        val messageDb = ChatMessageDb(
            msgId,
            nowDate,
            "send",
            false,
            UserConfig.getUserData().userId,
            conversationId,
            MyApplication.getInstance().gson.toJson(chatBean)
        )
        messageDb.save()
        return chatBean
    }

    // 发送图片消息
    fun sendImageMessage(conversationId: String, imagePath: String): ChatBean {
        // Same steps as sendCustomMessage with type "image"; the id and date follow the same clock
        // rule.
        val nowTime: Long = System.currentTimeMillis()
        val nowDate: String = (nowTime / 1000).toString()
        val msgId: String = nowTime.toString()
        val chatBean = ChatBean(
            nowDate,
            msgId,
            conversationId,
            "image",
            null,
            imagePath,
            nowDate,
            null,
            null,
            UserDataHelper.getUserData()
        )
        val messageDb = ChatMessageDb(
            msgId,
            nowDate,
            "send",
            false,
            UserConfig.getUserData().userId,
            conversationId,
            MyApplication.getInstance().gson.toJson(chatBean)
        )
        messageDb.save()
        return chatBean
    }

    // 消息发送的修改
    fun sendMessageUpdate(msgId: String, succeed: Boolean, bean: ChatBean?) {
        if (succeed) { // 成功
            // A success without the server bean leaves the row unchanged, still "send" under the
            // local id.
            if (bean != null) {
                val values = ContentValues()
                // The key column itself changes here, so later lookups by the local msgId find
                // nothing.
                values.put("msgId", bean.id) // 替换成相对应的服务器消息ID
                values.put("msgDate", bean.createAt) // 赋值服务器的时间
                values.put("msgJson", MyApplication.getInstance().gson.toJson(bean))
                values.put("msgStatus", "succ") // 发送成功
                LitePal.updateAll(
                    ChatMessageDb::class.java, values,
                    "userId = ? and msgId = ?", UserConfig.getUserData().userId, msgId
                )
            }
        } else { // 失败
            // A failed row keeps its local id and JSON, so it can still be found by the id the
            // send method returned.
            val values = ContentValues()
            values.put("msgStatus", "fail") // 发送失败
            LitePal.updateAll(
                ChatMessageDb::class.java, values,
                "userId = ? and msgId = ?", UserConfig.getUserData().userId, msgId
            )
        }
    }

    // 发送文字消息
    fun sendTextMessage(conversationId: String, text: String): ChatBean {
        // Same id and date rule as the other send methods; the text is stored only inside the
        // JSON.
        val nowTime: Long = System.currentTimeMillis()
        val nowDate: String = (nowTime / 1000).toString()
        val msgId: String = nowTime.toString()
        val chatBean = ChatBean(
            nowDate,
            msgId,
            conversationId,
            "text",
            text,
            null,
            nowDate,
            null,
            null,
            UserDataHelper.getUserData()
        )
        val messageDb = ChatMessageDb(
            msgId,
            nowDate,
            "send",
            false,
            UserConfig.getUserData().userId,
            conversationId,
            MyApplication.getInstance().gson.toJson(chatBean)
        )
        messageDb.save()
        return chatBean
    }

    // 发送音频消息
    fun sendVoiceMessage(
        conversationId: String,
        audioPath: String,
        duration: String
    ): ChatBean {
        val nowTime: Long = System.currentTimeMillis()
        val nowDate: String = (nowTime / 1000).toString()
        val msgId: String = nowTime.toString()
        // A duration that is not a whole number, such as "3.5" or "", becomes a null length
        // instead of throwing.
        val chatBean = ChatBean(
            nowDate,
            msgId,
            conversationId,
            "audio",
            null,
            null,
            nowDate,
            ChatBean.Audio(audioPath, duration.toLongOrNull()),
            null,
            UserDataHelper.getUserData()
        )
        // Stored unread like every sent message; incoming audio is likewise stored unread by
        // onMessageArrived.
        val messageDb = ChatMessageDb(
            msgId,
            nowDate,
            "send",
            false,
            UserConfig.getUserData().userId,
            conversationId,
            MyApplication.getInstance().gson.toJson(chatBean)
        )
        messageDb.save()
        return chatBean
    }
}
