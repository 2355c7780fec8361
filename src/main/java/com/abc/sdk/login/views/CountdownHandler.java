/*
 * Handler bound to the main looper. It handles no messages itself and keeps no reference to its
 * owner.
 */
package com.abc.sdk.login.views;

import android.os.Handler;
import android.os.Looper;

/** SafeVerifyView's main-thread handler; the code countdown runs on its own timer. */
final class CountdownHandler extends Handler {

    CountdownHandler(SafeVerifyView owner) {
        super(Looper.getMainLooper());
    }
}
