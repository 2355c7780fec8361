/* Stand-in for NoHttp's response (see NoHttp.java). */
package com.yanzhenjie.nohttp.rest;

/**
 * Only the body and the error in this stub; NoHttp's Response also gives the response code,
 * headers and timings.
 */
public interface Response<T> {
    T get();

    Exception getException();
}
