/*
 * Drives the progress bar and the file-picker flow for the page shown by BBSView, reading and
 * replacing that view's fields directly. Each progress update shows the bar and sets its value. At
 * 1 percent the web view is stretched to full parent height, and at 100 the bar is hidden. A file
 * request from the page stores its callback on BBSView and starts a chooser under
 * BBSView.FILE_CHOOSER_REQUEST. BBSView.handleActivityResult later delivers the picked files
 * through that stored callback and clears it.
 */
package com.abc.sdk.login.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class ABCWebChromeClient extends WebChromeClient {

    /**
     * Owner whose progress bar, web view, activity and upload callbacks this client reads and
     * replaces; it is set once, at construction.
     */
    final BBSView bbsView;

    ABCWebChromeClient(BBSView bbsView){
        this.bbsView = bbsView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on every update so that a new page load shows it again after an
        // earlier load hid it at 100.
        this.bbsView.progressBar.setVisibility(View.VISIBLE);
        this.bbsView.progressBar.setProgress(newProgress);
        if (1==newProgress ){

            ViewGroup.LayoutParams lps = this.bbsView.webView.getLayoutParams();
            lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.bbsView.webView.setLayoutParams(lps);

        }

        if ( 100==newProgress) {
            this.bbsView.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);

    }


    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Only one pending request is kept. An earlier unanswered callback gets null, which ends
        // that page request before it is replaced.
        if (this.bbsView.uploadCallback != null) {
            this.bbsView.uploadCallback.onReceiveValue(null);
            this.bbsView.uploadCallback = null;
        }

        this.bbsView.uploadCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();
        try {
            this.bbsView.bbsActivity.startActivityForResult(intent, bbsView.FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            this.bbsView.uploadCallback = null;
            Toast.makeText(this.bbsView.bbsActivity.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    protected void openFileChooser(ValueCallback uploadMsg) {

        this.bbsView.legacyUploadCallback = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        this.bbsView.bbsActivity.startActivityForResult(Intent.createChooser(i,
                "File Chooser"), bbsView.FILE_CHOOSER_REQUEST);

    }

    protected void openFileChooser(ValueCallback uploadMsg,
                                   String acceptType) {
        this.bbsView.legacyUploadCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        this.bbsView.bbsActivity.startActivityForResult(Intent.createChooser(i,
                "File Browser"), bbsView.FILE_CHOOSER_REQUEST);
    }

    /**
     * Same flow again; neither acceptType nor capture changes the chooser intent.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType,
                                String capture) {
        this.bbsView.legacyUploadCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        this.bbsView.bbsActivity.startActivityForResult( Intent.createChooser( i, "File Browser" ), bbsView.FILE_CHOOSER_REQUEST );
    }


}
