package com.obtalor.baseutils.wheel;

/**
 * Items of a WheelView.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);

    /** Index of the item to draw highlighted (e.g. today's value), or -1 for none. */
    default int getHighlightedItem() {
        return -1;
    }
}
