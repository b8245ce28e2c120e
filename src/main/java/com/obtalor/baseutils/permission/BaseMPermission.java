/*
 * Static helpers for runtime permissions. getActivity turns an Activity or androidx Fragment host
 * into its Activity, and isOverMarshmallow gates runtime checks on API 23. getDeniedPermissions
 * and printMPermissionResult ask Activity.checkSelfPermission about each requested permission.
 * That method exists from API 23, so callers check isOverMarshmallow first. No state is shared
 * beyond the log tag.
 */
package com.obtalor.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by MPermission.
 */
public class BaseMPermission {
    private static final String TAG = "MPermission";

    /**
     * The activity of an Activity or (androidx) Fragment host.
     */
    public static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        } else if (host instanceof Fragment) {
            // A Fragment that is not attached returns null here, and the two permission helpers
            // below then return empty or do nothing.
            return ((Fragment) host).getActivity();
        }
        // Any other type, null included, fails at once with the host's class name (or "null") in
        // the message.
        throw new IllegalArgumentException((host == null ? "null" : host.getClass().getName()) + " is not supported");
    }

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The permissions not yet granted, in the given order.
     */
    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        // Null inputs give an empty list, never null, so callers can always test isEmpty().
        if (activity == null || permissions == null) {
            return denied;
        }
        for (String permission : permissions) {
            // Order follows the input array, and a permission listed twice is reported once per
            // occurrence.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Logs whether each permission is granted, before (preRequest) or after a request.
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return;
        }
        Log.i(TAG, (preRequest ? "before" : "after") + " request, " + activity.getClass().getSimpleName() + ":");
        for (String permission : permissions) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, permission + (granted ? " granted" : " denied"));
        }
    }
}
