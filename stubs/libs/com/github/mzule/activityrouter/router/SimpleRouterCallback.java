/* Stand-in for ActivityRouter (com.github.mzule.activityrouter): only the members this app calls; routes by scanning the manifest instead of generated code. */
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

/** A callback that does nothing and lets every routing go on. */
public class SimpleRouterCallback implements RouterCallback {

    @Override
    public boolean beforeOpen(Context context, Uri uri) {
        return false;
    }

    @Override
    public void afterOpen(Context context, Uri uri) {
    }

    @Override
    public void error(Context context, Uri uri, Throwable e) {
    }

    @Override
    public void notFound(Context context, Uri uri) {
    }
}
