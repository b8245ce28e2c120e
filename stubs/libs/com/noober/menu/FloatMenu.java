/* Stand-in for FloatMenu (com.noober.menu): only the members this app calls. */
package com.noober.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A popup list of text items shown at a screen point; a tap calls the listener and closes it. */
public class FloatMenu {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Activity activity;
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener listener;
    private PopupWindow popupWindow;
    private LinearLayout list;

    public FloatMenu(Activity activity) {
        this.activity = activity;
    }

    public FloatMenu items(String... texts) {
        items.clear();
        items.addAll(Arrays.asList(texts));
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(Point point) {
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(activity);
            item.setText(items.get(i));
            item.setTextColor(Color.BLACK);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            final int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) listener.onClick(v, position);
                popupWindow.dismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, point.x, point.y);
    }

    /** The popup of the last show() (null before it), for tests. */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Taps the item at position, as a user would (for tests); show() must have been called. */
    public void performItemClick(int position) {
        list.getChildAt(position).performClick();
    }
}
