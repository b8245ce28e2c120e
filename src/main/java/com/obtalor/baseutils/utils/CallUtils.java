/*
 * Opens the dialer for a local number rewritten with the +64 country prefix, without placing the
 * call.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obtalor.baseutils.R;
import com.obtalor.baseutils.print.ToastUtil;

public class CallUtils {

    public static void call(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            // One leading zero is dropped, so "021..." becomes "tel:+6421..."; an empty or null
            // number returns silently, and any exception shows a toast.
            if (phone.substring(0, 1).equals("0"))
                phone = phone.replaceFirst("0", "");
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+64" + phone)));
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_call_phone_error);
        }
    }
}
