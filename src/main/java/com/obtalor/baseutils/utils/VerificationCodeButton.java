/*
 * Provides a text button that runs a callback on click while enabled. setCountDown locks the
 * button and shows the remaining seconds for 120 seconds, then restores the idle text. The end
 * time is stored as an elapsedRealtime deadline. Detaching cancels the timer, and attaching again
 * restarts it for whatever time remains.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public class VerificationCodeButton extends AppCompatTextView {

    private String idleText = BaseApplication.getResString(R.string.join_get_code);
    private int countDownSeconds = 120;
    private onClick clickCallback;
    /**
     * Gates only the click callback. The overridden setEnabled sets just this flag, so the view
     * keeps receiving clicks.
     */
    boolean enabled = true;
    private CountDownTimer timer;
    /**
     * elapsedRealtime deadline of the running countdown, or 0 when none is active.
     */
    private long countDownEnd;

    public VerificationCodeButton(Context context) {
        this(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pd = ScreenUtil.getPxByDp(5);
        setPadding(3 * pd, pd, 3 * pd, pd);
        setText(idleText);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) notifyClick(VerificationCodeButton.this);
            }
        });
    }

    static void notifyClick(VerificationCodeButton btn) {
        if (btn.clickCallback != null) {
            btn.clickCallback.onClick();
        }
    }

    public interface onClick {
        void onClick();
    }

    public void setTv(String txt) {
        this.idleText = txt;
        setText(this.idleText);
    }

    public void setCountDown() {
        enabled = false;
        countDownEnd = SystemClock.elapsedRealtime() + 1000L * countDownSeconds;
        startTimer(1000L * countDownSeconds);
    }

    private void startTimer(long millis) {
        if (timer != null) timer.cancel();
        // Ticks every millisecond. Integer division shows whole seconds, so 119999 ms displays as
        // "119s".
        timer = new CountDownTimer(millis, 1) {
            @Override
            public void onTick(long mSecondUntilFinished) {
                VerificationCodeButton.this.setText(mSecondUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                VerificationCodeButton.this.setText(idleText);
                enabled = true;
                countDownEnd = 0;
            }
        };
        timer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a countdown that was interrupted by detaching. If the deadline has already
        // passed, the timer gets 0 ms and finishes at once, restoring the idle text.
        if (countDownEnd != 0) startTimer(Math.max(0, countDownEnd - SystemClock.elapsedRealtime()));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnClick(onClick runnable) {
        this.clickCallback = runnable;
    }
}
