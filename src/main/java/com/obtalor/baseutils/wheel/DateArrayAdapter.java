package com.obtalor.baseutils.wheel;

import android.content.Context;

/**
 * Wheel items from a string array; the item at {@code current} is drawn highlighted.
 */
public class DateArrayAdapter implements WheelViewAdapter {

    private final String[] items;
    private final int current;

    public DateArrayAdapter(Context context, String[] items, int current) {
        this.items = items == null ? new String[0] : items;
        this.current = current;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    @Override
    public int getHighlightedItem() {
        return current;
    }
}
