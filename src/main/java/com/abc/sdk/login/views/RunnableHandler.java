/*
 * Runs the Runnable carried by a message whose what is 1000; all other messages and null objects
 * are ignored.
 */
package com.abc.sdk.login.views;

import android.os.Handler;
import android.os.Message;

class RunnableHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            if (msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }
    }
}
