/*
 * Toggle switch drawn in code; the state is held in on and the knob position in progress. setOn
 * records the state and moves progress to 0 or 1, either at once or through a 200ms animator that
 * redraws on each step. A click calls setOn with animation and then the listener, while direct
 * setOn calls notify no one. onDraw reads progress to place the knob and pick the track color.
 */
package com.obtalor.baseutils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS-style toggle drawn in code: a rounded track and a round knob. A click flips it and tells
 * the listener; setOn from code does not.
 */
public class ShSwitchView extends View {

    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    /** Knob position: 0 is off (left), 1 is on (right). */
    private float progress;
    private ValueAnimator animator;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOn updates on right away, so the listener gets the new state while the knob
                // is still moving.
                setOn(!on, true);
                if (listener != null) listener.onSwitchStateChange(on);
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on, boolean animated) {
        this.on = on;
        // A running animation is cancelled first; otherwise two animators would both write
        // progress.
        if (animator != null) animator.cancel();
        float target = on ? 1f : 0f;
        if (animated) {
            // Starting from the current progress rather than the end value lets a quick second
            // click reverse smoothly from midway.
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 51dp by 31dp unless the parent gives an exact or smaller size.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = rect.height() / 2;
        // The track color flips once the knob passes halfway instead of blending between the two
        // colors.
        paint.setColor(progress > 0.5f ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob radius leaves a 2dp ring of track around the knob.
        float knob = radius - 2 * density;
        // The knob center travels from radius to width minus radius: on a 51 by 31 track at
        // density 1 with no padding, progress 0.5 puts it at 25.5.
        float cx = rect.left + radius + (rect.width() - 2 * radius) * progress;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, rect.centerY(), knob, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean on);
    }
}
