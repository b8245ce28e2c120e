/*
 * Writes chat debug messages under the "chat" tag; a null message logs as "null".
 */
package com.obtalor.baseutils.print;

import android.util.Log;

public class LogUtils {
    private static final String TAG_CHAT = "chat";

    public static void logChat(String msg) {
        Log.d(TAG_CHAT, String.valueOf(msg));
    }
}
