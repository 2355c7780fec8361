/*
 * Help page built on ProtocolView's layout-and-title constructor. After inflating, it fills two
 * text views from the hotline and QQ strings, replacing every "x" with the value DeviceUtil
 * supplies. String.replace swaps every occurrence, so "x" may appear in the templates only as the
 * placeholder.
 */
package com.abc.sdk.login.views;

import android.widget.TextView;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.utils.ResUtil;

/** Find-password page: a forgotten password is reset through customer service, whose hotline and QQ it shows. */
public class FindPasswordView extends ProtocolView {
    public FindPasswordView(LoginActivity activity) {
        // The three-argument constructor loads no terms address. The title is resolved from
        // abc_find_password when the page is attached.
        super(activity, "abc_find_password_view", "abc_find_password");
        ((TextView) findViewById(ResUtil.getId(activity, "abc_find_apply_hotline_tv"))).setText(
                ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_hotline"))
                        .replace("x", DeviceUtil.getServicePhone(activity)));
        ((TextView) findViewById(ResUtil.getId(activity, "abc_find_apply_qq_tv"))).setText(
                ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_qq"))
                        .replace("x", DeviceUtil.getServiceQq(activity)));
    }
}
