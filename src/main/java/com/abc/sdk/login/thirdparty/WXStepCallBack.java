/*
 * Called once per step with the response text and a success flag.
 */
package com.abc.sdk.login.thirdparty;

/** One step of the WeChat sign-in: the answer text and whether the step worked. */
public interface WXStepCallBack {
    void call(String data, boolean isOK);
}
