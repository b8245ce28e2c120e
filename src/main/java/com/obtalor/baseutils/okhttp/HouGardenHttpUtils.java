/*
 * Every public verb method builds a request with newRequest, adds a form body for POST and PUT,
 * and passes it to send, which enqueues it on the shared OkHttpUtils client. On OkHttp's worker
 * thread, send reads the whole body, parses it into the caller's class when one is given, then
 * posts HttpSucceed through the main-thread Handler. Network errors and non-2xx statuses go to
 * fail, which toasts a message and calls HttpFail there. Calls found cancelled along the way
 * report nothing. The getBean overloads parse with the application's shared Gson and return null
 * instead of throwing.
 */
package com.obtalor.baseutils.okhttp;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ActivityUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's REST requests asynchronously and delivers the results on the main thread.
 * Each request with a listener is tagged with the class name of the activity on top when it is
 * made, so that activity's cancelHttpRequest cancels it (unless that activity was already
 * finishing). Bodies are form-encoded.
 */
public class HouGardenHttpUtils {

    /**
     * Maps null to "", so a name used to build or match a tag is never null.
     */
    public static String getClassName(String className) {
        return className == null ? "" : className;
    }

    public static void get(String url, int what, HttpListener listener) {
        get(url, what, null, listener);
    }

    /**
     * Passing a clazz makes send parse the body into it before the success callback; null skips
     * parsing.
     */
    public static void get(String url, int what, Class<?> clazz, HttpListener listener) {
        send(newRequest(url, listener).get().build(), what, clazz, listener);
    }

    public static void post(String url, int what, HttpListener listener) {
        post(url, what, null, null, listener);
    }

    public static void post(String url, int what, Map<String, String> params, HttpListener listener) {
        post(url, what, params, null, listener);
    }

    public static void post(String url, int what, Map<String, String> params, Class<?> clazz, HttpListener listener) {
        send(newRequest(url, listener).post(form(params)).build(), what, clazz, listener);
    }

    public static void put(String url, int what, Map<String, String> params, HttpListener listener) {
        put(url, what, params, null, listener);
    }

    public static void put(String url, int what, Map<String, String> params, Class<?> clazz, HttpListener listener) {
        send(newRequest(url, listener).put(form(params)).build(), what, clazz, listener);
    }

    public static void del(String url, int what, HttpListener listener) {
        send(newRequest(url, listener).delete().build(), what, null, listener);
    }

    public static <T> T getBean(String json, Class<T> clazz) {
        return getBean(json, clazz, false);
    }

    /**
     * Parses a JSON string into clazz; null when the input is empty or does not parse.
     */
    public static <T> T getBean(String json, Class<T> clazz, boolean logError) {
        // The Object cast selects the general overload; without it this call would resolve to this
        // same method and recurse forever.
        return getBean((Object) json, clazz, logError);
    }

    /**
     * data may be a JSON string or an already parsed value (a gson tree, map or bean), which is
     * serialised first. Returns null when data is null or does not fit clazz.
     */
    public static <T> T getBean(Object data, Class<T> clazz, boolean logError) {
        if (data == null || clazz == null) {
            return null;
        }
        try {
            if (data instanceof String) {
                // The Type cast picks the String/Type overload, not getBean(String, Class,
                // boolean), which would send the string back here.
                return getBean((String) data, (Type) clazz, logError);
            }
            Gson gson = BaseApplication.getInstance().getGson();
            // A JsonElement is read directly; anything else, such as a Map, is first turned into a
            // gson tree and then read into clazz.
            JsonElement tree = data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
            return gson.fromJson(tree, clazz);
        } catch (Exception e) {
            if (logError) {
                LogUtils.logChat("getBean failed: " + e);
            }
            return null;
        }
    }

    public static <T> T getBean(String json, Type type, boolean logError) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return BaseApplication.getInstance().getGson().fromJson(json, type);
        } catch (Exception e) {
            if (logError) {
                LogUtils.logChat("getBean failed: " + e);
            }
            return null;
        }
    }

    private static Request.Builder newRequest(String url, HttpListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        Activity top = ActivityUtils.currentActivity();
        // A call without a listener (log out, the settings sent from onDestroy) has no screen to
        // call back, and a screen that is closing must not cancel its own request: neither is tagged.
        if (top != null && listener != null && !top.isFinishing()) {
            // The tag is that activity's full class name, the value OkHttpUtils.cancelTag must be
            // given to cancel these calls.
            builder.tag(getClassName(top.getClass().getName()));
        }
        String authorization = UrlsConfig.GET_Authorization();
        // The header is added only when a token exists, so logged-out requests go without
        // Authorization.
        if (!TextUtils.isEmpty(authorization)) {
            builder.header("Authorization", authorization);
        }
        return builder;
    }

    private static RequestBody form(Map<String, String> params) {
        // An empty FormBody is still a body, which OkHttp requires for POST and PUT even when
        // params is null.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys are dropped and null values are sent empty, e.g. {name=null} posts
                // "name=".
                if (entry.getKey() != null) {
                    builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static void send(Request request, final int what, final Class<?> clazz, final HttpListener listener) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives here; returning keeps a closed screen from getting
                // a toast or HttpFail.
                if (call.isCanceled()) {
                    return;
                }
                LogUtils.logChat("http failed: " + call.request().url() + " " + e);
                fail(utils, what, "Network error, please try again later", listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read in full on the worker thread, and the finally closes the
                    // response on every path, including the read-failure one.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // Checked again because the call may have been cancelled while the body was being
                // read.
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    LogUtils.logChat("http " + response.code() + ": " + call.request().url());
                    // Non-2xx statuses skip parsing, and the toast shows the server's message when
                    // errorMessage finds one.
                    fail(utils, what, errorMessage(response.code(), body), listener);
                    return;
                }
                final Headers headers = response.headers();
                // Parsing runs here, off the main thread; a parse failure is logged and leaves
                // parsed null, yet HttpSucceed still runs.
                final Object parsed = clazz == null ? null : getBean(body, clazz, true);
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked on the main thread, since a cancel can come after the post
                        // but before this runs.
                        if (listener != null && !call.isCanceled()) {
                            listener.HttpSucceed(what, body, headers, parsed);
                        }
                    }
                });
            }
        });
    }

    private static void fail(OkHttpUtils utils, final int what, final String message, final HttpListener listener) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // The toast is shown even when no listener was given.
                ToastUtil.show(message);
                if (listener != null) {
                    listener.HttpFail(what);
                }
            }
        });
    }

    /**
     * The server's "message" field when the body has one, else a generic text with the status.
     */
    private static String errorMessage(int code, String body) {
        // Example: a 404 with body {"message":"Not found"} yields "Not found"; a non-JSON or empty
        // body throws, is ignored, and yields "Request failed (404)".
        try {
            String message = new JSONObject(body).optString("message");
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        } catch (Exception ignored) {
        }
        return "Request failed (" + code + ")";
    }
}
