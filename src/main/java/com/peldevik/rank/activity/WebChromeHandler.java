/*
 * Drives the WebContainer's progress bar from page load progress, showing the bar while a page
 * loads and hiding it when loading completes.
 */
package com.peldevik.rank.activity;

import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler extends WebChromeClient{
	final WebContainer container;

	WebChromeHandler(WebContainer container) {
		this.container = container;
	}
	
    public void onSslError(WebView view, SslErrorHandler handler, SslError e) 
    {
        handler.cancel();
    }
    
	@Override
	//监听是否打开了新窗口
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		container.progressBar.setVisibility(View.VISIBLE);
		container.progressBar.setProgress(newProgress);
		// At 100 the bar is hidden; the next progress event makes it visible again, so each new
		// page load shows it anew.
		if (newProgress == 100) {
			container.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
