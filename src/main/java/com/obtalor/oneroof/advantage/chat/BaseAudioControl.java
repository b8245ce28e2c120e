package com.obtalor.oneroof.advantage.chat;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obtalor.audiorecorder.player.AudioPlayer;
import com.obtalor.audiorecorder.player.Playable;

/**
 * Plays one audio item at a time and reports it to an AudioControlListener: ready, progress and
 * end (which also follows a stop, an error or a newer item taking over). Subclasses turn their
 * item type T into a Playable.
 */
public abstract class BaseAudioControl<T> {

    protected final Context context;
    /** When true, starting the item that is already playing stops it instead of restarting it. */
    private final boolean toggleOnRepeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected AudioPlayer audioPlayer;
    protected Playable currentPlayable;
    protected AudioControlListener audioControlListener;
    private Runnable pendingStart;

    protected BaseAudioControl(Context context, boolean toggleOnRepeat) {
        this.context = context;
        this.toggleOnRepeat = toggleOnRepeat;
    }

    public abstract T getPlayingAudio();

    /** Plays {@code msg} after {@code delay} ms on the AudioManager stream {@code audioStreamType}. */
    public abstract void startPlayAudioDelay(long delay, T msg, AudioControlListener listener, int audioStreamType);

    /** Same, on the music stream. */
    public void startPlayAudioDelay(int delay, T msg, AudioControlListener listener) {
        startPlayAudioDelay((long) delay, msg, listener, AudioManager.STREAM_MUSIC);
    }

    public boolean isPlayingAudio() {
        return currentPlayable != null;
    }

    /**
     * Starts {@code playable} after {@code delay} ms. If something is playing, it is stopped when
     * {@code stopCurrent} is set (otherwise nothing starts); see toggleOnRepeat for the same item.
     */
    protected boolean startAudio(Playable playable, AudioControlListener listener, final int audioStreamType,
                                 boolean stopCurrent, long delay) {
        if (playable == null || TextUtils.isEmpty(playable.getPath())) return false;
        if (isPlayingAudio()) {
            if (!stopCurrent) return false;
            boolean same = currentPlayable.isAudioEqual(playable);
            stopAudio();
            if (same && toggleOnRepeat) return false;
        }
        currentPlayable = playable;
        audioPlayer = new AudioPlayer(playable.getPath());
        setupPlayListener(playable, listener);
        final AudioPlayer player = audioPlayer;
        pendingStart = new Runnable() {
            @Override
            public void run() {
                pendingStart = null;
                if (audioPlayer == player) player.start(audioStreamType);
            }
        };
        handler.postDelayed(pendingStart, Math.max(0, delay));
        return true;
    }

    protected void setupPlayListener(Playable playable, AudioControlListener listener) {
        audioControlListener = listener;
        BasePlayerListener playerListener = new BasePlayerListener(audioPlayer, playable);
        playerListener.setAudioControlListener(listener);
        audioPlayer.setOnPlayListener(playerListener);
    }

    /** Hook run when an item plays to its end, before the listener hears onEndPlay. */
    protected void onPlayComplete() {
    }

    /** Forgets the current item and player (releasing it silently). */
    protected void resetAudioControl() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        if (audioPlayer != null) {
            audioPlayer.setOnPlayListener(null);
            audioPlayer.stop();
        }
        audioPlayer = null;
        currentPlayable = null;
        audioControlListener = null;
    }

    /** Stops the current item; its listener hears onEndPlay. */
    public void stopAudio() {
        if (audioPlayer == null) return;
        AudioPlayer player = audioPlayer;
        // A started player reports onInterrupt, which resets and ends through the listener; one
        // still waiting for its delay is ended here.
        player.stop();
        if (audioPlayer == player) {
            Playable playable = currentPlayable;
            AudioControlListener listener = audioControlListener;
            resetAudioControl();
            if (listener != null) listener.onEndPlay(playable);
        }
    }

    public interface AudioControlListener {
        void onAudioControllerReady(Playable playable);

        void updatePlayingProgress(Playable playable, long curPosition);

        void onEndPlay(Playable playable);
    }

    /** Forwards one player's events, and ignores them once that player is no longer current. */
    public class BasePlayerListener implements AudioPlayer.OnPlayListener {

        protected final AudioPlayer listenerPlayingAudioPlayer;
        protected final Playable listenerPlayingPlayable;
        protected AudioControlListener controlListener;

        public BasePlayerListener(AudioPlayer playingAudioPlayer, Playable playingPlayable) {
            this.listenerPlayingAudioPlayer = playingAudioPlayer;
            this.listenerPlayingPlayable = playingPlayable;
        }

        public void setAudioControlListener(AudioControlListener listener) {
            this.controlListener = listener;
        }

        public boolean isPlayerValid() {
            return audioPlayer != null && audioPlayer == listenerPlayingAudioPlayer;
        }

        @Override
        public void onPrepared() {
            if (isPlayerValid() && controlListener != null) {
                controlListener.onAudioControllerReady(listenerPlayingPlayable);
            }
        }

        @Override
        public void onCompletion() {
            if (!isPlayerValid()) return;
            onPlayComplete();
            end();
        }

        @Override
        public void onInterrupt() {
            if (isPlayerValid()) end();
        }

        @Override
        public void onError(String error) {
            if (isPlayerValid()) end();
        }

        @Override
        public void onPlaying(long curPosition) {
            if (isPlayerValid() && controlListener != null) {
                controlListener.updatePlayingProgress(listenerPlayingPlayable, curPosition);
            }
        }

        private void end() {
            resetAudioControl();
            if (controlListener != null) controlListener.onEndPlay(listenerPlayingPlayable);
        }
    }
}
