/* Stand-in for NoHttp's NetworkError (see NoHttp.java). */
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
