/*
 * Delivers a finished task's result on the UI thread. It checks cancellation again because the
 * flag may be set after the worker's own check.
 */
package com.peldevik.rank.sdk.client;

class UiResultRunnable implements Runnable{

    final BackgroundRunnable outer;
    final Object result;

    UiResultRunnable(BackgroundRunnable outer, Object result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run(){

            if(outer.task.cancelled){
                outer.task.onAborted();
                return;
            }

            outer.task.onPostExecute(result);
    }
}
