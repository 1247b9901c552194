/*
 * Sends the older screens' requests through one shared OkHttp client with 15-second connect and
 * read timeouts. getOnUi and postOnUi pass the URL through ShopHosts.rewrite and turn each JSON
 * parameter into a string with value. They then hand the request to enqueue, which runs it off the
 * main thread and posts the outcome through a main-looper Handler. A bad URL or an unreadable
 * parameter throws to the caller before anything is sent. Network failures, and error statuses
 * without a JSON body, reach onFailure as an ApiException.
 */
package com.selbenia.shop.http;

import android.os.Handler;
import android.os.Looper;

import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.exception.CipherException;
import com.selbenia.shop.http.interf.OkHttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The old screens' HTTP client: GET sends the params as the query string, POST sends them
 * form-encoded, and the answer body or the failure reaches the callback on the main thread.
 */
public class ShopHttpClient {
    /**
     * One client for all calls, so requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Posting through the main looper means both callback methods run on the UI thread, so callers
     * may update views directly.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getOnUi(String url, JSONObject params, OkHttpCallBack callBack) throws IOException, CipherException {
        // The URL is rewritten before parsing, but the exception message shows the caller's
        // original URL.
        HttpUrl httpUrl = HttpUrl.parse(ShopHosts.rewrite(url));
        if (httpUrl == null) {
            throw new IOException("bad url " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is sent as its String.valueOf text. For example, the number 3 goes as
                // "3", and a nested JSONObject goes as its JSON text.
                builder.addQueryParameter(key, value(params, key));
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    public static void postOnUi(String url, JSONObject params, OkHttpCallBack callBack) throws IOException, CipherException {
        HttpUrl httpUrl = HttpUrl.parse(ShopHosts.rewrite(url));
        if (httpUrl == null) {
            throw new IOException("bad url " + url);
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                body.add(key, value(params, key));
            }
        }
        // The parameters go in a form-urlencoded body; unlike GET, nothing is added to the URL.
        enqueue(new Request.Builder().url(httpUrl).post(body.build()).build(), callBack);
    }

    /**
     * Turns the JSONException from get into a CipherException, so both request methods report a
     * bad key through their declared exceptions.
     */
    private static String value(JSONObject params, String key) throws CipherException {
        try {
            return String.valueOf(params.get(key));
        } catch (JSONException e) {
            throw new CipherException("bad parameter " + key, e);
        }
    }

    private static void enqueue(final Request request, final OkHttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // e.toString() includes the exception class name; a read taking longer
                        // than 15 seconds, for example, shows as a SocketTimeoutException.
                        callBack.onFailure(request, new ApiException(e.toString(), e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                final int code = response.code();
                // The body is read on OkHttp's background thread, and the response is closed in
                // finally so the connection is released even if reading throws. Only the string
                // and the status code reach the main thread.
                try {
                    body = response.body().string();
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An error status that still carries a JSON envelope is answered like a success,
                        // so the caller reads its code and msg.
                        if ((code >= 200 && code < 300) || body.trim().startsWith("{")) {
                            callBack.onResponse(body);
                        } else {
                            // A 502 whose body is an HTML page, for example, fails with "HTTP 502
                            // " followed by that page.
                            callBack.onFailure(request, new ApiException("HTTP " + code + " " + body));
                        }
                    }
                });
            }
        });
    }
}
