/*
 * Application setup: it turns on crash reporting, the local database and push messaging (OneSignal
 * and Firebase), publishes this device's push tags, and starts and binds MessageService, which
 * keeps the live socket connection. The static instance and the bound messageService field are the
 * shared state: getSocketHost gives the socket address, and refreshWebSocketHost either asks the
 * bound service to reconnect or starts it again if it is not bound yet. The router callback adds
 * one fallback: links whose host is "start" and that match no route open StartActivity.
 */
package com.obtalor.oneroof.advantage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.github.mzule.activityrouter.router.SimpleRouterCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.utils.MD5Utils;
import com.obtalor.baseutils.utils.PushUtils;
import com.obtalor.oneroof.advantage.activity.StartActivity;
import com.obtalor.oneroof.advantage.receiver.MessageService;
import com.obtalor.oneroof.advantage.receiver.NotificationOpenedHandler;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.litepal.LitePal;

public class MyApplication extends BaseApplication implements RouterCallbackProvider {

    /**
     * Set in onCreate and stays null before then, so getInstance() called before onCreate returns
     * null.
     */
    public static MyApplication instance;

    public boolean starting = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so classes from secondary dex files can load
        // before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void exitIMLogin() {
        super.exitIMLogin();
        // Re-sends the push tags after IM logout so they are worked out again from the current
        // login state.
        notifyPushTags();
    }

    /**
     * A logged-in user connects with their own socket token; anyone else gets an "android_" path
     * built from MD5Utils.generatePassword of the device id. For example, host H and token T give
     * "H/ws/T?platform=ora".
     */
    public String getSocketHost() {
        if (UserConfig.isLogin()) {
            return String.format("%s/ws/%s?platform=ora", UrlsConfig.getSocketHost(), UserConfig.getUserData().getUserWsToken());
        } else {
            return String.format("%s/ws/android_%s?platform=ora", UrlsConfig.getSocketHost(), MD5Utils.generatePassword(UrlsConfig.getDevice()));
        }
    }

    public static void startIM() {}

    /**
     * Builds two tags: reject_night_push is "1" or "0" from the do-not-disturb setting, and
     * user_id is "user_<stored userId>" only when logged in with a non-empty stored id; otherwise
     * the user_id tag is deleted on the OneSignal side.
     */
    public void notifyPushTags() {
        JSONObject tags = new JSONObject();
        try {
            if (PushUtils.isOpenPushDisturb()) {
                tags.put("reject_night_push", "1");
            } else {
                tags.put("reject_night_push", "0");
            }

            if (UserConfig.isLogin() && !TextUtils.isEmpty(ConfigManager.getInstance(getInstance()).loadString("userId"))) {
                tags.put("user_id", "user_" + ConfigManager.getInstance(getInstance()).loadString("userId"));
            } else {
                OneSignal.deleteTag("user_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so any tags added before an exception are still sent.
        OneSignal.sendTags(tags);
    }

    private MessageService messageService;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        LitePal.initialize(this);
        // Must be set before notifyPushTags and startMessageService below, because both reach the
        // context through getInstance().
        instance = this;
        OneSignal.initWithContext(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        //One Signal
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.setLocationShared(false);

        // Tags are sent only after OneSignal has been given its context and settings above.
        notifyPushTags();
        startMessageService();
    }

    /**
     * 启动长链
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service runs in the same process, so the binder is a MessageService.LocalBinder
            // and hands back the service object that refreshWebSocketHost uses.
            MessageService.LocalBinder binder = (MessageService.LocalBinder) service;
            messageService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void refreshWebSocketHost() {
        super.refreshWebSocketHost();
        // A null messageService means binding has not finished or startMessageService failed, so
        // it tries to start and bind again instead.
        if (messageService != null) {
            messageService.refreshWebSocketHost();
        } else {
            startMessageService();
        }
    }

    /**
     * 启动社后台会话服务
     */
    private void startMessageService() {
        // The service is both started and bound: started so it keeps running on its own, bound to
        // get the reference. Any exception is only printed, which leaves messageService null for
        // refreshWebSocketHost to retry.
        try {
            Intent intent = new Intent(getInstance(), MessageService.class);
            startService(intent);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public RouterCallback provideRouterCallback() {
        return new SimpleRouterCallback() {
            @Override
            public boolean beforeOpen(Context context, Uri uri) {
                return super.beforeOpen(context, uri);
            }

            @Override
            public void afterOpen(Context context, Uri uri) {
                super.afterOpen(context, uri);
            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {
                super.error(context, uri, e);
            }

            @Override
            public void notFound(Context context, Uri uri) {
                super.notFound(context, uri);
                // Only URIs with host "start" get this fallback; other unmatched URIs get the
                // default handling alone.
                if (uri != null && TextUtils.equals("start", uri.getHost())) {
                    StartActivity.start(context);
                }
            }
        };
    }
}
