/*
 * Wire values of the message type field that chat messages carry and that other code compares
 * against.
 */
package com.obtalor.oneroof.advantage.chat;

public class ChatMsgType {
    public static final String CHAT_MSG_TYPE_TIPS = "tips";
    public static final String CHAT_MSG_TYPE_TEXT = "text";
    public static final String CHAT_MSG_TYPE_IMAGE = "image";
    /**
     * Voice messages use the value "audio", which the audio control checks for.
     */
    public static final String CHAT_MSG_TYPE_VOICE = "audio";
    public static final String CHAT_MSG_TYPE_CUSTOM = "custom";
    public static final String CHAT_MSG_TYPE_CUSTOM_HOUSE = "100";
}
