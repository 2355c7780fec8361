/* Stand-in for NoHttp's request method (see NoHttp.java). */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    /**
     * Only POST in this stub; NoHttp's RequestMethod also has GET and the other HTTP methods.
     */
    POST
}
