/* Stand-in for ActivityRouter (com.github.mzule.activityrouter): only the members this app calls; routes by scanning the manifest instead of generated code. */
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

/** Told about each routing; beforeOpen returning true stops it. */
public interface RouterCallback {
    boolean beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);

    void notFound(Context context, Uri uri);
}
