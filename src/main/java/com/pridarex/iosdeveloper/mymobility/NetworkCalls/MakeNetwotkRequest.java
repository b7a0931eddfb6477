/*
 * Runs one HTTP request off the main thread. doInBackground reads a five-element argument array,
 * picks an ExecuteNetworkRequest method by the method string and returns its result.
 * onPostExecute, back on the main thread, hands that result to the callback given at construction.
 * Callers must pass Context, method, body, URL and auth in that order.
 */
package com.pridarex.iosdeveloper.mymobility.NetworkCalls;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import static android.content.ContentValues.TAG;

public class MakeNetwotkRequest extends AsyncTask<Object, Void, Object> {

    private Context contx;
    /**
     * Set only in the constructor; if it is null, onPostExecute throws NullPointerException when
     * delivering the result.
     */
    private NetworkCallBacHAndler networkRequestCallBackHandler;

    public MakeNetwotkRequest(NetworkCallBacHAndler requestCallBacHandler){
        networkRequestCallBackHandler = requestCallBacHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Object doInBackground(Object... objectz) {

        // Each element is cast by position, so a shorter array or a wrong type throws before any
        // request is sent.
        contx = (Context) objectz[0];
        String method = (String) objectz[1];
        String bodyParams= (String) objectz[2];
        String urlToRun = (String) objectz[3];
        String auth = (String) objectz[4];

        Log.e(TAG, "processing http request in async task");
        // Matching is exact and case-sensitive, so "GET" falls through to the null return.
        if ("get".equals(method)){
            Log.e(TAG, "processing get http request using OkHttp");
            return new ExecuteNetworkRequest().performHttpGetRequestWithResponse(urlToRun, auth);

        }else if("getquery".equals(method)){
            Log.e(TAG, "processing get http request with query parameters using OkHttp");
            // This helper and the url-encoded one take the body before the URL, unlike the JSON
            // post and put calls.
            return new ExecuteNetworkRequest().performHTTPQueryRequestWithResponse(bodyParams, urlToRun, auth);
        }else if ("postjson".equals(method)) {
            Log.e(TAG, "processing post http request using OkHttp for post");
            return new ExecuteNetworkRequest().performHTTPJSONPostRequestWithResponse(urlToRun, bodyParams, auth);
        }else if ("posturlencoded".equals(method)) {
            Log.e(TAG, "processing post http request using OkHttp url encoded for post");
            return new ExecuteNetworkRequest().performpHttpURLEncodedFromPostRequestWithResponse(bodyParams, urlToRun, auth);
        }
        else if ("put".equals(method)) {
            Log.e(TAG, "processing put http request using OkHttp url encoded for post");
            return new ExecuteNetworkRequest().performHTTPJSONPutRequestWithResponse(urlToRun, bodyParams, auth);
        }
        // An unrecognised method reaches here and is reported to the callback as the error message
        // below.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // The handler receives either the request result or this String, so it must check the type
        // of what it gets.
        if(result != null){
            Log.e(TAG, "populate UI after response from service using OkHttp client");
            networkRequestCallBackHandler.networkCallHasBeenCompleted(result);
        }else{
            String message = "Error retrieving your response";
            networkRequestCallBackHandler.networkCallHasBeenCompleted(message);
        }
    }
}
