/*
 * Identifiers for the template kinds that pushed messages can use.
 */
package com.obtalor.oneroof.advantage.chat;

public class MessagePushTemplateType {
    public static final String SLIDE = "PUSH_SLIDE"; // 插屏
    public static final String PROMOTE = "PUSH_PROMOTE"; // 主题推送
    public static final String QUESTION = "PUSH_QUESTION"; // 问卷推送
}
