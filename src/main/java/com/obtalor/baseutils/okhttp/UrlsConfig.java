/*
 * Builds every URL as host + "/" + path, looking the host up in the system properties on each
 * call, so a property set at runtime applies to the next URL built. The URL_GET overloads append
 * id and sub segments or an encoded query string; URL_POST builds the same shape as one-argument
 * URL_GET, and URL_WAP uses the web host. GET_Authorization supplies the header value that
 * HouGardenHttpUtils adds to each request it builds, and getDevice returns a device identifier.
 */
package com.obtalor.baseutils.okhttp;

import android.provider.Settings;
import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the request URLs. The hosts are read from the system properties app.host.api,
 * app.host.web and app.host.socket, falling back to the production hosts.
 */
public class UrlsConfig {
    private static final String DEFAULT_API_HOST = "https://api.realty.example";
    private static final String DEFAULT_WEB_HOST = "https://web.realty.example";
    private static final String DEFAULT_SOCKET_HOST = "wss://push.listings.example";

    private static String getApiHost() {
        return System.getProperty("app.host.api", DEFAULT_API_HOST);
    }

    private static String getWebHost() {
        return System.getProperty("app.host.web", DEFAULT_WEB_HOST);
    }

    public static String getSocketHost() {
        return System.getProperty("app.host.socket", DEFAULT_SOCKET_HOST);
    }

    public static String URL_GET(String path) {
        return getApiHost() + "/" + path;
    }

    /**
     * Segments are joined as given, with no URL encoding: ("houses", "42", "photos") gives the api
     * host followed by /houses/42/photos.
     */
    public static String URL_GET(String path, String id) {
        return URL_GET(path) + "/" + id;
    }

    public static String URL_GET(String path, String id, String sub) {
        return URL_GET(path, id) + "/" + sub;
    }

    /**
     * Appends the map as a URL-encoded query in the map's order; null values are sent empty.
     */
    public static String URL_GET(String path, Map<String, String> query) {
        StringBuilder url = new StringBuilder(URL_GET(path));
        if (query == null || query.isEmpty()) {
            return url.toString();
        }
        // A path that already holds a query, e.g. "search?type=1", gets '&' so the result stays
        // one query string.
        char separator = url.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // Null keys are skipped entirely; null values become "" through encode.
            if (entry.getKey() == null) {
                continue;
            }
            // Example: {city="New York", page="2"} appends "?city=New+York&page=2", since
            // URLEncoder writes spaces as '+'.
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    public static String URL_POST(String path) {
        return getApiHost() + "/" + path;
    }

    public static String URL_WAP(String path) {
        return getWebHost() + "/" + path;
    }

    /**
     * The Authorization header value, or "" when nobody is logged in.
     */
    public static String GET_Authorization() {
        String token = UserConfig.getToken();
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        // E.g. token "abc" gives "Bearer abc".
        return "Bearer " + token;
    }

    /**
     * ANDROID_ID when the system has one, otherwise a random id saved on first use.
     */
    public static String getDevice() {
        String device = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(device)) {
            return device;
        }
        // The fallback is read back from ConfigManager under "deviceId", so a random id, once
        // generated, is reused on later calls.
        device = ConfigManager.getInstance().loadString("deviceId");
        if (TextUtils.isEmpty(device)) {
            device = UUID.randomUUID().toString();
            ConfigManager.getInstance().putString("deviceId", device);
        }
        return device;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
