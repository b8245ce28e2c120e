/*
 * Wraps a chat message so the audio player can play its voice clip, taking the playback path and
 * length from the message's audio and matching clips by URL.
 */
package com.obtalor.oneroof.advantage.chat;

import android.text.TextUtils;

import com.obtalor.audiorecorder.player.Playable;
import com.obtalor.oneroof.chat.ChatBean;

public class AudioMessagePlayable implements Playable {

    private ChatBean message;

    public AudioMessagePlayable(ChatBean message) {
        this.message = message;
    }

    public ChatBean getMessage() {
        return message;
    }

    @Override
    public long getDuration() {
        // Scales the stored duration by 1000, so 4 becomes 4000; the 1000L literal makes the
        // product a long before it is returned.
        return message.getAudio().getDuration() * 1000L;
    }

    @Override
    public String getPath() {
        return message.getAudio().getUrl();
    }

    @Override
    public boolean isAudioEqual(Playable other) {
        // Two playables count as the same clip when their paths match; TextUtils.equals also
        // treats two null URLs as equal.
        return TextUtils.equals(other.getPath(), this.message.getAudio().getUrl());
    }
}
