/*
 * Blocks commas in a text field: any inserted text that contains a comma is rejected as a whole,
 * so pasting "a,b" inserts nothing, while returning null keeps other input unchanged.
 */
package com.obtalor.baseutils.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class TagFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (TextUtils.isEmpty(source)) {
            return null;
        } else {
            if (source.toString().contains(",")) {
                return "";
            } else {
                return null;
            }
        }

    }
}
