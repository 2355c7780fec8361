/*
 * Form for unbinding the account's phone. The username and phone are filled from AccountInfo and
 * locked; the user requests an SMS code and then submits it. Unlike RegisterView, views are bound
 * in the constructor through initViews. submitUnbind validates the username, phone, code and
 * network in that order before starting UnbindTask. unbindMode switches the title between two
 * steps (unbind, bind) and a single description, and shows a hint containing the phone. The static
 * detached flag is written on attach and detach and is shared by every instance.
 */
package com.abc.sdk.login.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.RequestType;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.util.VerifyCodeSender;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.utils.ResUtil;

/**
 * 解绑手机号码
 */
public class UnbindPhoneView extends BaseDialogView {

    /**
     * Used only as the number at the start of the countdown label.
     */
    private static final int VCODE_COUNTDOWN_SECONDS = 60; //验证码倒计时为60s
    /**
     * Sent with the SMS code request so replies on callbackHandler can be identified.
     */
    public static final int REQUEST_UNBIND_CODE = 753951; //解绑请求码

    /**
     * Static, so the most recent attach or detach of any instance decides its value.
     */
    public static boolean detached = false; //是否销毁标记

    EditText usernameEdit; //用户名edittext
    EditText phoneEdit; //手机号edittext
    Button submitButton; //提交按钮
    Button actionButton;
    Button getVcodeButton; //获取验证码按钮
    EditText vcodeEdit; //验证码edittext
    ImageView vcodeIcon; //验证码edittext左侧的图标

    private RelativeLayout userInfoLayout; //用户名手机号输入布局
    private RelativeLayout pass1Layout; //旧密码输入框

    private RelativeLayout newPasswordLayout; //新密码确认布局
    private LinearLayout unbindInfoLayout; // 解绑提示
    TextView hintText;

    AsyncLoadTask unbindTask;
    AsyncTask runningTask = null;

    /**
     * When true, the view shows the unbind hint and two-step titles; otherwise it shows a single
     * title description.
     */
    public boolean unbindMode = false;
    Activity hostActivity = null;

    private VerifyCodeSender smsRequester = null;
    Handler callbackHandler = new UnbindCallbackHandler(this); //请求验证码回调

    BaseActivity baseActivity;


    /**
     * initViews runs here, so every view field is usable as soon as the object is built.
     */
    public UnbindPhoneView(BaseActivity activity, boolean unbind) {
        super(activity, ResUtil.getLayoutId(activity, "abc_unbind_phone_view"));
        this.unbindMode = unbind;
        baseActivity = activity;

        initViews(); //初始化视图
    }


