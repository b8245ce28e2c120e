/* Stand-in for ActivityRouter (com.github.mzule.activityrouter): only the members this app calls; routes by scanning the manifest instead of generated code. */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.Arrays;

/** Opens the app's activity whose @Router value equals the URI's host. */
public final class Routers {
    private Routers() {
    }

    public static boolean open(Context context, Uri uri) {
        Context app = context.getApplicationContext();
        RouterCallback callback = app instanceof RouterCallbackProvider ? ((RouterCallbackProvider) app).provideRouterCallback() : null;
        if (callback != null && callback.beforeOpen(context, uri)) return false;
        try {
            // Only the URI host is matched against @Router values; unlike ActivityRouter, no path
            // pattern is matched and no URI parameters are put into the intent's extras.
            Class<?> target = find(context, uri.getHost());
            if (target == null) {
                if (callback != null) callback.notFound(context, uri);
                return false;
            }
            Intent intent = new Intent(context, target).setData(uri);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (callback != null) callback.afterOpen(context, uri);
            return true;
        } catch (Throwable e) {
            if (callback != null) callback.error(context, uri, e);
            return false;
        }
    }

    private static Class<?> find(Context context, String host) throws PackageManager.NameNotFoundException {
        if (host == null) return null;
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        if (info.activities == null) return null;
        for (ActivityInfo activity : info.activities) {
            Class<?> cls;
            try {
                cls = Class.forName(activity.name, false, context.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            Router router = cls.getAnnotation(Router.class);
            if (router != null && Arrays.asList(router.value()).contains(host)) return cls;
        }
        return null;
    }
}
