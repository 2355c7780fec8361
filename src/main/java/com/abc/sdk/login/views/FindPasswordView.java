package com.abc.sdk.login.views;

import android.view.View;
import android.widget.TextView;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.utils.ResUtil;

/** Find-password page: a forgotten password is reset through customer service, whose hotline and QQ it shows. */
public class FindPasswordView extends BaseDialogView {
    final LoginActivity activity;

    public FindPasswordView(LoginActivity activity) {
        super(activity, ResUtil.getLayoutId(activity, "abc_find_password_view"));
        this.activity = activity;
        ((TextView) findViewById(ResUtil.getId(activity, "abc_find_apply_hotline_tv"))).setText(
                ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_hotline"))
                        .replace("x", DeviceUtil.getServiceHotline(activity)));
        ((TextView) findViewById(ResUtil.getId(activity, "abc_find_apply_qq_tv"))).setText(
                ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_qq"))
                        .replace("x", DeviceUtil.getServiceQq(activity)));
    }

    @Override
    protected void onAttachedToWindow() {
        activity.showTitleBar(true);
        activity.setTitleDesc(View.VISIBLE,
                ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_find_password")));
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        activity.showTitleBar(false);
        activity.setTitleDesc(View.GONE, "");
        super.onDetachedFromWindow();
    }
}
