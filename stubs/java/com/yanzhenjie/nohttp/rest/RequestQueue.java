/*
 * Stand-in for NoHttp's request queue (see NoHttp.java): each request runs on java.net on a worker
 * thread, retried as configured; onStart, onSucceed or onFailed, and onFinish are posted to the
 * main thread. The body is read as text whatever the status; failures map to NoHttp's errors.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "NoHttp");
        thread.setDaemon(true);
        return thread;
    });

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final InitializationConfig config = NoHttp.getInitializeConfig();
        main.post(() -> listener.onStart(what));
        workers.execute(() -> {
            String body = null;
            Exception error = null;
            for (int attempt = 0; attempt <= config.getRetry(); attempt++) {
                try {
                    body = execute(request, config);
                    error = null;
                    break;
                } catch (Exception e) {
                    error = map(e);
                    if (error instanceof URLError) {
                        break;
                    }
                }
            }
            @SuppressWarnings("unchecked")
            final Result<T> result = new Result<>((T) body, error);
            main.post(() -> {
                if (result.exception == null) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        });
    }

    private static String execute(Request<?> request, InitializationConfig config) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod(request.method.name());
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = stream.read(buf)) > 0; ) {
                        text.write(buf, 0, n);
                    }
                }
            }
            // Only the text is kept, so the listener never sees the status code, which NoHttp's
            // Response reports through responseCode.
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static Exception map(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new TimeoutError(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            return new UnKnownHostError(e.getMessage());
        } else if (e instanceof MalformedURLException) {
            return new URLError(e.getMessage());
        } else if (e instanceof ProtocolException) {
            return e;
        }
        return new NetworkError(String.valueOf(e));
    }

    private static final class Result<T> implements Response<T> {
        final T body;
        final Exception exception;

        Result(T body, Exception exception) {
            this.body = body;
            this.exception = exception;
        }

        @Override
        public T get() {
            return body;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
