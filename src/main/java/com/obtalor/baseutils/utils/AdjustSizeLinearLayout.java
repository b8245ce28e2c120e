/*
 * A LinearLayout that treats a sudden height change of more than 200 pixels as the soft keyboard
 * opening or closing, and reports it to an optional listener.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdjustSizeLinearLayout extends LinearLayout {

    private int keyboardThreshold = 200;
    private OnKeyboardChangeListener keyboardChangeListener;

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout arrives with old dimensions of zero, and its jump from nothing is not a
        // keyboard change.
        if (oldw == 0 || oldh == 0) {
            return;
        }

        if (null != keyboardChangeListener) {
            // A shrink, such as 1800 to 1000, gives -800 and calls keyBoardExpand(800); growth of
            // the same size calls keyBoardLess; changes of 200 or less call neither.
            int heightchage = h - oldh;
            if (heightchage < -keyboardThreshold) {
                keyboardChangeListener.keyBoardExpand(Math.abs(heightchage));
            }
            if (heightchage > keyboardThreshold) {
                keyboardChangeListener.keyBoardLess(Math.abs(heightchage));
            }
        }
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener keyboardChangeListener) {
        this.keyboardChangeListener = keyboardChangeListener;
    }

    public interface OnKeyboardChangeListener {
        void keyBoardExpand(int keyboardHeight);

        void keyBoardLess(int keyboardHeight);
    }
}
