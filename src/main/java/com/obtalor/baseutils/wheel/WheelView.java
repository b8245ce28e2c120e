/*
 * Renders a scrolling picker from a WheelViewAdapter and keeps two fields in step: currentItem,
 * the index drawn at the centre, and offset, the leftover scroll in pixels. Dragging changes
 * offset and, each time it passes half a row, moves currentItem one step through moveBy; on
 * release a target is chosen and handed to setCurrentItem, which animates offset back to 0. onDraw
 * reads both fields to place every visible row, and each change of currentItem, from touch or from
 * code, is reported to the registered listeners.
 */
package com.obtalor.baseutils.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: draws its adapter's items with the current one centred between two lines.
 * Dragging moves item by item, a fling moves several, a tap on an outer item brings it to the
 * centre; it always settles on a whole item. Optionally the outer items shrink (SetIsNeedScale),
 * pinned to the left or right edge of the full-size text (SetScaleGravity).
 */
public class WheelView extends View {

    public enum ScaleEnum {
        Left, Center, Right
    }

    /**
     * Rows the measured height is sized for: the centred item plus two rows above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * 40 dp per row in pixels; the same value drives measuring, drawing, drag steps and fling
     * distance.
     */
    private final float itemHeight;
    /**
     * 18 sp in pixels; onDraw resets the paint to it before each row because scaling changes the
     * paint's size.
     */
    private final float textSize;
    private WheelViewAdapter adapter;
    private int currentItem;
    /** Pixels the items are moved up from their resting place; 0 when settled. */
    private float offset;
    private boolean isNeedScale;
    private ScaleEnum scaleGravity = ScaleEnum.Center;
    /**
     * Kept so a new animation or a touch down can cancel a settle animation that is still running.
     */
    private ValueAnimator animator;
    /**
     * Exists only from a touch's down to its up or cancel, where it is recycled and cleared.
     */
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * Where the gesture began, used on release to tell a tap from a drag.
     */
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSize);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // itemsCount is 0 for a null adapter, so the wheel then draws nothing and ignores touches.
        int count = itemsCount();
        // A shorter list keeps the wheel on its last item, without telling the listeners.
        if (count > 0 && currentItem >= count) currentItem = count - 1;
        offset = 0;
        // New items can change the widest text, so the width must be measured again.
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Out-of-range indexes are clamped. Listeners are told when the item changes. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        // With no items nothing changes and currentItem keeps its old value.
        if (count == 0) return;
        index = Math.max(0, Math.min(count - 1, index));
        int old = currentItem;
        // Cancelling first stops an older animation from overwriting the offset set below.
        if (animator != null) animator.cancel();
        if (animated) {
            // Keeps the picture still at the switch, then slides the remaining offset to 0.
            offset += (old - index) * itemHeight;
            currentItem = index;
            animator = ValueAnimator.ofFloat(offset, 0f);
            // 200 ms however many rows the wheel has to travel.
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            currentItem = index;
            offset = 0;
            invalidate();
        }
        // Listeners hear the change at once, before any animation ends; iterating over a copy lets
        // a listener add listeners while being told.
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Redraws only; measuring always uses the full text size, so the size is unchanged.
     */
    public void SetIsNeedScale(boolean isNeedScale) {
        this.isNeedScale = isNeedScale;
        invalidate();
    }

    public void SetScaleGravity(ScaleEnum scaleGravity) {
        this.scaleGravity = scaleGravity == null ? ScaleEnum.Center : scaleGravity;
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        // Only the first 100 items are measured, which keeps measuring cost bounded for long
        // lists.
        for (int i = 0; i < Math.min(itemsCount(), 100); i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) widest = Math.max(widest, textPaint.measureText(text.toString()));
        }
        // One row height of extra horizontal room beyond the widest text.
        int width = (int) (widest + itemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = itemsCount();
        // Rows needed to cover half the height, plus two so rows entering at the edges during a
        // scroll are drawn; example: 200 px tall with 40 px rows gives 2 + 2 = 4 each side.
        int range = (int) (getHeight() / itemHeight / 2) + 2;
        // While animating, offset can span several rows, so the drawn window is centred on the
        // rows nearest the middle rather than on currentItem; example: offset -80 with 40 px rows
        // gives shift -2.
        int shift = Math.round(offset / itemHeight);
        int highlighted = adapter == null ? -1 : adapter.getHighlightedItem();
        for (int i = shift - range; i <= shift + range; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) continue;
            CharSequence text = adapter.getItemText(index);
            if (text == null) continue;
            // Row i sits i rows below the centre, moved up by offset.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Shrinks 12% per row of distance, down to 60%; example: two rows away gives 0.76.
            float scale = isNeedScale ? Math.max(0.6f, 1f - 0.12f * distance) : 1f;
            textPaint.setTextSize(textSize);
            float fullWidth = textPaint.measureText(text.toString());
            textPaint.setTextSize(textSize * scale);
            float width = textPaint.measureText(text.toString());
            // Left edge the text would have at full size; Left keeps that edge fixed and Right
            // keeps the matching right edge fixed as the text shrinks.
            float fullLeft = centerX - fullWidth / 2;
            float x = scaleGravity == ScaleEnum.Left ? fullLeft
                    : scaleGravity == ScaleEnum.Right ? fullLeft + fullWidth - width
                    : centerX - width / 2;
            // The row nearest the centre is dark, the adapter's highlighted item is blue
            // elsewhere, and all other rows are grey.
            textPaint.setColor(distance < 0.5f ? 0xFF333333 : index == highlighted ? 0xFF007EFF : 0xFF999999);
            // Fades 25% per row down to 30% opacity; example: two rows away gives 255 * 0.5, alpha
            // 127.
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - 0.25f * distance)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text.toString(), x, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemsCount();
        // When disabled or empty, the event gets the default View handling.
        if (!isEnabled() || count == 0) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes offset grow, which shifts rows up toward later items.
                offset += lastY - event.getY();
                lastY = event.getY();
                // Whole items that have passed the centre become current.
                while (offset > itemHeight / 2 && currentItem < count - 1) {
                    moveBy(1);
                }
                while (offset < -itemHeight / 2 && currentItem > 0) {
                    moveBy(-1);
                }
                // At the first or last item the loops cannot step, so offset is capped at half a
                // row and the wheel drags no further past either end.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int target = currentItem;
                // Less than a quarter row of movement counts as a tap, and the row under the
                // finger becomes the target; example: with 40 px rows, a tap 85 px below the
                // centre rounds to 2 rows down.
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    target += Math.round((event.getY() - centerY) / itemHeight);
                } else {
                    // One item per eight rows of speed per second; example: 40 px rows and -1000
                    // px/s (finger moving up) give (int)(-3.125) = -3, so the target moves 3 items
                    // forward.
                    target -= (int) (velocity / (itemHeight * 8));
                }
                // setCurrentItem clamps the target and animates the leftover offset to 0.
                setCurrentItem(target, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveBy(int step) {
        // Each single step is reported, so a fast drag tells listeners about every item passed.
        int old = currentItem;
        currentItem += step;
        // Moving the centre one item forward takes one row off offset, so the rows stay where they
        // are on screen.
        offset -= step * itemHeight;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }
}
