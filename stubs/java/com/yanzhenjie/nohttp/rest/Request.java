/* Stand-in for NoHttp's request (see NoHttp.java): a URL, a method and an optional JSON body. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

/**
 * Keeps only a URL, a method and a JSON body; NoHttp's Request also holds headers, parameters and
 * cancel state.
 */
public class Request<T> {
    final String url;
    final RequestMethod method;
    String body;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setDefineRequestBodyForJson(String json) {
        body = json;
    }
}
