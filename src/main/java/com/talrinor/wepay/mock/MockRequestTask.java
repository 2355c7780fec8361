/*
 * Runs mockRequest for one request on the AsyncTask worker thread and passes the Result that its
 * inner callback received to the caller's callback in onPostExecute.
 */
package com.talrinor.wepay.mock;

import android.os.AsyncTask;

import com.talrinor.maframe.Result;
import com.talrinor.maframe.concurrent.Callbackable;
import com.talrinor.network.protocol.RequestParam;

/**
 * Answers one requestWithResult call: builds the answer in the background and hands the Result to
 * the callback on the main thread. The class is not generic, so that execute("") is typed and
 * hands doInBackground a String array.
 */
final class MockRequestTask extends AsyncTask<String, Void, Result>
{
  private final MockHttpClient client;
  private final RequestParam requestParam;
  private final Callbackable callback;

  MockRequestTask(MockHttpClient client, RequestParam requestParam, Callbackable callback)
  {
    this.client = client;
    this.requestParam = requestParam;
    this.callback = callback;
  }

  @Override
  protected Result doInBackground(String... params)
  {
    // The one-element array lets the anonymous callback store into a local. answer[0] is read as
    // soon as mockRequest returns, so a result delivered later is lost and null reaches
    // onPostExecute.
    final Result[] answer = new Result[1];
    MockHttpClient.mockRequest(this.client, this.requestParam, new Callbackable<Result>()
    {
      @Override
      public void callback(Result result)
      {
        answer[0] = result;
      }
    });
    return answer[0];
  }

  @Override
  protected void onPostExecute(Result result)
  {
    this.callback.callback(result);
  }
}
