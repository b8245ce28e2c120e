package com.obtalor.baseutils.okhttp;

import okhttp3.Headers;

/**
 * Result of a request made through HouGardenHttpUtils; both methods run on the main thread.
 */
public interface HttpListener {
    /**
     * @param what         the id the caller passed with the request
     * @param responseText the raw response body
     * @param headers      the response headers
     * @param parsed       the body parsed into the class the caller passed, or null
     */
    void HttpSucceed(int what, String responseText, Headers headers, Object parsed);

    void HttpFail(int what);
}
