package com.obtalor.baseutils.utils;

import android.text.TextUtils;

/**
 * Adds or strips the width query ("w=320") that asks the image server for a resized copy.
 */
public class ImageUrlUtils {
    private static final String WIDTH_PARAM = "w=";

    public static String ImageUrlFormat(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + WIDTH_PARAM + width;
    }

    /**
     * Undoes ImageUrlFormat: "a.jpg?w=320" gives "a.jpg", "a.jpg?x=1&w=320" gives "a.jpg?x=1".
     */
    public static String removeUrlFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replaceFirst("[?&]" + WIDTH_PARAM + "\\d+$", "");
    }
}
