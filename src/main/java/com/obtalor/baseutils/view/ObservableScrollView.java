/*
 * ScrollView that passes each scroll position change, with the new and old offsets, to one
 * optional listener set through setScrollViewListener.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obtalor.baseutils.listener.OnScrollViewListener;

/**
 * ScrollView that reports every scroll change to a listener.
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so its own scroll handling is finished before the listener is
        // told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Passing this lets a listener shared by several scroll views tell which one moved.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
