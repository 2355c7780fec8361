/*
 * Builds the view RankActivity shows: a WebView that loads the given URL with JavaScript, zoom and
 * wide viewport turned on and caching off, plus a progress bar that WebChromeHandler updates. All
 * setup happens in the constructor, so the page starts loading as soon as the container exists. On
 * detach the container clears the WebView's cache and databases and destroys it.
 */
package com.peldevik.rank.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldevik.rank.sdk.client.DensityUtils;

public class WebContainer extends LinearLayout {

	public WebView webView = null;
	
	RankActivity activity = null;
	
	private String url;
	
	ProgressBar progressBar;
	
	private static final int WEB_VIEW_ID = 298801;

	public WebContainer(RankActivity context, String url) {
		// The layout is built on the base context, while the WebView below is built with the
		// activity itself.
		super(context.getBaseContext());
		this.activity = context;
		this.url = url;
		initWebView();
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		webView = new WebView(activity);
		webView.setLayoutParams(params);
		webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.requestFocus();
		webView.setWebViewClient(new RankWebViewClient(this));
		webView.setWebChromeClient(new WebChromeHandler(this));
		
		progressBar = new ProgressBar(this.getContext(),
				null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addViews(progressBar,webView);
		webView.loadUrl(url);
	}
	
	
	public void addViews(ProgressBar progressBar, WebView webView){
		// The bar is 2 dip tall; its max of 100 matches the progress values that WebChromeHandler
		// passes in.
		this
		.addView(progressBar,
				new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DensityUtils.dipToPx(
								this.getContext(),
								2)));
		this
		.addView(webView);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		/**
		 * 当视图从Window中消失时，destroy掉WebView
		 */
		if (webView != null) {
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.getSettings().setDisplayZoomControls(false);
			}
			// Any exception in this cleanup is caught and ignored, so the superclass detach below
			// still runs.
			try {
				webView.clearCache(true);
				this.getContext().deleteDatabase("webview.db");
				this.getContext().deleteDatabase("webviewCache.db");
				webView.destroy();
				// Nulling the field makes a later detach skip the cleanup instead of touching a
				// destroyed WebView.
				webView = null;
			} catch (Exception e) {
			}
		}
		super.onDetachedFromWindow();
	}

}
