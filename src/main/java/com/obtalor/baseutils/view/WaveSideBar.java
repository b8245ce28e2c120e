/*
 * Draws a fixed column of 27 index labels and turns vertical touch positions into label
 * selections. Drawing and hit-testing share itemHeight, which splits the padded height evenly
 * among the labels, so the label under a finger is the one drawn there. The selected field is
 * shared state: touch events set it and call invalidate, onDraw colours it, and lifting or
 * cancelling the touch resets it to -1 so no label stays highlighted.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z and # index bar. Touching or sliding over a letter selects it, highlights it and
 * tells the listener once per new letter.
 */
public class WaveSideBar extends View {

    /**
     * The order fixes each label's slot: index i is drawn in the i-th equal band from the top.
     */
    private static final String[] INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no label is highlighted; otherwise it is an index into INDEX.
     */
    private int selected = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 11 dp text converted to pixels.
        paint.setTextSize(11 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 24 dp of width and 16 dp per label of height (432 dp for 27 labels);
        // resolveSize lets an exact or at-most size from the parent win.
        setMeasuredDimension(resolveSize((int) (24 * density), widthMeasureSpec),
                resolveSize((int) (16 * density * INDEX.length), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Horizontal centre of the padded area; the paint's centre alignment places each label
        // around it.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < INDEX.length; i++) {
            paint.setColor(i == selected ? 0xFF007EFF : 0xFF666666);
            paint.setFakeBoldText(i == selected);
            float cy = getPaddingTop() + itemHeight * (i + 0.5f);
            // Subtracting the mean of ascent and descent centres the glyphs on cy instead of
            // putting the baseline there.
            canvas.drawText(INDEX[i], cx, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: with no top padding and 20 px bands, a touch at y 95 gives band 4,
                // label E; touches above or below the bar clamp to A or #.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(INDEX.length - 1, index));
                // Only a change of band redraws and notifies, so sliding within one label reports
                // it once.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) listener.onSelectIndexItem(INDEX[index]);
                }
                // Consuming the down event is what makes the view receive the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float itemHeight() {
        // The 1 px floor keeps the band size positive before layout has given the view a height.
        return Math.max(1f, (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX.length);
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
