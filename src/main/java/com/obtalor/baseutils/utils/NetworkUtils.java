/*
 * Reports whether the device's active network is connected, using the system connectivity service;
 * the second entry point also accepts a null context.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Same check for callers that may hold no context (a broadcast's); false without one.
     */
    public static boolean isNetworkAvailableForZhou(Context context) {
        return context != null && isNetworkAvailable(context);
    }
}
