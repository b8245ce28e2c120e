package com.obtalor.baseutils.wheel;

import android.content.Context;

/**
 * Wheel items min..max inclusive (item 0 is min); the item at index {@code current} is drawn
 * highlighted.
 */
public class DateNumericAdapter implements WheelViewAdapter {

    private final int min;
    private final int max;
    private final int current;

    public DateNumericAdapter(Context context, int min, int max, int current) {
        this.min = min;
        this.max = max;
        this.current = current;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, max - min + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
    }

    @Override
    public int getHighlightedItem() {
        return current;
    }
}
