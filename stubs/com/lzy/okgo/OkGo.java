// Stand-in for OkGo 2.x (not served): only the members this app calls, on okhttp3.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo instance = new OkGo();

    /** Calls whose results are not yet delivered; used on the main thread only. */
    private final List<Call> pendingCalls = new ArrayList<>();
    private Application context;
    private Handler delivery;
    private OkHttpClient client;

    public static void init(Application app) {
        instance.pendingCalls.clear();
        instance.context = app;
        instance.delivery = new Handler(Looper.getMainLooper());
        instance.client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            // All the app's hosts are one back end, so every cookie kept goes with every call.
            private final Map<String, Cookie> cookies = new HashMap<>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                for (Cookie cookie : list) {
                    cookies.put(cookie.name(), cookie);
                }
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> list = new ArrayList<>();
                for (Cookie cookie : cookies.values()) {
                    if (cookie.expiresAt() > System.currentTimeMillis()) {
                        list.add(cookie);
                    }
                }
                return list;
            }
        }).build();
    }

    public static OkGo getInstance() {
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Cookies go to the store from now on, in place of the process's memory. */
    public void setCookieStore(CookieJar cookieStore) {
        client = client.newBuilder().cookieJar(cookieStore).build();
    }

    public Application getContext() {
        return context;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public List<Call> getPendingCalls() {
        return pendingCalls;
    }

    public void cancelTag(Object tag) {
        // Only calls in pendingCalls are cancelled here, where OkGo cancels the client
        // dispatcher's queued and running calls.
        for (Call call : pendingCalls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
