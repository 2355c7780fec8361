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
        // Both lines are cleared first, so a missing value leaves its line blank.
        this.hotlineView.setText("");
        this.qqView.setText("");
        String str1 = DeviceUtil.getServiceQq(this.activity);
        String str2 = DeviceUtil.getServiceHotline(this.activity);
        String str3;
        // Each template's "x" is replaced by its value. A null or empty value leaves that line
        // blank.
        if ((str2 != null) && (!"".equals(str2))) {
            str3 = ResStringUtil
                    .getString(getContext(),
                            ResUtil.getStringId(this.activity,
                                    "abc_hotline")).replace("x", str2);
            this.hotlineView.setText(str3);
        }
        if ((str1 != null) && (!"".equals(str1))) {
            str3 = ResStringUtil.getString(getContext(),
                    ResUtil.getStringId(this.activity, "abc_qq"))
                    .replace("x", str1);
            this.qqView.setText(str3);
        }
        this.extraLayout = ((LinearLayout) findViewById(ResUtil
                .getId(this.activity, "abc_s_4")));
        // The extra block is shown only when DevFlags.extraServiceFlag is non-zero.
        this.extraLayout.setVisibility(DevFlags.extraServiceFlag == 0 ? View.GONE : View.VISIBLE);
    }

    protected void onAttachedToWindow() {
        this.activity.showTitleBar(true);
        // 0 and 8 match View.VISIBLE and View.GONE. Detach hides what attach shows.
        this.activity.showMenuItems(View.VISIBLE, 2);
        this.activity
                .setTitleDesc(
                        0,
                        ResStringUtil.getString(getContext(), ResUtil
                                .getStringId(this.activity, "abc_login_contactus_tv1")));
        super.onAttachedToWindow();
    }

    /**
     * Clicks are ignored; this view only displays the contact details.
     */
    public void onClick(View paramView) {
    }

    protected void onDetachedFromWindow() {
        this.activity.showTitleBar(false);
        this.activity.setTitleDesc(View.GONE, "");
        this.activity.showMenuItems(View.GONE, 0);
        super.onDetachedFromWindow();
    }
}
