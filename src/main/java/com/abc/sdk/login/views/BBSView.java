/*
 * Builds a dialog view around a WebView that loads the given URL, with JavaScript, zoom, file and
 * content access enabled and a JavaScript bridge named JsShare. When attached, it adapts the host
 * activity's title bar, bottom bar, orientation and theme to the page type. ABCWebChromeClient and
 * BbsWebViewClient are wired to this instance, and the chrome client stores file-chooser callbacks
 * here. The host activity must forward its activity results to handleActivityResult so that picked
 * files reach the page. Detaching clears the WebView's cache and destroys it, so the WebView is
 * unusable after removal.
 */
package com.abc.sdk.login.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.ManagementCenterActivity;
import com.abc.sdk.login.thirdparty.WxStoreJsInterface;
import com.abc.sdk.utils.ResUtil;

@SuppressLint("NewApi")
public class BBSView extends BaseDialogView {
	/**
	 * The constructor overwrites this with the default display's pixel height; the initial value
	 * holds only until then.
	 */
	private int screenHeight = 1300;
	/**
	 * Page kind chosen by the caller; it selects the title, bars, orientation and theme in
	 * onAttachedToWindow and onVisibilityChanged.
	 */
	private int type = ManagementCenterActivity.VIEW_BBS_5;

	/**
	 * Host activity; ABCWebChromeClient also uses it to start the chooser for a result.
	 */
	BaseActivity bbsActivity;

	private	String url;
	
	LayoutInflater inflater ;

	public WebView webView;
	
	public ProgressBar progressBar;


	public BBSView(BaseActivity activity, String currUrl , int type) {
		super(activity, ResUtil.getLayoutId(activity.getBaseContext(), "abc_bbs_view"));
		this.type = type;
		bbsActivity = activity;

		this.url = currUrl;
		inflater = LayoutInflater.from(this.getContext());

		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		screenHeight  = dm.heightPixels;

		webView = (WebView) contentView.findViewById(ResUtil.getId(this.getContext(), "abc_bbs_webview"));
		
		webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
		
		// Every load goes to the network instead of the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		if (type == ManagementCenterActivity.VIEW_BBS_5 || type == ManagementCenterActivity.VIEW_BBS_15) {
			progressBar  =   (ProgressBar) contentView.findViewById(ResUtil.getId(this.getContext(), "abc_bbs_pbar"));
		}else{
			progressBar  =   (ProgressBar) contentView.findViewById(ResUtil.getId(this.getContext(), "abc_bbs_pbar"));
		}
		

		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.getSettings().setUseWideViewPort(true);
		
		webView.getSettings().setAllowFileAccess(true);
		
		webView.getSettings().setAllowContentAccess(true);
		
		webView.requestFocus();
		
		
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Page scripts reach WxStoreJsInterface through the global name JsShare.
		webView.addJavascriptInterface(new WxStoreJsInterface(bbsActivity),  "JsShare");
		
		webView.setWebViewClient(new BbsWebViewClient(this));
		webView.setWebChromeClient(new ABCWebChromeClient(this));
		
