/*
 * Holds one chat message read from JSON via Gson field names, and derives what the chat list and
 * recent-conversation screens show. getItemType picks a row kind from the type string and from
 * isReceivedMessage, which compares the sender id with the logged-in user's id. getIntro gives a
 * one-line summary from string resources. createRecentContactBean wraps the message as a
 * recent-conversation entry. Custom payloads are read back through getCustomBean with a class the
 * caller passes in, and custom type "100" is handled as a house card.
 */
package com.obtalor.oneroof.chat

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.UserInfoBean
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.advantage.chat.ChatItemType
import com.obtalor.uikit.R
import java.io.Serializable

/**
 * 聊天bean
 */
data class ChatBean(
  @SerializedName("create_at")
  var createAt: String?,
  @SerializedName("id")
  var id: String,
  @SerializedName("conversation_id")
  var conversationId: String?,
  @SerializedName("type")
  var type: String,
  @SerializedName("text")
  var text: String?,
  @SerializedName("image")
  var image: String?,
  @SerializedName("update_at")
  var updateAt: String?,
  @SerializedName("audio")
  var audio: Audio?,
  @SerializedName("custom")
  var custom: Custom<*>?,
  @SerializedName("user")
  var user: UserInfoBean?,
  //是否已读
  var msgRead: Boolean? = false,
  //消息状态，默认succ
  var msgStatus: String? = "succ"
) : MultiItemEntity, Serializable {

  /**
   * 根据当前消息生成最近会话
   */
  fun createRecentContactBean(): RecentContactBean {
    // Null createAt, conversationId, updateAt and sender id become empty strings; avatar and
    // nickname stay nullable; the message itself is passed in as this.
    return RecentContactBean(
      user?.avatar,
      createAt ?: "",
      conversationId ?: "",
      user?.nickname,
      false,
      1,
      mutableListOf(user?.id ?: ""),
      updateAt ?: "",
      this,
      null
    )
  }

  /**
   * 将当前的自定义数据转换成指定的model
   */
  @Suppress("UNCHECKED_CAST")
  fun <T> getCustomBean(clazz: Class<T>): T? {
    // The raw custom data goes through HouGardenHttpUtils.getBean with the requested class; a null
    // custom passes null in.
    return HouGardenHttpUtils.getBean(custom?.data, clazz, false) as T?
  }

  /**
   * 获取消息简介 （展示在最近会话界面）
   */
  fun getIntro(): String {
    // Unlike getItemType, this checks neither user nor audio, so an audio message with null audio
    // still gets the voice summary.
    if (TextUtils.equals(type, "text")) {
      //text
      return text ?: ""
    } else if (TextUtils.equals(type, "image")) {
      //图片
      return BaseApplication.getResString(R.string.message_recent_type_image)
    } else if (TextUtils.equals(type, "audio")) {
      //语音
      return BaseApplication.getResString(R.string.message_recent_type_voice)
    } else if (TextUtils.equals(type, "tips")) {
      //提示
      return BaseApplication.getResString(R.string.message_recent_type_tips)
    } else if (TextUtils.equals(type, "custom")) {
      //房产
      if (TextUtils.equals(custom?.type, "100")) {
        return BaseApplication.getResString(R.string.message_recent_type_property)
      }
    }
    // Reached by unknown types and by custom messages whose custom type is not "100".
    return BaseApplication.getResString(R.string.message_recent_type_unknown)
  }

  override fun getItemType(): Int {
      // Checked before the type, so a text message with no user is UNKNOWN even though getIntro
      // still returns its text.
      if (user == null) {
        return ChatItemType.UNKNOWN.ordinal
      }
      if (TextUtils.equals(type, "text")) {
        //文字类型
        return if (isReceivedMessage()) ChatItemType.TEXT_LEFT.ordinal
        else ChatItemType.TEXT_RIGHT.ordinal
      } else if (TextUtils.equals(type, "image")) {
        //图片
        return if (isReceivedMessage()) ChatItemType.IMAGE_LEFT.ordinal
        else ChatItemType.IMAGE_RIGHT.ordinal
      } else if (TextUtils.equals(type, "audio") && audio != null) {
        //语音消息
        return if (isReceivedMessage()) ChatItemType.VOICE_LEFT.ordinal
        else ChatItemType.VOICE_RIGHT.ordinal
      } else if (TextUtils.equals(type, "custom")) {
        //房产
        if (TextUtils.equals(custom?.type, "100")) {
          return if (isReceivedMessage()) ChatItemType.HOUSE_LEFT.ordinal
          else ChatItemType.HOUSE_RIGHT.ordinal
        }
      }
      return ChatItemType.UNKNOWN.ordinal
    }

  /**
   * 是否是别人发送过来的消息
   */
  fun isReceivedMessage(): Boolean {
    // Received means the ids differ: null current user with sender "5" gives true, while both null
    // are equal and give false, which counts as sent by us.
    return !TextUtils.equals(UserConfig.getUserData()?.userId, user?.id)
  }

  /** 音频消息 */
  data class Audio(
    @SerializedName("url")
    var url: String,
    @SerializedName("duration")
    var duration: Long? //音频时长
  ) : Serializable

  /** 自定义消息 */
  data class Custom<T>(
    @SerializedName("type")
    var type: String?, //100=>格式为House
    @SerializedName("data")
    var data: T?
  ) : Serializable {

    /**房产卡片 */
    data class House(
      @SerializedName("houseId")
      var houseId: String? = null,
      @SerializedName("housePic")
      var housePic: String? = null,
      @SerializedName("housePrice")
      var housePrice: String? = null,
      @SerializedName("houseTitle")
      var houseTitle: String? = null,
      @SerializedName("houseAddress")
      var houseAddress: String? = null,
      @SerializedName("bathrooms")
      var bathrooms: String? = null,
      @SerializedName("bedrooms")
      var bedrooms: String? = null,
      @SerializedName("carspaces")
      var carspaces: String? = null
    ) : Serializable

  }

}
