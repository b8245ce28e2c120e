/*
 * Wraps one ProgressDialog per instance: showLoading opens it with a message only when none is on
 * screen, and dismiss closes it if it is showing. Cancelling it with the back key finishes the
 * hosting activity.
 */
package com.obtalor.baseutils.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public class DialogLoading {

    private Context context;
    private ProgressDialog progressDialog;

    /**
     * The context must be an Activity, because cancelling the dialog casts it to one in order to
     * finish it.
     */
    public DialogLoading(Context context) {
        this.context = context;
    }

    public void dismiss() {
        try {
            // Any exception thrown while dismissing is printed, not passed on.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        showLoading(BaseApplication.getResString(R.string.loading_later));
    }

    public void showLoading(int amgId) {
        showLoading(BaseApplication.getResString(amgId));
    }

    /**
     * If the dialog is already showing, the call does nothing and the new message is not applied.
     * The dialog can be cancelled, but not by touching outside it, so it can only be cancelled
     * with back, which also finishes the activity.
     */
    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, null, message, false, true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((Activity) context).finish();
                }
            });
        } else if (!progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(context, null, message, false, true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((Activity) context).finish();
                }
            });
        }
    }

}
