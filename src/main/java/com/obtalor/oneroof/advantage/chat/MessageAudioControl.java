/*
 * Plays voice messages from chat as a single shared instance built on BaseAudioControl. Starting
 * playback wraps the message in AudioMessagePlayable and remembers it as the playing audio only
 * when the base class accepts the start. The listener installed for each clip clears that record
 * on completion, error or interruption. stopAudio clears it too, so getPlayingAudio returns null
 * whenever nothing from this class is playing.
 */
package com.obtalor.oneroof.advantage.chat;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.audiorecorder.player.Playable;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.oneroof.chat.ChatBean;

public class MessageAudioControl extends BaseAudioControl<ChatBean> {

    private static MessageAudioControl instance;

    /**
     * The context argument is not used; the instance is always built from the application
     * instance. The second null check inside the lock stops two threads from both creating one.
     */
    public static MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageAudioControl.class) {
                if (instance == null) {
                    instance = new MessageAudioControl(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private MessageAudioControl(Context context) {
        super(context, true);
    }

    /**
     * The message whose clip is playing, or null; set only after a successful start and cleared by
     * every end path.
     */
    private ChatBean playingAudio = null;

    @Override
    protected void setupPlayListener(Playable audio, final AudioControlListener listener) {
        audioControlListener = listener;
        // Each callback first returns early when isPlayerValid reports false, so events from a
        // player other than the current one change nothing here.
        BasePlayerListener playerListener = new BasePlayerListener(audioPlayer, audio) {

            @Override
            public void onCompletion() {
                if (!isPlayerValid()) {
                    return;
                }
                MessageAudioControl.this.onPlayComplete();
                if (controlListener != null) {
                    controlListener.onEndPlay(MessageAudioControl.this.currentPlayable);
                }
                MessageAudioControl.this.resetAudioControl();
                // Clears the playing message once completion has been reported and the control
                // reset.
                setPlayNext(false, null);
            }

            @Override
            public void onError(String errorInfo) {
                if (!isPlayerValid()) {
                    return;
                }
                super.onError(errorInfo);
                setPlayNext(false, null);
            }

            @Override
            public void onInterrupt() {
                if (!isPlayerValid()) {
                    return;
                }
                super.onInterrupt();
                setPlayNext(false, null);
            }
        };
        playerListener.setAudioControlListener(listener);
        audioPlayer.setOnPlayListener(playerListener);
    }

    /**
     * Returns true for any message whose type is the voice value; no read flag is consulted.
     */
    public boolean isUnreadAudioMessage(ChatBean message) {
        boolean unread;
        unread = TextUtils.equals(message.getType(), ChatMsgType.CHAT_MSG_TYPE_VOICE);
        return unread;
    }

    /**
     * Only the message is kept; passing null clears the playing record.
     */
    public void setPlayNext(boolean playNext, ChatBean message) {
        this.playingAudio = message;
    }

    @Override
    public void stopAudio() {
        super.stopAudio();
        playingAudio = null;
    }

    @Override
    public ChatBean getPlayingAudio() {
        return playingAudio;
    }

    @Override
    public void startPlayAudioDelay(long delay, ChatBean message, AudioControlListener listener, int audioPosition) {
        // startAudio reports whether playback began; on false the previous playing record is left
        // as it was.
        if (startAudio(new AudioMessagePlayable(message), listener, audioPosition, true, delay)) {
            playingAudio = message;
        }
    }

}
