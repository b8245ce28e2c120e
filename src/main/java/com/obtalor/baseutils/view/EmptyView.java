/*
 * Builds a centered grey "No data" TextView in code, as wide as its parent and with 40dp of
 * padding above and below; each call returns a new view.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds the "No data" view that lists show while they are empty.
 */
public class EmptyView {

    public static View inflater(Context context) {
        TextView textView = new TextView(context);
        textView.setText("No data");
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // The padding is scaled by screen density, so on a density-3 screen it is 120px.
        int pad = (int) (40 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, pad, 0, pad);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