    private void initViews() {

        userInfoLayout = (RelativeLayout) findViewById(ResUtil.getId(baseActivity, "abc_abc_modify_userifo_layout")); //用户名手机号输入布局
        userInfoLayout.setVisibility(VISIBLE); //显示用户名手机号输入布局

        pass1Layout = (RelativeLayout) findViewById(ResUtil.getId(baseActivity, "abc_modify_pass1")); //旧密码输入框
        pass1Layout.setVisibility(GONE); //隐藏旧密码输入框

        submitButton = (Button) findViewById(ResUtil.getId(baseActivity, "abc_modify_submit_bt")); //提交按钮
        submitButton.setOnClickListener(this);
        submitButton.setText(ResUtil.getStringId(baseActivity, "abc_unbind_title")); //设置解绑按钮文本

        getVcodeButton = (Button) findViewById(ResUtil.getId(baseActivity, "abc_get_verfiy_code_bt")); //获取验证码按钮
        getVcodeButton.setOnClickListener(this);

        getVcodeButton.setEnabled(true); //获取验证码按钮可用
        getVcodeButton.setSelected(false); //获取验证码按钮未选中

        usernameEdit = (EditText) findViewById(ResUtil.getId(baseActivity, "abc_modify_username"));
        usernameEdit.setText(AccountInfo.getUserName(baseActivity)); //用户名
        // Username and phone come from the stored account and are locked, so the request always
        // targets that account.
        usernameEdit.setEnabled(false); //用户名不可编辑

        phoneEdit = (EditText) findViewById(ResUtil.getId(baseActivity, "abc_bind_phonenumber_et"));
        phoneEdit.setText(AccountInfo.getPhone(baseActivity)); //手机号
        phoneEdit.setEnabled(false); //手机号不可编辑

        vcodeIcon = (ImageView) findViewById(ResUtil.getId(baseActivity, "abc_user_account_info_vcode_img")); //验证码图标
        vcodeEdit = (EditText) findViewById(ResUtil.getId(baseActivity, "abc_user_account_info_vcode_et"));
        vcodeEdit.setOnFocusChangeListener(new UnbindVcodeFocusListener(this)); //添加验证码焦点监听器


        newPasswordLayout = (RelativeLayout) findViewById(ResUtil.getId(baseActivity, "abc_abc_pass_new_confirm_layout")); //新密码确认布局
        // GONE rather than INVISIBLE, so the new-password rows take no space.
        newPasswordLayout.setVisibility(GONE); //隐藏新密码布局，设置为不占用空间
        unbindInfoLayout = (LinearLayout) findViewById(ResUtil.getId(baseActivity, "abc_change_unbind_dis_layout")); //解绑提示语
        hintText = (TextView) findViewById(ResUtil.getId(baseActivity, "abc_change_unbind_dis_msg")); //提示语


        // 显示解绑提示，填入手机号
        if (unbindMode) {
            unbindInfoLayout.setVisibility(VISIBLE);
            String unbindDesc = ResStringUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "abc_change_unbind_info"));
            // Every "x" in the localized template is replaced by the stored phone, which must be
            // non-null for String.replace.
            hintText
                    .setText(unbindDesc.replace("x", AccountInfo.getPhone(baseActivity)));
        } else {
            unbindInfoLayout.setVisibility(GONE);
        }
    }


    //提交解绑
    private void submitUnbind() {
        // 验证账号
        String un = usernameEdit.getText().toString().trim(); //获取用户名
        // Each check shows its own message and returns on the first failure. The network is
        // checked last, so validation messages still appear offline.
        final String unValidRes = InputValidator.validateUsername(un, getContext()); //验证用户名

        if (!unValidRes.equals(InputValidator.RESULT_OK)) { //账号验证错误提示
            baseActivity.showToastMsg(unValidRes);
            return;
        }


        // 验证手机号码
        String pn = phoneEdit.getText().toString().trim();
        final String phoneValidRes = InputValidator.validatePhone(pn, getContext());

        if (!phoneValidRes.equals(InputValidator.RESULT_OK)) {  //手机号验证错误提示
            baseActivity.showToastMsg(phoneValidRes);
            return;
        }


        // 验证验证码
        String vcode = vcodeEdit.getText().toString().trim();
        final String vcodeValidRes = InputValidator.validateVerificationCode(vcode, getContext());

        if (!vcodeValidRes.equals(InputValidator.RESULT_OK)) { //验证码验证错误提示
            baseActivity.showToastMsg(vcodeValidRes);
            return;
        }


        //无网络连接
        if (!NetworkUtil.isConnected(getContext())) {
            baseActivity.showToastMsg(ResStringUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "abc_no_netwrok_connected")));
            return;
        }

        // 执行异步解绑任务，并显示对话框
        unbindTask = new UnbindTask(this, un, pn, vcode);
        unbindTask.execute();
        baseActivity.showWaitingDialog();
    }

    final void resetVcodeButton() {

        // Undoes startVcodeCountdown: enabled, unselected and back to the default label.
        getVcodeButton.setEnabled(true);
        getVcodeButton.setSelected(false);
        getVcodeButton.setText(ResStringUtil.getString(getContext(),
                ResUtil.getStringId(baseActivity, "abc_vcode_submit_bt")));
    }

    private void startVcodeCountdown() {

        getVcodeButton.setEnabled(false);
        getVcodeButton.setSelected(true);
        // Produces 60 followed by the localized "get again" text.
        getVcodeButton.setText(VCODE_COUNTDOWN_SECONDS
                + ResStringUtil.getString(getContext(),
                ResUtil.getStringId(baseActivity, "abc_get_vcode_again")));
    }


    @Override
    public void cancelTasks(boolean mayInterruptIfRunning) {

        // Both requests are null until first used. The waiting dialog is also dismissed here,
        // which RegisterView.cancelTasks does not do.
        if (unbindTask != null)
            unbindTask.cancel(mayInterruptIfRunning);

        if (smsRequester != null)
            smsRequester.cancel();


        baseActivity.cancelWaitingDialog();
    }

    @Override
    protected void onAttachedToWindow() {
        // Marks the view as shown again.
        detached = false; // 没有销毁

        baseActivity.showTitleBar(true); //显示标题栏

        // 定义解绑中标题
        if (unbindMode) {
            // Step 1 shows the unbind title and step 2 the bind title.
            baseActivity.showTitleSteps(View.VISIBLE, 1); //显示步骤标题
            // Step 1 is labelled with the unbind title and step 2 with the bind title.
            baseActivity.setTitleStep1Content(ResStringUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "abc_unbind_title")));
            baseActivity.setTitleStep2Content(ResStringUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "abc_bind_title")));

        } else {
            // Without unbind mode, a single title description names the screen.
            baseActivity.setTitleDesc(View.VISIBLE, ResStringUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "abc_unbind_title")));
        }
        super.onAttachedToWindow();
    }


    /**
     * 监听解绑和获取验证码按钮
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        //提交解绑事件
        if (id == ResUtil.getId(baseActivity, "abc_modify_submit_bt")) {

            //按钮处于可以状态
            if (ChannelUtil.allowClick())
                submitUnbind();

            //获取验证码按钮事件
        } else if (id == ResUtil.getId(baseActivity, "abc_get_verfiy_code_bt")) {

            String un = usernameEdit.getText().toString().trim();
            String pn = phoneEdit.getText().toString().trim();
            // The phone is validated with a toast first. After that, an empty username or phone,
            // or a refused ChannelUtil.allowClick(), ends the click silently.
            String unValidRes = InputValidator.validatePhone(pn, baseActivity);

            if (!unValidRes.equals(InputValidator.RESULT_OK)) {  //手机号验证错误提示
                baseActivity.showToastMsg(unValidRes);
                return;
            }

            if (pn == null || pn.equals("") || un == null
                    || un.equals("") || !ChannelUtil.allowClick())
                return;

            // 获取验证码
            smsRequester = new VerifyCodeSender();
            // The request uses RVCODE_BIND_PHONE_TYPE and REQUEST_UNBIND_CODE, and replies go to
            // callbackHandler.
            smsRequester.requestVCode(baseActivity, un, pn,
                    RequestType.RVCODE_BIND_PHONE_TYPE, callbackHandler,
                    REQUEST_UNBIND_CODE);

            startVcodeCountdown(); //倒计时
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Marks the view as gone for any code that reads the static flag.
        detached = true;

        // 更新host视图
        baseActivity.showTitleBar(false);

        if (!unbindMode) {
            baseActivity.setTitleDesc(GONE, "");
        } else {
            baseActivity.showTitleSteps(GONE, 0);
            baseActivity.setTitleStep1Content("");
            baseActivity.setTitleStep2Content("");
        }

        // Runs in both modes, so the title description is cleared even when unbind mode used the
        // step titles.
        baseActivity.setTitleDesc(GONE, "");
        super.onDetachedFromWindow();
    }
}
