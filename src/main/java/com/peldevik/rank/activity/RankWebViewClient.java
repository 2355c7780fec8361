/*
 * Loading the URL itself and returning true keeps links from being handed to another app.
 */
package com.peldevik.rank.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the container's WebView, so that back can step through its history.
 */
class RankWebViewClient extends WebViewClient {
	RankWebViewClient(WebContainer container) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
