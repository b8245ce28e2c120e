/*
 * The owner forwards the button's touch events to onPressToSpeakBtnTouch. Down starts the
 * VoiceRecorder on a new file and schedules maxTimeReached; move switches the hint by finger
 * height; up finishes or cancels; a cancelled gesture discards. finish and cancel both remove the
 * pending timer and hide the view, so whichever of timer and release comes second finds nothing
 * recording and does nothing more. The callback passed with each event is kept for the timer.
 */
package com.obtalor.audiorecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.audiorecorder.core.VoiceRecorder;
import com.obtalor.audiorecorder.utils.PathUtil;

import java.io.File;

/**
 * Press-to-speak overlay. It records while the button is held and is shown only then: "Slide up
 * to cancel", or "Release to cancel" (red) once the finger is above the button. Releasing on the
 * button, or reaching VoiceRecorder.audioRecordMaxTime, hands the file and its length to the
 * callback; releasing above it throws the recording away.
 */
public class VoiceRecorderView extends LinearLayout {

    /**
     * One recorder for every press; its start discards a recording that was never finished.
     */
    private final VoiceRecorder voiceRecorder = new VoiceRecorder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView hintView;
    private final GradientDrawable background = new GradientDrawable();
    private EaseVoiceRecorderCallback callback;

    /**
     * Fires after the longest allowed time, e.g. 60 s gives 60000 ms, and finishes as a release on
     * the button would.
     */
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            finish(callback);
        }
    };

    public VoiceRecorderView(Context context) {
        this(context, null);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes are in dp scaled by density: at density 2 the padding is 32 px, the corners 16 px
        // and the microphone 112 by 128 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        background.setCornerRadius(8 * density);
        setBackground(background);
        addView(new MicView(context), new LayoutParams((int) (56 * density), (int) (64 * density)));
        hintView = new TextView(context);
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(pad / 2, pad / 2, pad / 2, pad / 4);
        addView(hintView);
        showCancelState(false);
        setVisibility(GONE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        this.callback = callback;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                File dir = PathUtil.getInstance().getVoicePath();
                // Used when PathUtil.createDirs has not run; VoiceRecorder.start makes the missing
                // directories.
                if (dir == null) dir = new File(getContext().getFilesDir(), "chat/voice");
                String path = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getPath();
                // When start fails the view stays hidden and no timer is set, yet the event is
                // still consumed; the later up or cancel finds nothing recording and does nothing.
                if (voiceRecorder.start(path)) {
                    showCancelState(false);
                    setVisibility(VISIBLE);
                    handler.postDelayed(maxTimeReached, VoiceRecorder.audioRecordMaxTime * 1000L);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // y is relative to the button, so a negative value means the finger is above its
                // top edge.
                if (voiceRecorder.isRecording()) showCancelState(event.getY() < 0);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // The same test as the move case, so the outcome matches the last hint shown.
                if (event.getY() < 0) {
                    cancel();
                } else {
                    finish(callback);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away, so the recording is thrown away whatever the finger
                // position.
                v.setPressed(false);
                cancel();
                return true;
        }
        return false;
    }

    /** Stops and, when the recorder stopped cleanly (0 s or more), reports the file. */
    private void finish(EaseVoiceRecorderCallback callback) {
        // Removing the timer first keeps it from finishing a second time; the view is hidden even
        // when nothing records.
        handler.removeCallbacks(maxTimeReached);
        setVisibility(GONE);
        if (!voiceRecorder.isRecording()) return;
        int seconds = voiceRecorder.stop();
        // stop gives -1 on failure, which is not reported, while 0 is: a press held 0.7 s reports
        // 0 seconds, one held 2.7 s reports 2.
        if (seconds >= 0 && callback != null) {
            callback.onVoiceRecordComplete(voiceRecorder.getPath(), seconds);
        }
    }

    private void cancel() {
        handler.removeCallbacks(maxTimeReached);
        setVisibility(GONE);
        voiceRecorder.discard();
    }

    private void showCancelState(boolean cancel) {
        hintView.setText(cancel ? "Release to cancel" : "Slide up to cancel");
        background.setColor(cancel ? 0xCCD0021B : 0xCC000000);
    }

    /** A white microphone: capsule, holder arc and stand. */
    private static class MicView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        MicView(Context context) {
            super(context);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every coordinate is a fraction of the view size, so the drawing scales with its
            // layout; the arc sweeps 0 to 180 degrees, which with y pointing down is the lower
            // half, the holder under the capsule.
            float w = getWidth();
            float h = getHeight();
            paint.setStyle(Paint.Style.FILL);
            rect.set(w * 0.35f, h * 0.05f, w * 0.65f, h * 0.6f);
            canvas.drawRoundRect(rect, w * 0.15f, w * 0.15f, paint);
            paint.setStyle(Paint.Style.STROKE);
            rect.set(w * 0.22f, h * 0.3f, w * 0.78f, h * 0.75f);
            canvas.drawArc(rect, 0, 180, false, paint);
            canvas.drawLine(w / 2, h * 0.75f, w / 2, h * 0.92f, paint);
            canvas.drawLine(w * 0.35f, h * 0.92f, w * 0.65f, h * 0.92f, paint);
        }
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