		// Without a connection nothing loads and only a toast is shown. A null or empty URL is
		// also left unloaded, with no message.
		if(NetworkUtil.isConnected(getContext())){
			if(url != null && !"".equals(url) ){
				webView.loadUrl(url);
			}
		}
		else{
			bbsActivity.showToastMsg(ResStringUtil.getString(this.getContext(), ResUtil.getStringId(this.getContext(), "abc_no_netwrok_connected")));
		}
	}


	/**
	 * Request code shared with ABCWebChromeClient; results carrying any other code are ignored by
	 * both handlers below.
	 */
	public final static int FILE_CHOOSER_REQUEST = 298801;

    /**
     * Multi-select callback stored by onShowFileChooser; it is non-null only while a chooser is
     * pending.
     */
    public ValueCallback uploadCallback;
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_REQUEST)
            return;
        if (uploadCallback == null)
            return;

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
				results = new Uri[]{Uri.parse(dataString)};
			}
		}

		uploadCallback.onReceiveValue(results);
		uploadCallback = null;
    }
    /**
     * Single-Uri callback stored by the openFileChooser overloads.
     */
    ValueCallback legacyUploadCallback;

	/**
	 * Called by the host activity with its activity results. The multi-select callback takes
	 * priority over the legacy one. The legacy callback gets null when the result is not OK or the
	 * intent is null, otherwise the intent's data Uri.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != FILE_CHOOSER_REQUEST)
			return;
		if (this.legacyUploadCallback == null && this.uploadCallback == null)
			return;
		Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
		if (uploadCallback != null) {
			handleFileChooserResult(requestCode, resultCode, intent);
		}else if(this.legacyUploadCallback != null)
		{
			legacyUploadCallback.onReceiveValue(result);
			legacyUploadCallback = null;
		}
	}

	public int getType()
	{
		return type;
	}



	@Override
	protected void onAttachedToWindow() {
		bbsActivity.showTitleBar(true);
		String title = null;
		// The title stays null for the transparent types, and setTitleDesc below still receives
		// it.
		switch (type ) {
		case ManagementCenterActivity.VIEW_BBS_6:
			title = ResStringUtil.getString(this.getContext(), ResUtil.getStringId(this.getContext(), "abc_dragon_cust"));
			// Any absolute web address hides the title bar that was just shown above.
			if(url.contains("http://") || url.contains("https://")){
				bbsActivity.showTitleBar(false);
			}
			// Forces portrait except for qrcode pages; the check avoids requesting an orientation
			// that is already set.
			if( !url.contains("qrcode") && bbsActivity.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				bbsActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case ManagementCenterActivity.VIEW_BBS_14:
			bbsActivity.showTitileCloseButton(true);
			title = ResStringUtil.getString(this.getContext(), ResUtil.getStringId(this.getContext(), "abc_mc_s_1"));
			break;
		case ManagementCenterActivity.VIEW_BBS_15:
			bbsActivity.showTitleBar(false);
			bbsActivity.showBottomBar(true);
			// Landscape is requested only when it is not already the requested orientation.
			if(bbsActivity.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				bbsActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			title = ResStringUtil.getString(this.getContext(), ResUtil.getStringId(this.getContext(), "abc_dragon_wxstore"));
			break;
		case ManagementCenterActivity.VIEW_BBS_10:
		case ManagementCenterActivity.VIEW_BBS_11:
		case ManagementCenterActivity.VIEW_BBS_12:
		case ManagementCenterActivity.VIEW_BBS_16:
			// Transparent dialog-style pages without title
			bbsActivity.showTitleBar(false);
			bbsActivity.showBottomBar(false);
			// This view, its content and the WebView are made transparent so the dialog theme
			// shows through; postInvalidate requests a redraw.
			this.setBackgroundColor(ResStringUtil.getColor(this.getContext(), android.R.color.transparent)); 
			bbsActivity.setTheme(ResUtil.getStyleId(bbsActivity, "abc_DialogTheme"));
			this.contentView.setBackgroundColor(ResStringUtil.getColor(this.getContext(), android.R.color.transparent));
			this.webView.setBackgroundColor(ResStringUtil.getColor(this.getContext(), android.R.color.transparent));
			
			this.postInvalidate();

			break;
		default:
			title = ResStringUtil.getString(this.getContext(), ResUtil.getStringId(this.getContext(), "abc_m_title_bbs"));
			bbsActivity.showTitileCloseButton(true);
			break;
		}
		bbsActivity.setTitleDesc(View.VISIBLE, title);
		super.onAttachedToWindow();
		
		
	}

	@Override
	public void onClick(View v) {
	} 

	@Override
	protected void onDetachedFromWindow() {
		Logger.log("BBSView onDetachedFromWindow() called");
		// Returns the activity to full screen with no title bar, close button or title text.
		bbsActivity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		bbsActivity.showTitileCloseButton(false); 
		bbsActivity.showTitleBar(false);
		bbsActivity.setTitleDesc(View.GONE, "");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		}
		// Clears the cache and the two WebView database files before destroying the WebView, which
		// must not be used after this point; super runs last.
		webView.clearCache(true);
		this.getContext().deleteDatabase("webview.db");
		this.getContext().deleteDatabase("webviewCache.db");
		webView.destroy();
		super.onDetachedFromWindow();
		
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Reacts only when the view becoming visible has the abc_webview_content id. It then
		// reapplies the transparent styling for types 10 to 12, or shows the bottom bar for type
		// 15.
		if(visibility == View.VISIBLE && changedView
				 .getId() ==  ResUtil.getId(this.getContext(), "abc_webview_content")){
			switch (type) {
			case ManagementCenterActivity.VIEW_BBS_10:
			case ManagementCenterActivity.VIEW_BBS_11:
			case ManagementCenterActivity.VIEW_BBS_12:
				bbsActivity.setTheme(ResUtil.getStyleId(this.bbsActivity, "abc_DialogTheme"));
				this.contentView.setBackgroundColor(ResStringUtil.getColor(changedView.getContext(), android.R.color.transparent));
				this.webView.setBackgroundColor(ResStringUtil.getColor(changedView.getContext(), android.R.color.transparent));
				this.bbsActivity.showBottomBar(false);
				break;
			case ManagementCenterActivity.VIEW_BBS_15:
				this.bbsActivity.showBottomBar(true);
				break;
			default:

			}	
		}
		super.onVisibilityChanged(changedView, visibility);
		
	}
	
	
}
