/*
 * Each start replaces the stored mediaPlayer with a fresh one that prepares asynchronously. Its
 * prepared, completion and error callbacks act only while it is still the stored player. Once
 * prepared, the progress runnable reposts itself on the handler until release removes it. release
 * is the only method that clears mediaPlayer and ends the ticks, and start, stop, completion and
 * error all pass through it.
 */
package com.obtalor.audiorecorder.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one file or URL with MediaPlayer and reports preparation, progress (every 500 ms),
 * completion, errors and stops to its listener.
 */
public class AudioPlayer {

    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Bound to the main looper, so progress ticks and the onPlaying calls they make run on the
     * main thread whichever thread called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String path;
    private MediaPlayer mediaPlayer;
    private OnPlayListener listener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) return;
            if (listener != null) listener.onPlaying(getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AudioPlayer(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /** Prepares asynchronously and plays on the given AudioManager stream. */
    @SuppressWarnings("deprecation")
    public void start(int streamType) {
        // Releasing first stops any earlier player and its ticks before the new one takes the
        // field.
        release();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioStreamType(streamType);
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A player replaced by a later start, or released (field null), fails this
                    // check, so its late callbacks do nothing.
                    if (mediaPlayer != player) return;
                    player.start();
                    if (listener != null) listener.onPrepared();
                    handler.post(progress);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != player) return;
                    // Released before notifying, so isPlaying and getCurrentPosition already
                    // report false and 0 inside the listener.
                    release();
                    if (listener != null) listener.onCompletion();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mediaPlayer != player) return true;
                    release();
                    if (listener != null) listener.onError("MediaPlayer error " + what + "/" + extra);
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource can throw, for example on an unreadable path; String.valueOf turns a
            // null message into the text null.
            release();
            if (listener != null) listener.onError(String.valueOf(e.getMessage()));
        }
    }

    /** Stops playback; the listener hears onInterrupt if something was loaded. */
    public void stop() {
        // Read before release clears the field, so an idle player stops without calling
        // onInterrupt.
        boolean active = mediaPlayer != null;
        release();
        if (active && listener != null) listener.onInterrupt();
    }

    public boolean isPlaying() {
        // MediaPlayer throws IllegalStateException when queried in some states, such as after an
        // error; that counts as not playing.
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public long getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // Cleared before stopping, so callbacks this player still delivers fail the identity
            // check in start; stop throws on a player that was never prepared, and release must
            // run anyway.
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
    }

    public interface OnPlayListener {
        void onPrepared();

        void onCompletion();

        void onInterrupt();

        void onError(String error);

        void onPlaying(long curPosition);
    }
}
