/*
 * Shows the screen after a phone bind or unbind succeeds. The constructor inflates the layout and
 * fills the hotline and QQ lines from DeviceUtil. It then compares action with the two localized
 * success titles to choose the bind or unbind wording, putting the phone number into an HTML
 * template. Attaching shows the host title bar with that action text and detaching hides it again.
 * The confirm button pops the host's view stack with updated content.
 */
package com.abc.sdk.login.views;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.view.ViewHost;
import com.abc.sdk.utils.ResUtil;

/**
 * 绑定或者解绑成功界面
 */
public class BindResultView extends BaseDialogView {

    /**
     * The "?" is replaced by the phone number in the constructor and the result is rendered with
     * Html.fromHtml.
     */
    private final String bindHtml = "<span><font color='#535353'>您的手机</font><font color='#ff7700'>?</font><font color='#535353'>绑定账号成功</font></span> "; //绑定html格式

    private final String unbindHtml = "<span><font color='#535353'>您的账号已与手机</font><font color='#ff7700'>?</font><font color='#535353'>解除绑定</font></span> "; //解绑定html

    ViewHost host;

    /**
     * Stays empty unless action matches one of the two success titles; in that case the title bar
     * shows empty text.
     */
    String action = ""; //操作标记总共/绑定/解绑

    private Context context;

    Button confirmButton; //确定按钮
    TextView line2Text; //第二行按钮 绑定/解绑指导
    TextView resultText; //操作结果文本：绑定/解绑

    TextView phoneText; //第三行客服电话+电话
    TextView qqText; //第四行 QQ群 + qq群

    public BindResultView(Context context, ViewHost host, String action, String serviceInfo, String phoneNumber) {
        super(context, ResUtil.getLayoutId(context, "abc_result_view"));
        this.host = host;
        this.context = context;

        confirmButton = (Button) findViewById(ResUtil.getId(context, "abc_result_confirm_bt"));
        confirmButton.setOnClickListener(this);
        line2Text = (TextView) findViewById(ResUtil.getId(context, "abc_rst_line2_1"));
        resultText = (TextView) findViewById(ResUtil.getId(context, "abc_bindunbind_rst"));
        phoneText = (TextView) findViewById(ResUtil.getId(context, "abc_rst_phone"));
        qqText = (TextView) findViewById(ResUtil.getId(context, "abc_rst_qq"));
        // Cleared first so a missing hotline or QQ group leaves its line blank instead of showing
        // layout defaults.
        phoneText.setText("");
        qqText.setText("");

        // qqgroup和热线
        String qqNumber = DeviceUtil.getQqGroup(this.context); //qq群
        String hotline = DeviceUtil.getServicePhone(this.context); //热线


        //热线
        if (hotline != null && !"".equals(hotline)) {
            // Every "x" in the localized template is replaced by the hotline value; the line is
            // skipped for a null or empty hotline.
            phoneText.setText(ResStringUtil.getString(getContext(), ResUtil.getStringId(this.context, "abc_hotline")).replace("x", hotline));
        }
        //qq群
        if (qqNumber != null && !"".equals(qqNumber)) {
            qqText.setText(ResStringUtil.getString(getContext(), ResUtil.getStringId(this.context, "abc_qq")).replace("x", qqNumber));
        }


        // 绑定成功
        if (action.equalsIgnoreCase(ResStringUtil.getString(getContext(), ResUtil.getStringId(context, "abc_bind_success_title")))) {
            // The match is case-insensitive against the localized title. If neither title matches,
            // resultText and line2Text keep their layout text.
            this.action = action;

            // phoneNumber must be non-null here, since String.replace throws on a null
            // replacement.
            String html = bindHtml.replace("?", phoneNumber);
            resultText.setText(Html.fromHtml(html));
            // The int overload of setText resolves the string resource id.
            line2Text.setText(ResUtil.getStringId(context, "abc_rst_afteryes"));

        } else if (action.equalsIgnoreCase(ResStringUtil.getString(getContext(), ResUtil.getStringId(context, "abc_unbind_success_title")))) { //解绑成功
            this.action = action;
            String html = unbindHtml.replace("?", phoneNumber);
            resultText.setText(Html.fromHtml(html));
            line2Text.setText(ResUtil.getStringId(context, "abc_rst_afterno"));

        }
    }

    /**
     * 设置绑定或者解绑成功的标题
     */
    @Override
    protected void onAttachedToWindow() {

        // The title bar shows the action, which was fixed in the constructor.
        host.showTitleBar(true);
        host.setTitleDesc(View.VISIBLE, action);
        super.onAttachedToWindow();
    }

    /**
     * 确定监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 结果界面点击确定，返回上一界面并刷新内容
        if (id == ResUtil.getId(context, "abc_result_confirm_bt")) {
            // Confirm is the only click handled; it returns to the previous view and asks it to
            // refresh.
            host.popViewFromStackWithUpdatedContent();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // 更新host视图
        host.showTitleBar(false);
        // Resets the host title so it does not keep this screen's text after the view leaves.
        host.setTitleDesc(View.GONE, "");
        super.onDetachedFromWindow();
    }
}
