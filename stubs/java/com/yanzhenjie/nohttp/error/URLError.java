/* Stand-in for NoHttp's URLError (see NoHttp.java). */
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
