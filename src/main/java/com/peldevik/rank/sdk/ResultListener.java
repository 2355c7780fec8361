/*
 * Callback for request outcomes: onResult receives CODE_OK (0) or CODE_FAIL (-1) plus an int of
 * extra data.
 */
package com.peldevik.rank.sdk;

/**
 * Description：处理请求结果的监听器
 */

public interface ResultListener {

	int CODE_OK = 0;
	int CODE_FAIL = -1;
	
	abstract void onResult(int code, int extraData);

}
