/*
 * Keeps pushed socket messages in a local table so they can be handed out and then hidden. add
 * stores a message as not shown, stamped with the current time. get returns the not-shown ones
 * from the last day, oldest first, and show flags rows by push id so later get calls skip them.
 * Rows are never deleted here; expired ones are only filtered out when read.
 */
package com.obtalor.oneroof.chat.db

import android.content.ContentValues
import android.text.TextUtils

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.advantage.MyApplication
import com.obtalor.oneroof.advantage.chat.db.SocketPushDb
import com.obtalor.oneroof.chat.MessagePushBean

import org.litepal.LitePal

object SocketPushDbHelper {

    // 消息过期时间
    private const val MAX_SAVED_TIME: Long = 86400000

    // 添加一条消息数据
    fun add(bean: MessagePushBean): Boolean {
        val socketPushDb = SocketPushDb()
        socketPushDb.isShowed = false
        socketPushDb.pushId = bean.pushId
        socketPushDb.pushJson = MyApplication.getInstance().gson.toJson(bean)
        socketPushDb.updateTime = System.currentTimeMillis()
        // Returns LitePal's save result, so false means the row was not written.
        return socketPushDb.save()
    }

    // 获取列表
    fun get(): List<MessagePushBean> {
        // Age cutoff: 86,400,000 ms is 24 hours, so a row saved at time t is kept through t +
        // 86,400,000 inclusive and dropped one millisecond later.
        val nowTime: Long = System.currentTimeMillis()
        val list: MutableList<MessagePushBean> = ArrayList()
        // 做获取处理
        val socketPushDbList =
            LitePal
                .where("isShowed = ?", "0")
                .order("updateTime asc")
                .find(SocketPushDb::class.java) ?: return list
        // 过期处理
        val areNoExpiredSocketPushDbList =
            socketPushDbList.filter {
                (it.updateTime + MAX_SAVED_TIME) >= nowTime
            }
        // 过滤列表为列表对象
        for (socketPushDb in areNoExpiredSocketPushDbList) {
            // JSON that does not decode to a MessagePushBean gives null through the safe cast and
            // is skipped.
            val bean: MessagePushBean? = HouGardenHttpUtils.getBean<Any>(
                socketPushDb.pushJson,
                MessagePushBean::class.java,
                false
            ) as? MessagePushBean
            if (bean != null) list.add(bean)
        }
        return list
    }

    // 显示一条数据。若为已读为显示过
    fun show(id: String?) {
        // A null or empty id is ignored; otherwise every row with that push id is marked shown,
        // duplicates included.
        if (TextUtils.isEmpty(id)) return
        val values = ContentValues()
        values.put("isShowed", true)
        LitePal.updateAll(SocketPushDb::class.java, values, "pushId = ?", id)
    }
}
