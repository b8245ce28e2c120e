/*
 * Row kinds for the chat list, each split into left and right sides.
 */
package com.obtalor.oneroof.advantage.chat;

public enum ChatItemType {
    TEXT_LEFT, TEXT_RIGHT,
    IMAGE_LEFT, IMAGE_RIGHT,
    VOICE_LEFT, VOICE_RIGHT,
    HOUSE_LEFT, HOUSE_RIGHT,
    UNKNOWN
}
