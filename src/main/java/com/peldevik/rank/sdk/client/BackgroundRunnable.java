/*
 * Worker-thread body for a BackgroundTask: runs doInBackground, then hands the result to the
 * activity's UI thread unless the task was cancelled.
 */
package com.peldevik.rank.sdk.client;

class BackgroundRunnable implements Runnable{

    final BackgroundTask task;

    BackgroundRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // 後台執行
        final Object result = task.doInBackground();

        // Cancellation is checked only after the background work returns, so doInBackground always
        // runs to completion; onAborted then runs on this worker thread.
        if (task.cancelled) {
            task.onAborted();
            return;
        }

        // Without an activity the result is dropped, and neither onPostExecute nor onAborted is
        // called.
        if (task.getActivity()==null){
            return;
        }

        // 於UI執行緒執行結果
        task.getActivity().runOnUiThread(new UiResultRunnable(this, result));
    }
}
