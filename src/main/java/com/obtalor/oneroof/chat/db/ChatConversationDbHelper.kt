/*
 * Keeps a per-user local table of chat conversations, where each row holds the conversation id, a
 * sort date and the whole RecentContactBean serialized as JSON. Every read and write is scoped to
 * the current UserConfig user id, and each method returns empty or does nothing when that id is
 * empty. addConversation and conversationUpdate act as an insert-or-update pair, each handing off
 * to the other depending on whether the row exists. Inserts notify MsgHelper, as do
 * conversationRead and the message-based update, but the plain update path writes without
 * notifying.
 */
package com.obtalor.oneroof.chat.db

import android.content.ContentValues
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.advantage.MyApplication
import com.obtalor.oneroof.advantage.chat.MsgHelper
import com.obtalor.oneroof.advantage.chat.db.ChatConversationDb
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.oneroof.chat.RecentContactBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import org.litepal.LitePal

object ChatConversationDbHelper {

    // 新增一条会话数据
    fun addConversation(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserConfig.getUserData().userId) || bean == null) return
        // An existing row is rewritten rather than inserted again; a fresh insert stores updateAt
        // as the sort date.
        if (isExistConversation(bean.id)) {
            conversationUpdate(bean)
        } else {
            val conv = ChatConversationDb(
                UserConfig.getUserData().userId,
                bean.id,
                bean.updateAt,
                MyApplication.getInstance().gson.toJson(bean)
            )
            conv.save()
            // Only inserts notify observers here; the update branch above does not.
            MsgHelper.getInstance().onConversationChange(bean.id, bean)
        }
    }

    // 获取一个会话的详细信息
    fun conversationDetails(conversationId: String): RecentContactBean? {
        if (TextUtils.isEmpty(UserConfig.getUserData().userId)) return null
        val conversationDb =
            LitePal
                .where("userId = ? and conversationId = ?", UserConfig.getUserData().userId, conversationId)
                .findFirst(ChatConversationDb::class.java)
                ?: return null

        // The stored JSON is the only source of the bean's fields; the date column is not read
        // back.
        return HouGardenHttpUtils.getBean<RecentContactBean>(
            conversationDb.conversationJson,
            object : TypeToken<RecentContactBean>() {}.type,
            false
        )
    }

    // 获取会话列表
    fun conversationList(): List<RecentContactBean> {
        val list: MutableList<RecentContactBean> = ArrayList()
        if (TextUtils.isEmpty(UserConfig.getUserData().userId)) return list
        // Newest first by the msgDate column, which conversationUpdate fills from the last
        // message's time when there is one.
        val conversationDbList =
            LitePal
                .where("userId = ?", UserConfig.getUserData().userId)
                .order("msgDate desc")
                .find(ChatConversationDb::class.java)
        for (conversationDb in conversationDbList) {
            val bean: RecentContactBean? = HouGardenHttpUtils.getBean<RecentContactBean>(
                conversationDb.conversationJson,
                object : TypeToken<RecentContactBean>() {}.type,
                false
            )
            // Rows whose JSON yields null are dropped, so the list can be shorter than the row
            // count.
            if (bean != null) list.add(bean) // 根据Json串获取RecentContactBean对象
        }
        return list
    }

    // 更新会话列表
    // 不存在会插入新的，存在会更新
    fun conversationListUpdate(list: List<RecentContactBean>) {
        // Written before returning, so a caller that reads the list back sees these rows, and
        // observers hear of new rows on the caller's (main) thread.
        run {
            // Each item goes through the insert-or-update pair, so existing rows are overwritten
            // without notice, while new ones notify through addConversation.
            for (conversationBean in list) {
                conversationUpdate(conversationBean)
            }
        }
    }

    // 会话已读
    fun conversationRead(conversationId: String) {
        if (TextUtils.isEmpty(UserConfig.getUserData().userId)) return
        val bean: RecentContactBean? = conversationDetails(conversationId)
        if (bean != null) {
            // Only the count is cleared; the explicit notice after the write is needed because the
            // update path itself does not notify.
            bean.unreadCount = 0
            conversationUpdate(bean)
            MsgHelper.getInstance().onConversationChange(conversationId, bean)
        }
    }

    // 更新一条会话数据
    fun conversationUpdate(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserConfig.getUserData().userId) || bean == null) return

        // Example: a lastMail with createAt "1700" and an updateAt of "1600" stores msgDate
        // "1700"; with no lastMail or a null createAt, "1600" is stored.
        if (isExistConversation(bean.id)) {
            val values = ContentValues()
            val msgDate: String = bean.lastMail?.createAt ?: bean.updateAt
            values.put("msgDate", msgDate)
            values.put(
                "conversationJson",
                MyApplication.getInstance().gson.toJson(bean)
            )
            LitePal.updateAll(
                ChatConversationDb::class.java, values, "userId = ? and conversationId = ?",
                UserConfig.getUserData().userId, bean.id
            )
        } else {
            // Hands back to addConversation, which checks existence again and then inserts.
            addConversation(bean)
        }
    }

    // 该会话是否存在
    fun isExistConversation(conversationId: String): Boolean {
        // An empty conversation id counts as absent, so callers take the insert path.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(UserConfig.getUserData().userId)) return false
        return LitePal
            .isExist(
                ChatConversationDb::class.java, "userId = ? and conversationId = ?",
                UserConfig.getUserData().userId, conversationId
            )
    }

    // 根据消息更新会话
    // true 该会话不存在会主动创建
    fun conversationUpdate(
        conversationId: String,
        chatBean: ChatBean?,
        isArrivedMsg: Boolean
    ) {
        if (chatBean == null) return

        // A message arriving for an unknown conversation builds the conversation from the message
        // and inserts it, which notifies; nothing below runs for it.
        if (isArrivedMsg && !isExistConversation(conversationId)) { // 收到消息且本地没有该会话
            addConversation(
                chatBean.createRecentContactBean()
            )
            return
        }

        // A sent message for a conversation not stored locally is dropped here.
        val conversation = conversationDetails(conversationId) ?: return
        // A null message time gives an empty updateAt, and because lastMail carries the same null
        // time, the stored sort date is also empty.
        conversation.updateAt = (chatBean.createAt ?: "")
        conversation.lastMail = chatBean

        // Only arriving messages raise the unread count; sent ones just move the last message and
        // date.
        if (isArrivedMsg) conversation.unreadCount++

        conversationUpdate(conversation)
        MsgHelper.getInstance().onConversationChange(conversationId, conversation)
    }
}
