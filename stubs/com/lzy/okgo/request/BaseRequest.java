// Stand-in for OkGo 2.x BaseRequest (not served): params, tag, cache mode and the asynchronous call.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    public BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Any value is sent as its String form, except a File, which a POST sends as multipart. */
    public R params(String key, Object value) {
        params.put(key, value);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** The URL with the params as its query string. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build();
    }

    protected abstract Request.Builder generateRequest(Request.Builder builder);

    public Call getCall() {
        Request request = generateRequest(new Request.Builder().tag(tag)).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Call call = getCall();
        // Only String results are ever cached, and each one goes to its own file in the app's
        // cache directory named from the MD5 of the URL with its params. OkGo keeps its cache
        // entries in its own database instead.
        final File cache = cacheMode == CacheMode.NO_CACHE ? null : new File(OkGo.getInstance().getContext().getCacheDir(),
                "okgo_" + ByteString.encodeUtf8(urlWithParams().toString()).md5().hex());
        OkGo.getInstance().getPendingCalls().add(call);
        callback.onBefore(this);
        if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            final String cached = readCache(cache);
            if (cached != null) {
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            callback.onCacheSuccess((T) cached, call);
                        }
                    }
                });
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                failed(null, e);
            }

            @Override
            public void onResponse(Call c, final Response response) {
                final T t;
                try {
                    if (response.code() == 404 || response.code() >= 500) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    t = callback.convertSuccess(response);
                } catch (Exception e) {
                    failed(response, e);
                    return;
                }
                if (cache != null && t instanceof String) {
                    writeCache(cache, (String) t);
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(t, call, response);
                        callback.onAfter(t, null);
                    }
                });
            }

            private void failed(final Response response, final Exception e) {
                final String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache(cache) : null;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                        if (cached != null) {
                            callback.onCacheSuccess((T) cached, call);
                        }
                        callback.onAfter(null, e);
                    }
                });
            }

            private void deliver(final Runnable runnable) {
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        OkGo.getInstance().getPendingCalls().remove(call);
                        if (!call.isCanceled()) {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    private static String readCache(File file) {
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeCache(File file, String text) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(text);
        } catch (IOException e) {
            file.delete();
        }
    }
}
