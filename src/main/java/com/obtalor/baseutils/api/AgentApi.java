/*
 * Static wrappers for the agent endpoints: each method turns its arguments into a path and an
 * optional map of string parameters, then hands them to HouGardenHttpUtils with the caller's task
 * id and listener. No method keeps state or returns a value, so results arrive only through the
 * HttpListener, matched by taskId. Paths are built by UrlsConfig.URL_GET from segments or from a
 * segment plus a parameter map. GET calls pass their map only through URL_GET, while POST calls
 * pass it as a separate argument.
 */
package com.obtalor.baseutils.api;

import android.support.v4.media.ParamMaps;
import android.text.TextUtils;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class AgentApi {

    /**
     * Each optional field is added only when TextUtils.isEmpty is false, so null and "" are both
     * left out of the request. The icon goes under both "icon" and "avatar", country under
     * "officeId", mobile under "code" and userCode under "reaa".
     */
    public static void addAgent(int taskId, String icon, String lastName, String firstName, String country, String email, String mobile, String userCode, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(icon)) {
            params.put("icon", icon);
            params.put("avatar",icon);
        }
        if (!TextUtils.isEmpty(country)) {
            params.put("officeId", country);
        }
        if (!TextUtils.isEmpty(lastName)) {
            params.put("lastName", lastName);
        }
        if (!TextUtils.isEmpty(firstName)) {
            params.put("firstName", firstName);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("code", mobile);
        }
        if (!TextUtils.isEmpty(userCode)) {
            params.put("reaa", userCode);
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("agents"), taskId, params, httpListener);
    }


    /**
     * ParamMaps.of pairs keys and values in argument order, so the lastName argument is sent under
     * the key "firstName", and no emptiness check is made on either value.
     */
    public static void addAgentSendCode(int taskId, String lastName, String email, HttpListener httpListener) {
        String url = UrlsConfig.URL_GET("agents/code");
        Map<String, String> params = ParamMaps.of(
                "email", email,
                "firstName", lastName
        );
        HouGardenHttpUtils.post(url, taskId, params, httpListener);
    }

    public static void agentDetails(int taskId, String linksAgentId, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agents", linksAgentId), taskId, httpListener);
    }

    /**
     * When tClass is passed to get, it presumably tells the HTTP helper which class to map the
     * response to; calls without it leave the raw result to the listener.
     */
    public static void agentListFromOffice(int taskId, String officeId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("offices", officeId, "agents"), taskId, tClass, httpListener);
    }

    /**
     * The name argument is sent as "lastName" and the lastName argument as "firstName"; any field
     * that is empty is left out, so all-empty input queries "agents" with an empty map.
     */
    public static void agentSearch(int taskId, String email, String name, String lastName, String mobile, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("lastName", name);
        }
        if (!TextUtils.isEmpty(lastName)) {
            params.put("firstName", lastName);
        }
        if (!TextUtils.isEmpty(mobile)) {
            // The regex escapes the plus sign, so every literal "+64" and every space is removed,
            // e.g. "+64 21 123 4567" becomes "211234567"; other characters such as dashes are
            // kept.
            mobile = mobile.replaceAll("\\+64", "").replaceAll(" ", "");
            params.put("mobile", mobile);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agents", params), taskId, tClass, httpListener);

    }

    public static void bindingAgent(int taskId, String agentId, String agentCode, String contractNumber, HttpListener httpListener) {
        String url = UrlsConfig.URL_GET("agents", agentId, "user");
        Map<String, String> params = new HashMap<>();
        // "code" is put even when agentCode is null or empty; only the contract number is optional
        // and goes under "reaa".
        params.put("code", agentCode);
        if (!TextUtils.isEmpty(contractNumber)) {
            params.put("reaa", contractNumber);
        }
        HouGardenHttpUtils.post(url, taskId, params, httpListener);
    }
    public static void sendEmailFromAgent(int taskId, String agentId,HttpListener httpListener){
        // The three-argument post sends no parameter map; the agent id is the only input and sits
        // in the path.
        String url = UrlsConfig.URL_GET("agents", agentId, "user/code");
        HouGardenHttpUtils.post(url, taskId, httpListener);
    }

    /**
     * This overload has no taskId parameter and always uses 0, so a listener that tells requests
     * apart by task id cannot separate two concurrent calls to it.
     */
    public static void agentSearch(String email, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("agents", params), 0, tClass, httpListener);
    }

}
