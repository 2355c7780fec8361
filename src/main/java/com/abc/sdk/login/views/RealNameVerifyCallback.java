/*
 * Receives the outcome, a message and the score in one call.
 */
package com.abc.sdk.login.views;

/** Answer of RealNameVerifyTask. */
interface RealNameVerifyCallback {
    void onVerifyResult(RealNameResult result, String message, int score);
}
