/*
 * Puts a byte-counting wrapper around every body Glide downloads and reports progress per URL.
 * registerComponents gives Glide an OkHttpClient whose network interceptor wraps each response in
 * ProgressResponseBody, keyed by the request URL. As Glide reads, the wrapper adds up bytes and
 * throttles by the listener's granularity. report() then hands each update to the main thread. The
 * static listener map is shared by the caller's thread, OkHttp's threads and the main thread. A
 * listener must be added under the exact string HttpUrl.toString() produces, before the load
 * begins, and removed afterwards.
 */
package com.galtavel.yingshi.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Glide loads over OkHttp; the bytes read for a URL are reported, on the main thread, to the
 * listener added for that URL.
 */
public class OkHttpProgressGlideModule implements GlideModule {

    /**
     * Runs on the main thread. expectedLength is the body's content length, which is -1 when the
     * server does not send one.
     */
    public interface ProgressListener {
        void onProgress(long bytesRead, long expectedLength);

        /**
         * Smallest step, in percent, worth reporting.
         */
        float getProgressGranularity();
    }

    /**
     * Holds one listener per URL, so a second add replaces the first. The concurrent map allows
     * reads from network threads while UI code adds and removes entries.
     */
    private static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper so listener callbacks can touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // A network interceptor sees each hop of a redirect, so progress is keyed by the URL
        // actually fetched, which can differ from the one Glide was given.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Wrapping happens after proceed() so a real body exists. Nothing is
                        // counted until Glide consumes the body.
                        Response response = chain.proceed(request);
                        return response.newBuilder()
                                .body(new ProgressResponseBody(request.url().toString(), response.body()))
                                .build();
                    }
                })
                .build();
        // Replaces Glide's loader for GlideUrl, so every Glide URL load goes through this client
        // and its interceptor.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    public static void addListener(String url, ProgressListener listener) {
        listeners.put(url, listener);
    }

    public static void removeListener(String url) {
        listeners.remove(url);
    }

    /**
     * Posts instead of calling directly, because read() runs on a network thread. The two counts
     * are captured as they were at posting time.
     */
    private static void report(final String url, final long bytesRead, final long expectedLength) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looked up here, so nothing reaches a listener removed in the meantime.
                ProgressListener listener = listeners.get(url);
                if (listener != null) {
                    listener.onProgress(bytesRead, expectedLength);
                }
            }
        });
    }

    /**
     * Passes type and length straight through to the wrapped body and replaces only the source.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached. A second wrapper over the same underlying source would
            // restart totalRead and lastPercent at 0.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long totalRead;
                    private float lastPercent;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // Looked up on every read. With no listener registered, the bytes are
                        // returned but not added to totalRead.
                        ProgressListener listener = listeners.get(url);
                        if (listener == null) {
                            return read;
                        }
                        long length = body.contentLength();
                        // A result of -1 marks the end of the stream and must not be added to the
                        // total.
                        if (read != -1) {
                            totalRead += read;
                        }
                        // Example: with length 2000 and totalRead 500 the percent is 25.0. With
                        // granularity 1 and lastPercent 24.5, the 0.5 step is too small, so the
                        // next report waits for 25.5.
                        float percent = length > 0 ? 100f * totalRead / length : 0;
                        // The end of the stream is always reported. So is every read when the
                        // length is unknown or 0, where percent stays 0. lastPercent moves only
                        // when a report is made, so small steps add up until one passes the
                        // granularity.
                        if (read == -1 || length <= 0 || percent - lastPercent >= listener.getProgressGranularity()) {
                            lastPercent = percent;
                            report(url, totalRead, length);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
