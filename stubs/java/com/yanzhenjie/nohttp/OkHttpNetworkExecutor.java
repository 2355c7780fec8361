/* Stand-in for NoHttp's OkHttp network layer (see NoHttp.java): here the requests run on java.net. */
package com.yanzhenjie.nohttp;

/**
 * Empty in this stub; NoHttp's OkHttpNetworkExecutor runs requests through OkHttp, which nothing
 * here uses.
 */
public class OkHttpNetworkExecutor {
}
