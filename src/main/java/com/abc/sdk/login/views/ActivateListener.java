/*
 * ActivateView calls it with a resource string for a cancel or an empty code.
 */
package com.abc.sdk.login.views;

/** Receives the activation dialog's outcome, with a message for a failure or cancel. */
public interface ActivateListener {
    void onActivateResult(ActivateResult result, String message);
}
