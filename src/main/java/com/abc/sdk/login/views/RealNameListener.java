/*
 * score is reported together with the ok flag in one call.
 */
package com.abc.sdk.login.views;

/** Receives the real-name page's outcome: passed (or skipped when optional) and the score. */
public interface RealNameListener {
    void onRealNameResult(boolean ok, int score);
}
