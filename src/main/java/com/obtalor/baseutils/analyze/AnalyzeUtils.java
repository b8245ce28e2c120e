/*
 * Records one screen visit in two analytics systems: a Firebase SELECT_CONTENT event whose
 * content-type parameter carries the screen name, then a screen-view hit on the application's
 * default Analytics tracker.
 */
package com.obtalor.baseutils.analyze;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtalor.baseutils.BaseApplication;

public class AnalyzeUtils {
    public static void screen(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,name);
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);

        // The screen name is set on the shared tracker before the hit is built, so the screen view
        // carries it; the tracker keeps that name for any later hits it sends.
        Tracker mTracker = BaseApplication.getInstance().getDefaultTracker();
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
