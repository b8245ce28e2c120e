package com.obtalor.oneroof.chat

/**
 * An in-app push received over the websocket. pushId comes from the socket item, not from the
 * push data, and is filled in after parsing.
 */
class MessagePushBean {
  var pushId: String? = null
}
