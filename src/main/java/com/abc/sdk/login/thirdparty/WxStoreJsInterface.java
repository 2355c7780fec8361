/*
 * Forwards a web page's share request to ABCWeiXinLoginActivity.share with the activity that owns
 * the page. The bridge calls it off the main thread, so the work is posted to the activity's UI
 * thread first.
 */
package com.abc.sdk.login.thirdparty;

import android.webkit.JavascriptInterface;

import com.abc.sdk.common.entity.BaseActivity;

/**
 * The "JsShare" object the account centre's web pages call: shares a web page to WeChat
 * (type 0 chat, 1 moments) through ABCWeiXinLoginActivity.share, on the UI thread.
 */
public class WxStoreJsInterface {
    final BaseActivity activity;

    public WxStoreJsInterface(BaseActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String iconUrl, final String url,
                      final int type) {
        // JavascriptInterface methods run on a WebView background thread, and posting here moves
        // the share, which works with the activity, onto the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ABCWeiXinLoginActivity.share(activity, title, content, iconUrl, url, type);
            }
        });
    }
}
