/*
 * Shows the support hotline and QQ contact taken from DeviceUtil in a BaseActivity, plus an extra
 * block controlled by DevFlags. While attached it turns on the activity's title bar, title text
 * and menu items, and detaching turns them off again.
 */
package com.abc.sdk.login.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.DevFlags;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

public class CustomerServiceView extends BaseDialogView {
    private BaseActivity activity = null;
    private TextView hotlineView;
    private TextView qqView;
    LinearLayout extraLayout;

    public CustomerServiceView(BaseActivity activity) {
        super(activity, ResUtil.getLayoutId(activity, "abc_customer_services_view"));
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        this.hotlineView = ((TextView) findViewById(ResUtil.getId(
                this.activity, "abc_s_hotline_tv")));
        this.qqView = ((TextView) findViewById(ResUtil.getId(
                this.activity, "abc_s_qq_tv")));
        // Both lines start empty, so a null or empty value from DeviceUtil leaves its line blank.
        this.hotlineView.setText("");
        this.qqView.setText("");
        String qq = DeviceUtil.getServiceQq(this.activity);
        String hotline = DeviceUtil.getServicePhone(this.activity);
        String text;
        if ((hotline != null) && (!"".equals(hotline))) {
            // Every "x" in the hotline text is replaced with the number; the QQ line below is
            // built the same way.
            text = ResStringUtil
                    .getString(getContext(),
                            ResUtil.getStringId(this.activity,
                                    "abc_hotline")).replace("x", hotline);
            this.hotlineView.setText(text);
        }
        if ((qq != null) && (!"".equals(qq))) {
            text = ResStringUtil.getString(getContext(),
                    ResUtil.getStringId(this.activity, "abc_qq"))
                    .replace("x", qq);
            this.qqView.setText(text);
        }
        this.extraLayout = ((LinearLayout) findViewById(ResUtil
                .getId(this.activity, "abc_s_4")));
        // A flag of 0 hides the extra block; any other value shows it.
        this.extraLayout.setVisibility(DevFlags.extraServiceFlag == 0 ? View.GONE : View.VISIBLE);
    }

    protected void onAttachedToWindow() {
        this.activity.showTitleBar(true);
        // Detach hides what attach shows.
        this.activity.showMenuItems(View.VISIBLE, 2);
        this.activity
                .setTitleDesc(
                        View.VISIBLE,
                        ResStringUtil.getString(getContext(), ResUtil
                                .getStringId(this.activity, "abc_login_contactus_tv1")));
        super.onAttachedToWindow();
    }

    public void onClick(View view) {
    }

    protected void onDetachedFromWindow() {
        this.activity.showTitleBar(false);
        this.activity.setTitleDesc(View.GONE, "");
        this.activity.showMenuItems(View.GONE, 0);
        super.onDetachedFromWindow();
    }
}
