/*
 * Runs mockRequest for one request on a new thread and hands each Result to the caller's String
 * callback, serialized with Gson.
 */
package com.talrinor.wepay.mock;

import com.google.gson.Gson;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.concurrent.Callbackable;
import com.talrinor.network.protocol.RequestParam;

/**
 * Answers one requestAsync call on its own thread and hands the answer to the callback as JSON
 * text, the type the callback takes.
 */
final class MockRequestThread extends Thread
{
  private final MockHttpClient client;
  private final RequestParam requestParam;
  private final Callbackable<String> callback;

  MockRequestThread(MockHttpClient client, RequestParam requestParam, Callbackable<String> callback)
  {
    this.client = client;
    this.requestParam = requestParam;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    MockHttpClient.mockRequest(this.client, this.requestParam, new Callbackable<Result>()
    {
      @Override
      public void callback(Result result)
      {
        // Nothing here moves to the main thread. The caller's callback runs on whichever thread
        // mockRequest invokes this inner callback from.
        MockRequestThread.this.callback.callback(new Gson().toJson(result));
      }
    });
  }
}
