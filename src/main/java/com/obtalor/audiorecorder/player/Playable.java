package com.obtalor.audiorecorder.player;

/**
 * Something the audio player can play.
 */
public interface Playable {

    /** Length in milliseconds. */
    long getDuration();

    /** File path or URL. */
    String getPath();

    boolean isAudioEqual(Playable other);
}
