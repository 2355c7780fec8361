/*
 * Passed as the first argument of ActivateListener.onActivateResult.
 */
package com.abc.sdk.login.views;

/** Outcome of the activation dialog. */
public enum ActivateResult {
    ACTIVATE_SUCCESS,
    ACTIVATE_FAIL,
    ACTIVATE_CANCEL
}
