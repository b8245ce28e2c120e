package com.obtalor.baseutils.listener;

/**
 * Hands back the text a dialog produced (the chosen item, the typed code).
 */
public interface OnStringBackListener {
    void onStringBack(String value);
}
