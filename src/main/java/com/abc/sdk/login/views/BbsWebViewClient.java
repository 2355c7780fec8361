/*
 * Steers BBSView's web view. After each page load it shows or hides the bottom bar of a
 * ManagementCenterActivity host. Before each navigation it decides whether the URL leaves the web
 * view. A host that is not a ManagementCenterActivity gets no bar changes, and its special URLs
 * fall through to loading in place.
 */
package com.abc.sdk.login.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.sdk.login.ManagementCenterActivity;

class BbsWebViewClient extends WebViewClient {
    final BBSView bbsView;

    BbsWebViewClient(BBSView bbsView) {
        this.bbsView = bbsView;
    }

    public void onPageFinished(WebView view, String url) {
        // Pages on the three listed hosts hide the bar; every other finished page shows it again.
        if ((url.contains("www.gamehub.example/sdkv2"))
                || (url.contains("kf.gamehub.example"))
                || (url.contains("kf2.gamehub.example"))) {
            if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
                ((ManagementCenterActivity) this.bbsView.bbsActivity)
                        .showBottomBar(false);
            }
        } else if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
            ((ManagementCenterActivity) this.bbsView.bbsActivity).showBottomBar(true);
        }
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url,
            Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view,
            String url) {
        // The wap URL clears the web view's history and presses back on the host. Returning false
        // lets the web view handle the URL itself.
        if (url.contains("kf.playcenter.example/wap")) {
            if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
                this.bbsView.webView.clearHistory();
                ((ManagementCenterActivity) this.bbsView.bbsActivity)
                        .onBackPressed();
                return false;
            }
        } else if (url.contains("www.playcenter.example/sdktest/accountmodify")) {
            if ((this.bbsView.bbsActivity instanceof ManagementCenterActivity)) {
                ((ManagementCenterActivity) this.bbsView.bbsActivity)
                        .showView(ManagementCenterActivity.VIEW_MENU_PUSH);
                return true;
            }
        } else if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                this.bbsView.bbsActivity.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // Every remaining URL is loaded into this same view and reported as handled.
        view.loadUrl(url);
        return true;
    }
}
