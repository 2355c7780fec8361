/*
 * Passed with a message and a score to RealNameVerifyCallback.onVerifyResult.
 */
package com.abc.sdk.login.views;

/** Outcome of a real-name request. */
enum RealNameResult {
    REAL_NAME_SUCCESS,
    REAL_NAME_FAIL
}
