/*
 * EditText drawn as six boxes for a numeric code. The constructor limits input to numbers and six
 * characters and hides the cursor, background and transparent text, so only the boxes show. onDraw
 * sizes six square boxes to fit the available width and height, centers the row, draws each typed
 * character in its box, and highlights the box after the last character while the field has focus.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-box code input: digits only, at most six. The text itself is hidden; each digit is drawn in
 * its own box and the next empty box is highlighted.
 */
public class FillBlankView extends AppCompatEditText {

    private static final int BOXES = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text from outgrowing the six boxes; onDraw draws characters
        // only at indices below six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOXES)});
        setCursorVisible(false);
        setBackground(null);
        // With transparent text the EditText still takes input normally, while only the boxes show
        // what was typed.
        setTextColor(Color.TRANSPARENT);
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        digitPaint.setColor(0xFF333333);
        digitPaint.setTextSize(22 * density);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        setMinHeight((int) (48 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass drawing is not called, so the EditText's own text and hint never appear;
        // only the boxes and digits are drawn.
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        // The box side is the smaller of the width share per box after five gaps and the inner
        // height, so boxes stay square; 300px wide at density 1 gives (300 − 40) / 6 ≈ 43.3px.
        float size = Math.min((width - gap * (BOXES - 1)) / BOXES, getHeight() - getPaddingTop() - getPaddingBottom());
        // Leftover width is split evenly on both sides to center the row.
        float start = left + (width - size * BOXES - gap * (BOXES - 1)) / 2;
        float top = (getHeight() - size) / 2;
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        Paint.FontMetrics fm = digitPaint.getFontMetrics();
        for (int i = 0; i < BOXES; i++) {
            box.set(start + i * (size + gap), top, start + i * (size + gap) + size, top + size);
            // The index equal to the text length is the next empty box; once six digits are
            // entered no index matches, so no box is highlighted.
            boxPaint.setColor(i == length && isFocused() ? 0xFF007EFF : 0xFFCCCCCC);
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            if (i < length) {
                // Subtracting half of ascent plus descent puts the glyph's middle on the box's
                // middle.
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(),
                        box.centerY() - (fm.ascent + fm.descent) / 2, digitPaint);
            }
        }
    }
}
