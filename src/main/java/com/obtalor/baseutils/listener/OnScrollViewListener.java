/*
 * Callback receiving an ObservableScrollView with its new and previous scroll offsets.
 */
package com.obtalor.baseutils.listener;

import com.obtalor.baseutils.view.ObservableScrollView;

public interface OnScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
