/*
 * Polls the pending charge's pay URL on a background thread and reports a success or fail status
 * to the panel's handler. queryPayResult issues up to three GET requests, one second apart, until
 * one returns HTTP 200, and yields that body as text. handleResultText then dismisses both waiting
 * dialogs and posts a message with what 1 whose obj is "success" or "fail". The panel must have
 * set pendingCharge before this task runs.
 */
package com.abc.sdk.pay.weixin;

import android.app.Activity;
import android.os.Message;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.AsyncLoadTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class PayResultQueryTask extends AsyncLoadTask {

    final WeixinPayPanel payView;

    PayResultQueryTask(WeixinPayPanel panel) {
        this.payView = panel;
    }

    /**
     * Returns the response body joined without line breaks, or null when the URL is empty, no
     * attempt returned 200, the wait was interrupted, or any exception occurred.
     */
    protected String queryPayResult() {
        String payUrl = this.payView.pendingCharge.getPayUrl();
        String result = null;
        int retryCount = 0;
        if (payUrl != null && !payUrl.equals("")) {
            URL url = null;
            HttpURLConnection connection = null;
            InputStreamReader reader = null;

            try {
                url = new URL(payUrl);

                // Each pass opens a new connection; for example, three 503 answers give retryCount
                // 1, 2, 3 with a one-second sleep after each, and the loop stops with result still
                // null.
                while (true) {
                    connection = (HttpURLConnection) url.openConnection();
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        reader = new InputStreamReader(connection.getInputStream());
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        StringBuffer buffer = new StringBuffer();

                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            buffer.append(line);
                        }

                        result = buffer.toString();
                        break;
                    }

                    ++retryCount;
                    // The failed connection is closed before the pause, because the finally block
                    // only closes the last one opened.
                    connection.disconnect();

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // An interrupt, such as one from cancel(true), ends polling early with no
                        // result.
                        break;
                    }

                    if (retryCount >= 3) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return result;
        } else {
            return null;
        }
    }


    protected void handleResultText(String text) {
        if (payView.loadingDialog != null) {
            payView.loadingDialog.dismiss();
        }

        WakeLockUtil.dismiss(payView.dialog);
        Message message = payView.handler.obtainMessage();
        // what 1 is the code the panel's handler receives for pay results; startResultPolling's
        // failure path sends the same value.
        message.what = 1;
        String status = "success";
        // 没有查询结果时按成功处理
        if (text == null || text.toLowerCase().contains("SUCCESS".toLowerCase())) {
            status = "success";
        } else {
            status = "fail";
        }

        message.obj = status;
        payView.handler.sendMessage(message);
    }


    protected Object doInBackground() {
        return queryPayResult();
    }

    protected void onPostExecute(Object result) {
        String text = (String) result;
        handleResultText(text);
    }

    protected void onCancelled() {
    }

    public Activity getOwnerActivity() {
        return payView.payActivity;
    }
}
