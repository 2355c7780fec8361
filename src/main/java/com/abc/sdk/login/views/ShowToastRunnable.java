/*
 * A UiToastRunnable bound to the quick-login popup's activity, so the message is shown there.
 */
package com.abc.sdk.login.views;

import com.abc.sdk.login.UiToastRunnable;

/** A toast from the quick-login popup, shown in the game's activity. */
final class ShowToastRunnable extends UiToastRunnable {
    ShowToastRunnable(LoginPopupView owner, String message) {
        super(owner.activity, message);
    }
}
