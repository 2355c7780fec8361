package com.abc.sdk.login.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.sdk.login.ManagementCenterActivity;

class BbsWebViewClient extends WebViewClient {
    final BBSView bbsView;

    BbsWebViewClient(BBSView paramBBSView) {
        this.bbsView = paramBBSView;
    }

    public void onPageFinished(WebView paramWebView, String paramString) {
        // On these help pages the bottom bar is hidden; on every other page it is shown. This only
        // happens when the host is a ManagementCenterActivity.
        if ((paramString.contains("www.gamehub.example/sdkv2"))
                || (paramString.contains("kf.gamehub.example"))
                || (paramString.contains("kf2.gamehub.example"))) {
            if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
                ((ManagementCenterActivity) this.bbsView.bbsActivity)
                        .showBottomBar(false);
            }
        } else if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
            ((ManagementCenterActivity) this.bbsView.bbsActivity).showBottomBar(true);
        }
        super.onPageFinished(paramWebView, paramString);
    }

    public void onPageStarted(WebView paramWebView, String paramString,
            Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView,
            String paramString) {
        // History is cleared and Back is pressed, then false lets the WebView load the URL itself.
        // In any other host this falls through to loadUrl.
        if (paramString.contains("kf.playcenter.example/wap")) {
            if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
                this.bbsView.webView.clearHistory();
                ((ManagementCenterActivity) this.bbsView.bbsActivity)
                        .onBackPressed();
                return false;
            }
        } else if (paramString.contains("www.playcenter.example/sdktest/accountmodify")) {
            if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
                ((ManagementCenterActivity) this.bbsView.bbsActivity)
                        .showView(ManagementCenterActivity.VIEW_MENU_PUSH);
                return true;
            }
        } else if (paramString.startsWith("tel:")) {
            // tel: links open through ACTION_VIEW. If starting the activity throws, false leaves
            // the URL to the WebView.
            try {
                Intent localIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(paramString));
                this.bbsView.bbsActivity.startActivity(localIntent);
                return true;
            } catch (Exception localException) {
                return false;
            }
        }
        // Every other URL, and the unmatched host cases above, load in this same WebView and are
        // reported as handled.
        paramWebView.loadUrl(paramString);
        return true;
    }
}
