/*
 * Models one live chat room event that Gson fills from the JSON fields "type" and "data", and
 * gives it an adapter view type through MultiItemEntity. getItemType picks that view type from the
 * type string, but only when data is present. Data carries the room, level, message text and
 * sender, and User turns a missing role into an empty label.
 */
package com.obtalor.baseutils.bean

import android.text.TextUtils

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LiveChatBean (
        @SerializedName("data")
        var data: Data?,
        @SerializedName("type")
        var type: String
):MultiItemEntity, Serializable{
    /**
     * A null data always gives 0; otherwise each of the three known type strings gives 1, 2 or 3.
     * For example, "chat_room_notice" with data gives 3, while an unknown or null type gives 0,
     * since TextUtils.equals accepts null.
     */
    override fun getItemType(): Int {
        return if (data!=null) {
            if (TextUtils.equals(type, "chat_room_system_message")) {
                1
            } else if (TextUtils.equals(type, "chat_room_message")) {
                2
            } else if (TextUtils.equals(type, "chat_room_notice")) {
                3
            } else {
                0
            }
        } else {
            0
        }
    }

    data class Data (
            @SerializedName("chat_room_id")
            var chatRoomId: String?,
            @SerializedName("level")
            var level: String?,
            @SerializedName("message")
            var message: String?,
            @SerializedName("user")
            var user: User?
    ){
        data class User(
                @SerializedName("avatar")
                var avatar: String?,
                @SerializedName("id")
                var id: String?,
                @SerializedName("nickname")
                var nickname: String?,
                @SerializedName("role")
                var role: String?
        ){
            /**
             * A null role becomes "", so callers always get a non-null String to show.
             */
            fun getRoleLabel(): String {
                return when(role){
                    null -> ""
                    else -> role!!
                }
            }
        }
    }
}
