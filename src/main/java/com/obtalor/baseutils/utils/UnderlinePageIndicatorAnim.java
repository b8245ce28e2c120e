/*
 * Draws a sliding underline bar that marks the current page among pageCount equal slots across the
 * padded width. The bar's left edge is set by currentPage plus the fractional positionOffset. The
 * caller passes in pager events: setViewPager sets the count and page, onPageScrollStateChanged
 * records the scroll state, and the two onPageScrolled versions and onPageSelected move the bar.
 * The single-argument onPageScrolled animates between slots by calling the three-argument version
 * on each frame. When fading is on, a runnable reposted every 30 ms lowers the bar's alpha to
 * zero, and any movement cancels it and restores full opacity. Only the current page is kept
 * across instance state save and restore.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtalor.baseutils.R;

public class UnderlinePageIndicatorAnim extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentPage;

    private float positionOffset;

    private int pageCount = 0;

    private int scrollState;

    private boolean fades;

    private int fadeDelay;

    private int fadeLength;

    /**
     * Alpha removed on each 30 ms fade tick, derived from fadeLength in setFadeLength.
     */
    private int fadeStep;


    /**
     * One fade tick: lowers selectedPaint alpha by fadeStep, clamped at 0, redraws, and reposts
     * itself every 30 ms until the alpha reaches 0. It stops without changing anything once fading
     * has been turned off.
     */
    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fades) return;
            final int alpha = Math.max(selectedPaint.getAlpha() - fadeStep, 0);
            selectedPaint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, 30);
            }
        }
    };

    public UnderlinePageIndicatorAnim(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorAnim(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicatorAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layout previews skip resource and attribute loading, so the fields keep their Java
        // defaults there.
        if (isInEditMode()) return;
        Resources resources = getResources();
        boolean defaultFades = resources.getBoolean(R.bool.default_underline_indicator_fades);
        int defaultFadeDelay = resources.getInteger(R.integer.default_underline_indicator_fade_delay);
        int defaultFadeLength = resources.getInteger(R.integer.default_underline_indicator_fade_length);
        int defaultSelectedColor = resources.getColor(R.color.default_underline_indicator_selected_color);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlinePageIndicator,
                defStyle, 0);

        // Each attribute falls back to the library's resource default when the layout or style
        // does not set it.
        setFades(a.getBoolean(R.styleable.UnderlinePageIndicator_fades, defaultFades));
        setSelectedColor(a.getColor(R.styleable.UnderlinePageIndicator_selectedColor, defaultSelectedColor));
        setFadeDelay(a.getInteger(R.styleable.UnderlinePageIndicator_fadeDelay, defaultFadeDelay));
        setFadeLength(a.getInteger(R.styleable.UnderlinePageIndicator_fadeLength, defaultFadeLength));

        Drawable background = a.getDrawable(R.styleable.UnderlinePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        a.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getFadeDelay() {
        return fadeDelay;
    }

    public int getFadeLength() {
        return fadeLength;
    }

    public boolean getFades() {
        return fades;
    }

    public int getSelectedColor() {
        return selectedPaint.getColor();
    }
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = pageCount;
        // With no pages there is no slot width to divide by, so nothing is drawn.
        if (count == 0) {
            return;
        }
        final int paddingLeft = getPaddingLeft();
        final float paddingRight = getWidth() - paddingLeft - getPaddingRight();

        // Slot width is the padded width split evenly. Example: width 300, no padding, 3 pages
        // gives 100, and currentPage 1 with offset 0.5 puts the bar at 150..250.
        float pageOffset = 1.0f * paddingRight / count;

        final float left = paddingLeft + pageOffset * (currentPage + positionOffset);

        final float right = left + pageOffset;

        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, selectedPaint);
        canvas.drawRect(0, top, right - pageOffset * pageCount, bottom, backgroundPaint);
    }


    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        // Movement (positionOffsetPixels above 0) cancels any pending fade and resets every paint
        // to opaque. At rest, a fade is scheduled after fadeDelay unless the user is still
        // dragging.
        if (fades) {
            if (positionOffsetPixels > 0) {
                removeCallbacks(fadeRunnable);
                selectedPaint.setAlpha(0xFF);
                backgroundPaint.setAlpha(0xFF);
                fadePaint.setAlpha(0xFF);
            } else if (scrollState != 1) { // 1: dragging
                postDelayed(fadeRunnable, fadeDelay);
            }
        }
        invalidate();
    }

    public void onPageSelected(int position) {
        // Applied only while idle, so the bar snaps to the page with no offset and one fade tick
        // runs at once. During a scroll, onPageScrolled already tracks the position.
        if (scrollState == 0) { // 0: idle
            currentPage = position;
            positionOffset = 0;
            invalidate();
            fadeRunnable.run();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState built in onSaveInstanceState; the cast fails
        // otherwise.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    public void setFadeDelay(int fadeDelay) {
        this.fadeDelay = fadeDelay;
    }

    public void setFadeLength(int fadeLength) {
        this.fadeLength = fadeLength;
        // fadeLength must be at least 30, or the integer divisor becomes 0. Example: 400 ms gives
        // 400 / 30 = 13 ticks and 255 / 13 = 19 alpha per tick.
        fadeStep = 0xFF / (this.fadeLength / 30);
    }

    public void setFades(boolean fades) {
        // Acts only on a real change. Enabling starts the fade cycle; disabling cancels it and
        // makes all paints opaque again.
        if (fades != this.fades) {
            this.fades = fades;
            if (fades) {
                post(fadeRunnable);
            } else {
                removeCallbacks(fadeRunnable);
                selectedPaint.setAlpha(0xFF);
                backgroundPaint.setAlpha(0xFF);
                fadePaint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public void setSelectedColor(int selectedColor) {
        selectedPaint.setColor(selectedColor);
        backgroundPaint.setColor(selectedColor);
        fadePaint.setAlpha(selectedColor);
        invalidate();
    }

    public void setViewPager(int pageCount, int currentPagePosition) {
        this.pageCount = pageCount;
        this.currentPage = currentPagePosition;
        invalidate();
        // The nested post delays the first fade tick until a later pass of the message queue after
        // this redraw.
        post(new Runnable() {
            @Override
            public void run() {
                if (fades)
                    post(fadeRunnable);
            }
        });
    }

    private ValueAnimator animator;

    /**
     * Animates the bar from the current slot to the target slot over 200 ms, cancelling any
     * animation still running. Each frame's pixel x is turned into an offset from the target slot
     * and passed to the three-argument onPageScrolled, which sets currentPage to position.
     * Example: 3 slots of 100 px, no padding, moving from 0 to 2: at x = 100 the offset is (100 -
     * 200) / 100 = -1.0, so the bar's left is 100 * (2 - 1) = 100. It ends at offset 0 on slot 2.
     */
    public void onPageScrolled(int position) {
        // calculate the current position
        final int paddingLeft = getPaddingLeft();
        final float paddingRight = getWidth() - paddingLeft - getPaddingRight();

        final float pageWidth = 1.0f * paddingRight / pageCount;
        final float startPagePosition = paddingLeft;
        final float endPagePosition = paddingLeft;
        final float startPosition = startPagePosition + pageWidth * currentPage;
        final float endPosition = endPagePosition + pageWidth * position;
        if (animator != null) {
            animator.cancel();
        }
        animator = new ValueAnimator();
        animator = animator.ofFloat(startPosition, endPosition);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int pos = Math.round((Float) animation.getAnimatedValue());
                float positonOffset = pos - paddingLeft - position * pageWidth;
                // pos is passed as the pixel offset, so any positive x counts as movement and
                // keeps the bar opaque during the animation.
                onPageScrolled(position, positonOffset / pageWidth, pos);
            }
        });
        animator.setDuration(200);
        animator.start();
    }


    /**
     * Carries currentPage through the parcel after the superclass state. The write and read order
     * must match.
     */
    static class SavedState extends BaseSavedState {

        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
