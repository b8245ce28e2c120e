/*
 * Static wrappers for the place lookups used when picking an agent's office: regions, brands in a
 * region, offices of a brand in a region, and suburbs by text. Each builds a path with
 * UrlsConfig.URL_GET, optionally with a parameter map, and sends a GET through HouGardenHttpUtils
 * with the caller's task id and result class, so results reach only the listener.
 */
package com.obtalor.baseutils.api;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PlaceApi {

    public static void brandList(int taskId, String region, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params=new HashMap<>();
        // URLEncoder.encode without a charset uses the platform default encoding and throws
        // NullPointerException when region is null, so callers must pass a value.
        params.put("region", URLEncoder.encode(region));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("brands",params), taskId, tClass, httpListener);
    }

    public static void officeListFromBrand(int taskId,String region, String brandName, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params=new HashMap<>();
        // Both brand and region are URL-encoded before going into the map; a null for either
        // throws before any request is made.
        params.put("brand",URLEncoder.encode(brandName));
        params.put("region", URLEncoder.encode(region));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("offices",params), taskId, tClass, httpListener);

    }

    public static void regionList(int taskId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("regions"), taskId,  tClass, httpListener);
    }

    public static void searchSuburb(int tasdId, String substring, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params=new HashMap<>();
        // Unlike the brand and office lookups, the suburb text is put into the map without
        // URL-encoding.
        params.put("key",substring);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("suburbs",params),tasdId ,tClass,httpListener);
    }

}
