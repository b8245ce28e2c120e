/*
 * Static wrappers for the house, inspection, claim, enquiry and rental-application endpoints. Each
 * method builds a path with UrlsConfig.URL_GET, fills an optional parameter map and passes it, the
 * caller's taskId and the listener to HouGardenHttpUtils get, post, put or del. Results come back
 * only through the HttpListener, with tClass given where the caller wants the response mapped to a
 * type. The list methods share one paging rule: the page index times Constants.pageSize becomes
 * "offset" and pageSize itself becomes "limit".
 */
package com.obtalor.baseutils.api;

import android.support.v4.media.ParamMaps;
import android.text.TextUtils;

import com.obtalor.baseutils.model.Constants;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class HouseApi {

    public static void HousePropertyType(int taskId, String propertyType, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("types", propertyType), taskId, tClass, httpListener);
    }

    public static void HousePublishStatus(int taskId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("publish-status"), taskId, tClass, httpListener);
    }

    public static void HouseStage(int taskId, String houseId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "stage"), taskId, tClass, httpListener);
    }

    public static void HouseUpgrade(int taskId, String houseId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "ongoing"), taskId, tClass, httpListener);
    }

    public static void HouseUpgradeList(int taskId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("packages"), taskId, tClass, httpListener);
    }

    /**
     * "packageId" and "startDate" are always sent, even if null. The map from ParamMaps.of must be
     * mutable, because "additionalInfo" is added to it afterwards when the description is
     * non-empty.
     */
    public static void HouseUpgradeSubmit(int taskId, String houseId, String id, String stringStageTime, String describe, HttpListener httpListener) {
        Map<String, String> params = ParamMaps.of("packageId", id,
                "startDate", stringStageTime);
        if (!TextUtils.isEmpty(describe)) {
            params.put("additionalInfo", describe);
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("house", houseId, "booking"), taskId, params, httpListener);
    }

    public static void appointmentDel(int taskId, String pkId, HttpListener httpListener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("inspections", pkId), taskId, httpListener);
    }

    public static void appointmentDetails(int taskId, String pkId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("inspections", pkId), taskId, tClass, httpListener);
    }

    /**
     * Page is a zero-based index, not an item count: with a page size of 10, page 0 sends offset
     * 0, and page 2 sends offset 20 with limit 10.
     */
    public static void appointmentList(int taskId, int page, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> object = new HashMap<>();
        object.put("offset", String.valueOf(page * Constants.pageSize));
        object.put("limit", String.valueOf(Constants.pageSize));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("inspections", object), taskId, tClass, httpListener);
    }

    public static void claimSoldAdd(int taskId, Map<String, String> map, HttpListener httpListener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("claims"), taskId, map, httpListener);
    }

    public static void claimSoldAddList(int taskId, String pkId, HttpListener httpListener) {
        // The PUT carries a null parameter map; only the claim id in the path tells the server
        // which claim to attach to the agent.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("claims", pkId, "agent"), taskId, null, httpListener);
    }

    /**
     * Same keyword query as claimSoldSearch but against "property-address"; an empty address sends
     * an empty map rather than an empty keyword.
     */
    public static void claimSoldAddress(int taskId, String address, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(address)) {
            params.put("keyword", address);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-address", params), taskId, tClass, httpListener);
    }

    public static void claimSoldDel(int taskId, String pkId, HttpListener httpListener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("claims", pkId), taskId, httpListener);
    }

    public static void claimSoldDetails(int taskId, String pkId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("claims", pkId), taskId, tClass, httpListener);
    }

    public static void claimSoldEdit(int taskId, String pkId, Map<String, String> params, HttpListener httpListener) {
        // The caller's map is passed through unchanged as the full set of fields to update on this
        // claim.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("claims", pkId), taskId, params, httpListener);
    }

    public static void claimSoldSearch(int taskId, String address, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(address)) {
            params.put("keyword", address);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("properties", params), taskId, tClass, httpListener);
    }

    public static void claimSoldSearchList(int taskId, String soldId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("properties", soldId, "sold"), taskId, tClass, httpListener);
    }

    /**
     * Each filter is optional and left out when empty; note that the agentCode argument is sent
     * under the key "propertyId".
     */
    public static void claimSoldSimilar(
            int taskId, String address, String agentCode,
            String stringToday, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        if (!TextUtils.isEmpty(stringToday)) {
            params.put("soldDate", stringToday);
        }
        if (!TextUtils.isEmpty(agentCode)) {
            params.put("propertyId", agentCode);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("claims-similar", params), taskId, tClass, httpListener);

    }

    /**
     * This hits the same "claims/{pkId}" PUT as claimSoldEdit but with only "listingAgent" in the
     * map; an empty agentCode sends an empty map.
     */
    public static void claimSoldSimilarBinding(int taskId, String pkId, String agentCode, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(agentCode)) {
            params.put("listingAgent", agentCode);
        }
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("claims", pkId), taskId, params, httpListener);
    }

    public static void enquiryDel(int taskId, String pkId, HttpListener httpListener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("enquiries", pkId), taskId, httpListener);
    }

    public static void enquiryDetails(int taskId, String pkId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enquiries", pkId), taskId, tClass, httpListener);
    }

    public static void enquiryList(int taskId, int page, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * Constants.pageSize));
        params.put("limit", String.valueOf(Constants.pageSize));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enquiries", params), taskId, tClass, httpListener);
    }

    public static void enquirySearch(int taskId, String address, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Unlike the other searches, "address" is put without an emptiness check, so a null or
        // empty address still goes into the map.
        params.put("address", address);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enquiries", params), taskId, tClass, httpListener);
    }

    public static void houseDetails(int taskId, String houseId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", houseId), taskId, tClass, httpListener);

    }

    /**
     * The offset argument is a page index, not a row offset: it is multiplied by pageSize like the
     * page argument of the other list methods. The type string is sent as the "active" filter.
     */
    public static void houseList(int taskId, String type, int offset, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> param = new HashMap<>();
        param.put("active", type);
        param.put("offset", String.valueOf(offset * Constants.pageSize));
        param.put("limit", String.valueOf(Constants.pageSize));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", param), taskId, tClass, httpListener);
    }

    /**
     * No tClass is passed, so the report URL response reaches the listener without a target class.
     */
    public static void houseReportURl(int taskId, String houseId, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", houseId, "report/url"), taskId, httpListener);

    }

    public static void houseReports(int taskId, String houseId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", houseId, "report"), taskId, tClass, httpListener);
    }

    /**
     * Rental applications live under the "applications" path and page with the same offset and
     * limit rule as the other lists.
     */
    public static void rentalList(int taskId, int page, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * Constants.pageSize));
        params.put("limit", String.valueOf(Constants.pageSize));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("applications", params), taskId, tClass, httpListener);
    }

    public static void rentalDel(int taskId, String pkId, HttpListener httpListener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("applications", pkId), taskId, httpListener);
    }

    public static void rentalDetails(int taskId, String pkId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("applications", pkId), taskId, tClass, httpListener);
    }

    /**
     * Sold claims are listed from the same "claims" path used for create, edit and delete, with
     * paging parameters added.
     */
    public static void soldList(int taskId, int page, Class<?> tClass, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(page * Constants.pageSize));
        params.put("limit", String.valueOf(Constants.pageSize));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("claims", params), taskId, tClass, httpListener);
    }

    public static void soldSummary(int taskId, Class<?> tClass, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("claims/summary"), taskId, tClass, httpListener);
    }
}
