/*
 * Opens a Facebook ShareDialog for the given URL. The context is cast to Activity, so passing any
 * other Context throws ClassCastException.
 */
package com.obtalor.baseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ShareUtils {
    public static void shareToFaceBook(Context context,String url) {
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        ShareDialog dialog = new ShareDialog((Activity) context);
        dialog.show(content);
    }
}
