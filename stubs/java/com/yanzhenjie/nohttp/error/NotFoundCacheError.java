/* Stand-in for NoHttp's NotFoundCacheError (see NoHttp.java). */
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message) {
        super(message);
    }
}
