/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp, not served): a small working replacement with only
 * the members the payas library calls. Requests run on java.net (HttpURLConnection) on a worker
 * thread; every callback reaches the listener on the main thread.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static InitializationConfig config;
    private static RequestQueue queue;

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    /** The settings of the last {@link #initialize}. */
    public static InitializationConfig getInitializeConfig() {
        return config;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
