/*
 * Base for work that runs on its own thread and reports back on an activity's UI thread.
 * Subclasses supply the activity and the three callbacks, and start launches the run.
 */
package com.peldevik.rank.sdk.client;

import android.app.Activity;

public abstract class BackgroundTask {

    /**
     * Read on both the worker and the UI thread; when it is true, onAborted is called instead of
     * onPostExecute.
     */
    boolean cancelled = false;

    private Thread worker = null;

     public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public abstract Activity getActivity();
    protected abstract Object doInBackground();
    protected abstract void onAborted();
    protected abstract void onPostExecute(Object result);


    /**
     * Each call starts a new thread and replaces worker, so calling start twice runs
     * doInBackground twice.
     */
    public void start() {

        worker = new Thread(new BackgroundRunnable(this));
        worker.start();
    }

}
