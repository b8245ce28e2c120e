/*
 * Reads the app's own versionName from PackageManager.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {

    /**
     * The installed versionName, or "" when it cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            // Flags 0 ask for basic package info; versionName is null when the manifest sets none,
            // hence the "" fallback.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
