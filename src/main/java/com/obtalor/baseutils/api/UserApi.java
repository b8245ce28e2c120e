/*
 * Static wrappers that turn app actions into HTTP calls through HouGardenHttpUtils: sign-in,
 * registration, email and phone codes, contacts, tags, messages, testimonials, bookings and
 * dashboard data. Most methods fill a HashMap of string parameters, build the endpoint path with
 * UrlsConfig.URL_GET (URL_POST only for the image upload), and call get, post, put or del with the
 * caller's listener. The class holds no state, and results come back only through the
 * HttpListener. The int type is forwarded unchanged to the helper, and a Class argument, where
 * given, is forwarded with it for the response.
 */
package com.obtalor.baseutils.api;

import android.text.TextUtils;

import com.obtalor.baseutils.model.Constants;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class UserApi {

    /**
     * Passes a fixed type of 0 instead of taking one from the caller, as forgotPass(String, ...)
     * and the email register also do.
     */
    public static void sendEmailCodeFromJoin(String email, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HouGardenHttpUtils.
                post(UrlsConfig.URL_GET("email/code"), 0, params, listener);
    }

    /**
     * Sends the same single email parameter as the sign-up variant, but to password/email/code,
     * alongside verifyEmailCodeFromForgotPass and forgotPass under the password/email paths.
     */
    public static void sendEmailCodeFromForgotPass(String email, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("password/email/code"), 0, params, listener);
    }

    /**
     * Sends email and code with PUT to email/code/verify, while the forgot-password check below
     * uses POST on its own path, so keep each verb with its path when editing either.
     */
    public static void verifyEmailCode(int type, String email, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("code", code);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("email/code/verify"), type, params, listener);
    }

    public static void verifyEmailCodeFromForgotPass(int type, String email, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("code", code);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("password/email/code/verify"), type, params, listener);
    }

    /**
     * PUTs alias and description to users/{accid}; a null argument still goes into the map, since
     * HashMap accepts null values, so what reaches the server depends on how the helper encodes
     * it.
     */
    public static void contactEdit(int type, String accid, String alias, String description, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("alias", alias);
        params.put("description", description);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("users", accid), type, params, listener);
    }
    /**
     * Sends the email code, email and new password together in one POST with type fixed at 0.
     */
    public static void forgotPass(String emailCode, String email, String pass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", emailCode);
        params.put("email", email);
        params.put("password", pass);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("password/email"), 0, params, listener);
    }

    /**
     * With no accid this reads the signed-in user's own record from info, while the overload below
     * reads another user from users/{accid}.
     */
    public static void userInfo(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("info"), type, clz, listener);
    }
    public static void userInfo(int type, String accid, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("users", accid), type, clz, listener);
    }

    public static void login(int type, String username, String password, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            if (username.contains("@")) {
                params.put("email", username);
            } else {
                params.put("mobile", username);
            }
        }
        params.put("password", password);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("token"), type, params, listener);
    }

    /**
     * Delegates with a null response class for callers that need no parsed result.
     */
    public static void editUserInfo(int type, Map<String, String> params, HttpListener listener) {
        editUserInfo(type, params, null, listener);
    }

    public static void editUserInfo(int type, Map<String, String> params, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("info"), type, params, clz, listener);
    }

    /**
     * Fetches several users with one POST to users, passing accids as a single string whose format
     * is left to the caller.
     */
    public static void userDetails(int type, String accids, Class<?> clz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("accids", accids);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("users"), type, params, clz, listener);
    }

    /**
     * Logout is a GET with no parameters.
     */
    public static void destroyToken(int type, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("logout"), type, listener);
    }

    /**
     * Sends only the new password, unlike editPass, which also sends oldPassword.
     */
    public static void resetPass(int type, String pass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("password", pass);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("password/reset"), type, params, listener);
    }

    public static void languageList(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("languages"), type, clz, listener);
    }

    /**
     * Testimonial text goes under body both here (PUT testimonials/{id}) and in testimonialsAdd
     * (POST testimonials); testimonialsDel uses del on the same id path.
     */
    public static void testimonialsEdit(int type, String id, String description, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("body", description);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("testimonials", id), type, params, listener);
    }

    public static void testimonialsDel(int type, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("testimonials", id), type, listener);
    }

    public static void testimonialsAdd(int type, String description, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("body", description);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("testimonials"), type, params, listener);
    }

    public static void channelList(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("channels"), type, clz, listener);
    }

    /**
     * The accids string is sent under the memberIds key.
     */
    public static void createChannels(int type, String accids, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberIds", accids);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("channels"), type, params, listener);
    }

    /**
     * The only call built with URL_POST instead of URL_GET; the file string is sent under src.
     */
    public static void uploadingPic(int type, String file, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("src", file);
        HouGardenHttpUtils.post(UrlsConfig.URL_POST("image"), type, params, listener);
    }

    /**
     * The same messages/{id} path serves delete and details; the HTTP verb alone selects the
     * action.
     */
    public static void systemMessageDelete(int type, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("messages", id), type, listener);
    }

    public static void systemMessageDetails(int type, String id, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("messages", id), type, clz, listener);
    }

    /**
     * Marks every message read with a parameterless GET.
     */
    public static void systemMessageAllRead(int type, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("messages/read/all"), type, listener);
    }

    /**
     * Page is zero-based: offset is page times Constants.pageSize and limit is pageSize, so with a
     * size of 20, page 0 gives offset 0 and page 3 gives offset 60. The map goes to the URL
     * builder, not to the request call.
     */
    public static void systemMessageList(int type, int page, Class<?> clz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * Constants.pageSize));
        params.put("limit", String.valueOf(Constants.pageSize));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("messages/offset-limit", params), type, clz, listener);
    }

    /**
     * Reads the stored user's id at call time and sends it as deviceId; if getUserData returns
     * null, this throws NullPointerException before any request is made.
     */
    public static void createIMAccount(int type, Class<?> clz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", UserConfig.getUserData().getUserId());
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("chat/token"), type, params, clz, listener);
    }

    /**
     * The keyword map goes to the URL builder on the contacts path, while contactAdd and
     * contactDel append an accid to that same path instead.
     */
    public static void contactSearch(int type, String keyword, Class<?> clz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("contacts", params), type, clz, listener);
    }

    /**
     * Carries no body and no response class; the accid in the path is the only input.
     */
    public static void contactAdd(int type, String accid, HttpListener listener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("contacts", accid), type, listener);
    }

    public static void contactDel(int type, String accid, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("contacts", accid), type, listener);
    }

    public static void contactList(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("contacts"), type, clz, listener);
    }

    /**
     * Unlike the alias and description overload above, the caller supplies the whole map and it is
     * sent as given.
     */
    public static void contactEdit(int type, String userId, Map<String, String> params, HttpListener listener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("users", userId), type, params, listener);
    }

    /**
     * The mobile number is sent under the identity key.
     */
    public static void captcha(int type, String mobile, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("identity", mobile);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("captcha"), type, params, listener);
    }

    public static void userSkills(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("skills"), type, clz, listener);
    }

    public static void userPermissions(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("permissions"), type, clz, listener);
    }

    /**
     * The refresh token comes from the caller; nothing stored is read here.
     */
    public static void refreshToken(int type, String token, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("refreshToken", token);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("token/refresh"), type, params, listener);
    }

    /**
     * Tag ids and tag names travel as two separate strings in one PUT on users/{userId}/tags.
     */
    public static void contactTagsEdit(int type, String userId, String newTagIds, String newTagNames, HttpListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("tagIds", newTagIds);
        param.put("aliases", newTagNames);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("users", userId, "tags"), type, param, listener);
    }

    /**
     * The caller's map is handed straight to the URL builder for bookings; the list uses the
     * plural path, while cancel and details use booking/{id}.
     */
    public static void userUpgradeOrderList(int type, Map<String, String> paras, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("bookings", paras), type, clz, listener);
    }

    /**
     * Cancel is a del on booking/{id}, and userUpgradeOrderDetails is a get on the same path.
     */
    public static void userUpgradeOrderCancel(int type, String bookingId, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("booking", bookingId), type, listener);
    }

    public static void userUpgradeOrderDetails(int type, String bookingId, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("booking", bookingId), type, clz, listener);
    }

    public static void dashboardInfoManuals(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("info/manuals"), type, clz, listener);
    }

    /**
     * The manual id is appended after info/manuals as its own path segment.
     */
    public static void dashboardInfoManualsDetails(int type, String manualId, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("info/manuals", manualId), type, clz, listener);
    }

    public static void dashboardInfoStates(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("info/stats"), type, clz, listener);
    }

    /**
     * Days is taken as a string, so the caller formats the value.
     */
    public static void dashboardInfoTrend(int type, String days, Class<?> clz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("days", days);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("info/trend", params), type, clz, listener);
    }

    /**
     * Uses a fixed query of order 1 and limit 5 with no offset; the paged overload further down
     * keeps order 1 but derives offset and limit from page and Constants.pageSize.
     */
    public static void dashboardTopHouse(int type, Class<?> clz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("order", "1");
        params.put("limit", "5");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", params), type, clz, listener);
    }

    @Deprecated
    public static void sendCodeFromForgotPass(int type, String phone, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", code);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("password/code"), type, params, listener);
    }

    @Deprecated
    public static void sendCodeFromJoin(int type, String phone, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", code);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("mobile/code"), type, params, listener);
    }

    /**
     * Uses the same mobile/code path as sendCodeFromJoin, but with PUT instead of POST.
     */
    public static void sendCodeFromEditPhone(int type, String phone, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", code);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("mobile/code"), type, params, listener);
    }

    /**
     * PUTs code and mobile to mobile; the mobile register below POSTs to that same path.
     */
    public static void editPhone(int type, String phone, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobile", phone);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("mobile"), type, params, listener);
    }

    @Deprecated
    public static void verifyCode(int type, String phone, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("mobile/code/verify"), type, params, listener);
    }

    /**
     * The second string is sent under oldPassword.
     */
    public static void editPass(int type, String pass, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("password", pass);
        params.put("oldPassword", code);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("password"), type, params, listener);
    }

    /**
     * This mobile-based variant POSTs to password, the path editPass sends its PUT to.
     */
    @Deprecated
    public static void forgotPass(int type, String code, String mobile, String pass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", pass);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("password"), type, params, listener);
    }

    public static void tagList(int type, Class<?> clz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("tags"), type, clz, listener);
    }

    /**
     * tagAdd and tagEdit send the same alias and userIds pair; tagEdit adds the tag id to the path
     * and uses PUT.
     */
    public static void tagAdd(int type, String name, String contacts, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("alias", name);
        params.put("userIds", contacts);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("tags"), type, params, listener);
    }

    public static void tagEdit(int type, String tagId, String name, String contacts, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("alias", name);
        params.put("userIds", contacts);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("tags", tagId), type, params, listener);
    }

    public static void tagDel(int type, String tagId, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("tags", tagId), type, listener);
    }

    /**
     * Example: with a page size of 20, page 2 sends offset 40 and limit 20.
     */
    public static void dashboardTopHouse(int type, int page, Class<?> clz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("order", "1");
        params.put("offset", String.valueOf(page * Constants.pageSize));
        params.put("limit", String.valueOf(Constants.pageSize));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", params), type, clz, listener);
    }

    /**
     * The session id is placed in the path as agents/{sessionId}/email, and the type is fixed at
     * 0.
     */
    public static void register(String sessionId, String email, String password, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("agents", sessionId, "email"), 0, params, listener);
    }

    /**
     * Sends all five values in one POST to mobile; null arguments are still put into the map.
     */
    public static void register(int type, String lastName, String firstName, String code, String mobile, String password, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("lastName", lastName);
        params.put("firstName", firstName);
        params.put("password", password);
        params.put("code", code);
        params.put("mobile", mobile);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("mobile"), type, params, listener);
    }
}
