/*
 * Takes the LoginResult out of the parcel and otherwise behaves exactly like
 * RealNameResultListener.
 */
package com.abc.sdk.login;

import com.abc.sdk.common.entity.LoginResultParcelable;

/** The same, for a real-name page opened in a new LoginActivity with the parcelled result. */
final class RealNameLoginListener extends RealNameResultListener {
    RealNameLoginListener(LoginActivity activity, LoginResultParcelable parcel) {
        super(activity, parcel.result);
    }
}
