/*
 * Page shown inside a BaseActivity, whose title bar appears while the page is attached and hides
 * when it detaches. The public constructor loads the terms address into the content WebView.
 * Subclasses use the three-argument constructor to choose their own layout and title resource.
 */
package com.abc.sdk.login.views;

import android.view.View;
import android.webkit.WebView;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.utils.ResUtil;

/** User terms page: shows the terms address from the config under the terms title. */
public class ProtocolView extends BaseDialogView {
    final BaseActivity activity;
    /**
     * A string resource name, resolved only when the page is attached.
     */
    private final String title;

    public ProtocolView(BaseActivity activity) {
        // The contentView built from abc_user_terms must be a WebView for the cast that follows
        // this call.
        this(activity, "abc_user_terms", "abc_terms_title");
        ((WebView) contentView).loadUrl(DeviceUtil.getTermsUrl(activity));
    }

    /** A help page: layout {@code layout} under the title string {@code title}. */
    ProtocolView(BaseActivity activity, String layout, String title) {
        super(activity, ResUtil.getLayoutId(activity, layout));
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected void onAttachedToWindow() {
        // Shows the bar with the title text resolved at this moment from the resource name.
        activity.showTitleBar(true);
        activity.setTitleDesc(View.VISIBLE, ResStringUtil.getString(activity, ResUtil.getStringId(activity, title)));
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hiding the bar and clearing its text undo both attach steps, so the next page does not
        // inherit this title.
        activity.showTitleBar(false);
        activity.setTitleDesc(View.GONE, "");
        super.onDetachedFromWindow();
    }
}
