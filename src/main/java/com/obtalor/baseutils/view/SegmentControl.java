/*
 * Segmented selector drawn in code. The constructor reads android:text and splits it at "|" into
 * segment labels. onMeasure gives every segment the width of the widest label plus padding, and
 * onDraw clips to a rounded frame, fills the selected segment and draws the dividers and labels.
 * onTouchEvent maps the x where the finger lifts to a segment index and, when the index changes,
 * redraws and tells the listener. currentIndex starts at 0 and is changed only by touch.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of equal text segments with one selected, drawn in code. The segments come from
 * android:text split at "|", or default to "7 Days|30 Days". A tap on another segment selects it
 * and tells the listener its index.
 */
public class SegmentControl extends View {

    private static final int COLOR = 0xFF007EFF;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String[] texts = {"7 Days", "30 Days"};
    private int currentIndex;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is read; when it is absent, the default labels stay.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        // split takes a regular expression, so "|" is escaped; "A|B|C" gives three segments, and
        // split drops trailing empty pieces, so "A|B|" gives two.
        if (!TextUtils.isEmpty(text)) texts = text.toString().split("\\|");
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(COLOR);
        fillPaint.setColor(COLOR);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        float widest = 0;
        for (String t : texts) widest = Math.max(widest, textPaint.measureText(t));
        // Each segment is the widest label plus 12dp on each side, so all segments are the same
        // width; two labels at most 50px wide at density 1 give 148px plus padding.
        int width = (int) ((widest + 24 * density) * texts.length) + getPaddingLeft() + getPaddingRight();
        int height = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Insetting by half the stroke width keeps the whole frame line inside the view.
        float half = density / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        float segment = rect.width() / texts.length;
        float radius = 4 * density;
        // Clipping to the rounded frame trims the selected segment's fill at the outer corners.
        Path clip = new Path();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < texts.length; i++) {
            float left = rect.left + segment * i;
            if (i == currentIndex) {
                canvas.drawRect(left, rect.top, left + segment, rect.bottom, fillPaint);
            } else if (i > 0) {
                canvas.drawLine(left, rect.top, left, rect.bottom, framePaint);
            }
            textPaint.setColor(i == currentIndex ? 0xFFFFFFFF : COLOR);
            canvas.drawText(texts[i], left + segment / 2, rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
        canvas.restore();
        // The frame is stroked after restore so the clip does not cut off the outer half of its
        // line.
        canvas.drawRoundRect(rect, radius, radius, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The index is the tap's share of the inner width times the segment count: with two
            // segments in a 200px control, x = 150 gives 1. The max with 1 avoids a zero divisor
            // before layout.
            int index = (int) ((event.getX() - getPaddingLeft()) * texts.length / Math.max(1f, width));
            // Clamped because lifts over the padding or outside the view give indexes below 0 or
            // past the last segment.
            index = Math.max(0, Math.min(texts.length - 1, index));
            // Lifting over the segment that is already selected does nothing and sends no
            // callback.
            if (index != currentIndex) {
                currentIndex = index;
                invalidate();
                if (listener != null) listener.onSegmentControlClick(index);
            }
        }
        // Returning true claims the whole gesture, which this view needs in order to receive the
        // later ACTION_UP.
        super.onTouchEvent(event);
        return true;
    }

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }
}
