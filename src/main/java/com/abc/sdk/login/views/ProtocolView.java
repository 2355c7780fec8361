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

    public ProtocolView(BaseActivity activity) {
        super(activity, ResUtil.getLayoutId(activity, "abc_user_terms"));
        this.activity = activity;
        ((WebView) contentView).loadUrl(DeviceUtil.getTermsUrl(activity));
    }

    @Override
    protected void onAttachedToWindow() {
        activity.showTitleBar(true);
        activity.setTitleDesc(View.VISIBLE,
                ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_terms_title")));
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        activity.showTitleBar(false);
        activity.setTitleDesc(View.GONE, "");
        super.onDetachedFromWindow();
    }
}
