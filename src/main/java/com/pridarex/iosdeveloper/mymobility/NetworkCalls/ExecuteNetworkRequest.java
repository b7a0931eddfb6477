package com.pridarex.iosdeveloper.mymobility.NetworkCalls;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous HTTP calls for MakeNetwotkRequest's background thread. Each returns the reply body
 * whatever the HTTP status, or null when the request can't be made or fails.
 */
public class ExecuteNetworkRequest {

    /**
     * Shared with OkHttpCalls, so both kinds of call use one connection pool.
     */
    static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse(Constant.CONTENT_TYPE_JSON);
    static final MediaType FORM = MediaType.parse(Constant.CONTENT_TYPE_X_WWW_ENCODED);

    public String performHttpGetRequestWithResponse(String url, String auth) {
        return execute(url, "GET", null, auth);
    }

    /**
     * GET with the body appended as the query string.
     */
    public String performHTTPQueryRequestWithResponse(String query, String url, String auth) {
        return execute(query.isEmpty() ? url : url + "?" + query, "GET", null, auth);
    }

    public String performHTTPJSONPostRequestWithResponse(String url, String json, String auth) {
        return execute(url, "POST", RequestBody.create(JSON, json), auth);
    }

    public String performpHttpURLEncodedFromPostRequestWithResponse(String form, String url, String auth) {
        return execute(url, "POST", RequestBody.create(FORM, form), auth);
    }

    public String performHTTPJSONPutRequestWithResponse(String url, String json, String auth) {
        return execute(url, "PUT", RequestBody.create(JSON, json), auth);
    }

    private static String execute(String url, String method, RequestBody body, String auth) {
        try {
            Request.Builder builder = new Request.Builder().url(url).method(method, body);
            if (auth != null && !auth.isEmpty()) {
                builder.header("Authorization", "Bearer " + auth);
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                return response.body().string();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
