/*
 * Shows a dialog anchored to the bottom of the screen and as wide as the screen, with a wheel of
 * string items, and returns the chosen string to a listener when OK is pressed. The optional
 * selected value sets the wheel's starting position in onCreate. The cancel button only closes the
 * dialog.
 */
package com.obtalor.baseutils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obtalor.baseutils.R;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.wheel.DateArrayAdapter;
import com.obtalor.baseutils.wheel.WheelView;

public class DialogWheel extends AlertDialog implements View.OnClickListener {

    private Context context;
    private Window window = null;
    private String selectedValue = null;
    private String[] items;
    private WheelView wheelView;
    private OnStringBackListener listener;


    public DialogWheel(Context context, String[] items, OnStringBackListener listener) {
        super(context);
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * selectedValue preselects the first item equal to it; if nothing matches or it is empty, the
     * wheel starts at index 0.
     */
    public DialogWheel(Context context, String selectedValue, String[] items, OnStringBackListener listener) {
        super(context);
        this.items = items;
        this.selectedValue = selectedValue;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_wheel_btn_ok) {

            // With an empty array, OK only dismisses and the listener is not called. Otherwise the
            // listener receives the item at the wheel's current index.
            if (0 != items.length) {
                listener.onStringBack(items[wheelView.getCurrentItem()]);
            }
            this.dismiss();
        } else if (v.getId() == R.id.dialog_wheel_btn_cancel) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel);
        wheelView = findViewById(R.id.dialog_wheel_wheel);
        window = this.getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        // The window takes the full screen width so the dialog spans the bottom edge, while its
        // height wraps the content.
        int width = ScreenUtil.getScreenWidth();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelView.SetIsNeedScale(true);
        findViewById(R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_wheel_btn_cancel).setOnClickListener(this);

        // items must be non-null here and in onClick, since both read it directly.
        wheelView.setViewAdapter(new DateArrayAdapter(context, items, 0));

        if (!TextUtils.isEmpty(selectedValue)) {
            int index = 0;

            for (int i = 0; i < items.length; i++) {
                if (selectedValue.equals(items[i])) {
                    index = i;
                    break;
                }
            }
            wheelView.setCurrentItem(index);
        }
    }

}
