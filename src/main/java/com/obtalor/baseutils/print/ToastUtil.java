package com.obtalor.baseutils.print;

import android.text.TextUtils;
import android.widget.Toast;

import com.obtalor.baseutils.BaseApplication;

/**
 * Short toasts over the application context; call on the main thread.
 */
public class ToastUtil {

    public static void show(int res) {
        show(res, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void show(int res, int duration) {
        show(BaseApplication.getResString(res), duration);
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(BaseApplication.getInstance(), msg, duration).show();
    }
}
