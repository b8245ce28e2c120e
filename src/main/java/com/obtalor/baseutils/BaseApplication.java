/*
 * Application subclass that sets up process-wide services at startup and hands them out through
 * static and instance accessors. onCreate initializes Fresco, stores the instance that every
 * static getRes* helper reads, gets the GoogleAnalytics handle that getDefaultTracker needs, and
 * installs a shared OkHttp client. The Glide request options, the tracker and the Gson instance
 * are each built on first request and then reused. The static accessors and getDefaultTracker
 * therefore assume onCreate has already run.
 */
package com.obtalor.baseutils;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.glide.transform.GlideCircleTransform;
import com.obtalor.baseutils.gson.BooleanConverter;
import com.obtalor.baseutils.gson.DoubleConverter;
import com.obtalor.baseutils.gson.IntConverter;
import com.obtalor.baseutils.gson.ListConverter;
import com.obtalor.baseutils.gson.LongConverter;
import com.obtalor.baseutils.gson.MapConverter;
import com.obtalor.baseutils.gson.StringConverter;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseApplication extends Application {
    /**
     * Shared with getDefaultTracker and set only in onCreate, so no tracker can be created before
     * that.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * Assigned in onCreate and null until then, so getInstance returns null and the getRes*
     * helpers throw NullPointerException if they are called earlier.
     */
    public static BaseApplication instance;
    private Gson gson;
    private RequestOptions defaultOptions;
    private RequestOptions circleOptions;

    public static String[] getResArrayString(int id) {
        return getInstance().getResources().getStringArray(id);
    }

    public static int getResColor(int id) {
        return getInstance().getResources().getColor(id);
    }

    public static float getResDimension(int id) {
        return getInstance().getResources().getDimension(id);
    }

    public static Drawable getResDrawable(int id) {
        return getInstance().getResources().getDrawable(id);
    }

    public static int getResSizePx(int id) {
        return getInstance().getResources().getDimensionPixelSize(id);
    }

    public static String getResString(int id) {
        // Resource id 0 is never valid and Resources.getString would throw for it, so callers can
        // pass an unset id and get an empty string.
        if (id == 0) {
            return "";
        }
        return getInstance().getResources().getString(id);
    }

    /**
     * Get BaseApplication Extends BaseApplication
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Built on the first call and then shared. Avatars decode as RGB_565, skip the fade animation,
     * show the default avatar both while loading and on error, pass through GlideCircleTransform,
     * and load at high priority.
     */
    public RequestOptions getDefaultCircleOptions() {
        if (circleOptions == null) {
            circleOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .placeholder(R.mipmap.pic_default_user_avatar)
                    .error(R.mipmap.pic_default_user_avatar)
                    .transform(new GlideCircleTransform())
                    .priority(Priority.HIGH);
        }
        return circleOptions;
    }

    /**
     * Cached the same way as the circle options, but with no transform and with separate images
     * for loading and for failure.
     */
    public RequestOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .placeholder(R.mipmap.pic_default_picture_loading)
                    .error(R.mipmap.pic_default_picture_loadfailed)
                    .priority(Priority.HIGH);
        }
        return defaultOptions;
    }

    /**
     * synchronized so that concurrent first calls create only one tracker. The tracker is static,
     * comes from the analytics handle obtained in onCreate, and is configured from the
     * google_global_tracker XML resource.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.google_global_tracker);
        }
        return tracker;
    }

    /**
     * Built once and reused. Besides the flags noted inline, JsonObject and JsonArray values and
     * the boxed Boolean, Integer, Long, Double and String types go through the custom converters
     * instead of Gson's built-in adapters.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setLenient()// json宽松
                    .enableComplexMapKeySerialization()//支持Map的key为复杂对象的形式
                    .serializeNulls()//智能null
                    .setPrettyPrinting()//调教格式
                    .disableHtmlEscaping() //默认是GSON把HTML 转义
                    .registerTypeAdapter(JsonObject.class, new MapConverter())
                    .registerTypeAdapter(JsonArray.class, new ListConverter())
                    .registerTypeAdapter(Boolean.class, new BooleanConverter())
                    .registerTypeAdapter(Integer.class, new IntConverter())
                    .registerTypeAdapter(Long.class, new LongConverter())
                    .registerTypeAdapter(Double.class, new DoubleConverter())
                    .registerTypeAdapter(String.class, new StringConverter())
                    .create();
        }
        return gson;
    }

    /**
     * refreshWebSocketHost, exitIMLogin and setTypeface do nothing here; an application subclass
     * can override them.
     */
    public void refreshWebSocketHost() {
    }

    public void exitIMLogin() {
    }

    public void setTypeface() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // Once the instance is published here, getInstance and the static getRes* helpers can be
        // used.
        instance = this;
        analytics = GoogleAnalytics.getInstance(this);

        //okhttp初始化
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .connectTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                .build();
        // The client built above logs nothing, because the interceptor level is NONE, and allows
        // 30 * 1000 ms, that is 30 seconds, both to connect and to wait on a read. It is handed to
        // OkHttpUtils as the shared client.
        OkHttpUtils.initClient(okHttpClient);
        // On API 24 (N) and later, the VM policy in force is replaced by one built from a new
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
