package com.obtalor.oneroof.chat

import com.google.gson.annotations.SerializedName

/**
 * 最近会话 (a conversation in the recent list). userIds holds the other participant(s); userId is
 * the first of them, or "" when there is none.
 */
data class RecentContactBean(
  var avatar: String?,
  @SerializedName("create_at")
  var createAt: String,
  var id: String,
  var name: String?,
  @SerializedName("is_support")
  var isSupport: Boolean,
  @SerializedName("unread_count")
  var unreadCount: Int,
  @SerializedName("user_ids")
  var userIds: MutableList<String>?,
  @SerializedName("update_at")
  var updateAt: String,
  @SerializedName("last_mail")
  var lastMail: ChatBean?,
  @SerializedName("last_read_at")
  var lastReadAt: String?
) {

  val userId: String
    get() = userIds?.firstOrNull() ?: ""
}
