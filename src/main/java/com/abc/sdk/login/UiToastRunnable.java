/*
 * Holds an activity and a message for a later run; Toast.makeText needs a thread with a Looper,
 * which is why run belongs on the UI thread.
 */
package com.abc.sdk.login;

import android.app.Activity;
import android.widget.Toast;

/** Shows a short toast; posted to the UI thread by its callers. */
public class UiToastRunnable implements Runnable {
    final Activity activity;
    final String message;

    public UiToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
