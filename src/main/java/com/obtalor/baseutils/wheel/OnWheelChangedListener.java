package com.obtalor.baseutils.wheel;

/**
 * Told whenever a WheelView's current item changes, by touch or from code.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
