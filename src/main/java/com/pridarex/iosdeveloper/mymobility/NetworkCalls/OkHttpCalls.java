package com.pridarex.iosdeveloper.mymobility.NetworkCalls;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One asynchronous call to a url. The callback gets the reply text whatever the HTTP status, or
 * "Error retrieving your response" when the request fails, always on the main thread.
 */
public class OkHttpCalls {

    public interface ResponseCallBack {
        void onResponse(String response);
    }

    private String token;
    private String url;

    public OkHttpCalls(String token, String url) {
        this.token = token;
        this.url = url;
    }

    /**
     * Posts the body as a url-encoded form, without a token.
     */
    public void postApiCall(String formBody, ResponseCallBack callBack) {
        RequestBody body = RequestBody.create(ExecuteNetworkRequest.FORM, formBody);
        send(new Request.Builder().url(url).post(body).build(), callBack);
    }

    /**
     * Sends a GET with the token as a bearer authorization.
     */
    public void getApiCall(ResponseCallBack callBack) {
        send(new Request.Builder().url(url).header("Authorization", "Bearer " + token).build(), callBack);
    }

    private void send(Request request, final ResponseCallBack callBack) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        ExecuteNetworkRequest.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainThread.post(() -> callBack.onResponse("Error retrieving your response"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body().string();
                response.close();
                mainThread.post(() -> callBack.onResponse(text));
            }
        });
    }
}
