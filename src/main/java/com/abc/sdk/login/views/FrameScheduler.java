/*
 * Posts a Runnable as message code 1000 to a RunnableHandler, delayed by 16 ms.
 */
package com.abc.sdk.login.views;

import android.os.Handler;

/**
 * Runs a frame step about 16 ms later on the main thread, through RunnableHandler.
 */
final class FrameScheduler {
    private static Handler handler;

    static void requestFrame(Runnable step) {
        // Created on the first request and reused for all later ones.
        if (handler == null) {
            handler = new RunnableHandler();
        }
        handler.sendMessageDelayed(handler.obtainMessage(1000, step), 16);
    }
}
