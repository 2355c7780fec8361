/*
 * Registration form with two modes held in stepType: 1 is phone registration (phone plus SMS code)
 * and 2 is common registration (username). No child views are bound in the constructor.
 * onAttachedToWindow sets the title steps and calls setupViews, which first runs setRegUi to bind
 * the mode-specific inputs. showPhoneStep and showCommonStep switch modes by rerunning setRegUi,
 * and entering common mode also starts VcodeTask. On submit, onClick validates the inputs in order
 * and startRegister runs RegisterTask. The SMS code request gets callbackHandler and
 * REG_REQUEST_CODE, and cancelTasks stops the SMS request and both tasks.
 */
package com.abc.sdk.login.views;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.entity.DevFlags;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.RequestType;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.util.VerifyCodeSender;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.utils.ResUtil;

/**
 *  desc : 注册UI
 */
@SuppressLint("ViewConstructor")
public class RegisterView extends BaseDialogView {

    /**
     * Request code passed with each SMS code request so replies on callbackHandler can be told
     * apart.
     */
    public static final int REG_REQUEST_CODE = 2753951;
    public static final int DEFAULT_HEIGHT = 440;
    public static final int WRAP_CONTENT_SIZE = -2;

    /**
     * Per view, as each new RegisterView's password fields start masked.
     */
    private boolean passwordHidden = true; //密码是否以暗文显示标志

    /**
     * Created on each get-code click and kept so cancelTasks can cancel the latest request.
     */
    private VerifyCodeSender smsRequester;

    EditText usernameEdit;
    private EditText newPasswordEdit; //密码
    private EditText confirmPasswordEdit; // 重复密码
    private EditText phoneEdit;
    Button submitButton;
    Button getVcodeButton;
    private View userInfoLayout; //用户名输入框
    private View vcodeLayout; //验证码
    private EditText vcodeEdit; //验证码框
    private ImageView usernameIcon; //用户名输入框图标
    private ImageView passwordIcon; //密码输入框图标
    private ImageView confirmPasswordIcon; // 重复密码输入框图标
    private ImageView phoneIcon;  //手机框图标
    private ImageView vcodeIcon; //验证码输入框图标
    private TextView protocolText; //用户使用协议
    private CheckBox agreeCheckBox;  //同意用户守则协议
    private ImageView eyeIcon; //明文图标
    private LinearLayout termsLayout; // 用户守则协议布局
    String phoneNumber;
    /**
     * Both tasks are kept only so cancelTasks can cancel them; they stay null until first started.
     */
    AsyncLoadTask registerTask = null;
    AsyncLoadTask vcodeTask = null;
    /**
     * 1 selects phone registration and 2 selects common registration; the form starts in phone
     * mode.
     */
    private int stepType = 1;
    /**
     * Handed to VerifyCodeSender.requestVCode as the target for SMS code replies.
     */
    Handler callbackHandler = new RegisterCallbackHandler(this);
    LoginActivity activity;
    AccountDbHelper loginManager;

    private static final int VCODE_COUNTDOWN_SECONDS = 60;


    /**
     * Only the activity and the account database helper are set here; the view fields stay null
     * until onAttachedToWindow calls setupViews.
     */
    public RegisterView(LoginActivity activity, int initialUsername, int initialPassword) {
        super(activity, ResUtil.getLayoutId(activity, "abc_register_view"));
        this.activity = activity;
        loginManager = AccountDbHelper.getInstance(getContext());
    }


    /**
     * authText is the SMS code in phone mode and null in common mode. Without a network it shows a
     * toast and starts nothing. Otherwise it stores the task for cancelTasks and shows the waiting
     * dialog.
     */
    private void startRegister(String username, String password, String authText, int regType) {

        if (!NetworkUtil.isConnected(getContext())) {

            activity.showToastMsg(ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_no_netwrok_connected")));
            return;
        }

        //异步线程
        registerTask = new RegisterTask(this, username, password, authText, regType);
        registerTask.execute();
        activity.showWaitingDialog();
    }


    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // setRegUi must run first because it binds the username, phone and code views that onClick
        // reads. The whole method reruns on every attach, rebinding views and listeners each time.
        setRegUi(stepType); //设置UI
        findViewById(ResUtil.getId(activity, "abc_modify_pass1")).setVisibility(View.GONE); // 隐藏原密码输入框

        newPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "abc_modify_new_password_et")); //密码
        newPasswordEdit.setHint(ResUtil.getStringId(activity, "abc_reg_password_npass")); //提示密码
        newPasswordEdit.setVisibility(View.VISIBLE); //显示
        passwordIcon = (ImageView) findViewById(ResUtil.getId(activity, "abc_modify_pass2_img")); //密码图标
        newPasswordEdit.setOnFocusChangeListener(new FocusHighlightListener(passwordIcon));
        newPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        confirmPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "abc_modify_confirm_password_et")); //确认密码
        confirmPasswordEdit.setHint(ResUtil.getStringId(activity, "abc_reg_password_cpass")); //提示
        confirmPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity, "abc_modify_pass3_img")); //图片
        confirmPasswordEdit.setOnFocusChangeListener(new FocusHighlightListener(confirmPasswordIcon));
        confirmPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // 用户守则和协议布局
        termsLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "abc_reg_terms_layout"));
        String webUrl = DeviceUtil.getTermsUrl(activity);  //协议webUrl
        // 守则和协议布局是否显示
        if (webUrl == null || "".equals(webUrl) || DevFlags.protocolFlag == 0) {   //协议为null、为空字符串或者标志位隐藏显示
            termsLayout.setVisibility(View.GONE);
        } else {
            termsLayout.setVisibility(View.VISIBLE);  //显示协议
        }
        protocolText = (TextView) findViewById(ResUtil.getId(activity, "abc_reg_txt_protocal")); //协议文本
        protocolText.setOnClickListener(this);
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //给文本添加下划线

        submitButton = (Button) findViewById(ResUtil.getId(activity, "abc_modify_submit_bt")); //提交按钮
        submitButton.setOnClickListener(this);

        eyeIcon = (ImageView) findViewById(ResUtil.getId(activity, "abc_modify_eye_img")); //密码明文图标
        eyeIcon.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(ResUtil.getId(activity, "abc_reg_cb_sele")); //同意用户守则协议
        // submitButton is assigned above before this listener is attached, because
        // AgreementCheckListener writes to it on every toggle.
        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

    }

    /**
     * Restores the get-code button to enabled and unselected with its default label, undoing
     * startVcodeCountdown.
     */
    final void resetVcodeButton() {
        getVcodeButton.setEnabled(true);
        getVcodeButton.setSelected(false);
        getVcodeButton.setText(ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_vcode_submit_bt")));
    }

    private void startVcodeCountdown() {

        //倒计时效果
        getVcodeButton.setEnabled(false);
        getVcodeButton.setSelected(true);
        // Disables the button and labels it with 60 followed by the "get again" text, for example
        // "60" plus the localized suffix.
        getVcodeButton.setText(VCODE_COUNTDOWN_SECONDS + ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_get_vcode_again")));
    }


    /**
     * 根据注册类型设置UI
     */
    private void setRegUi(int regType) {
        // Rebinds the username, phone and code views with their focus listeners on every call.
        // Mode 1 shows the code row and hides the username row; any other value does the reverse.
        userInfoLayout = findViewById(ResUtil.getId(activity, "abc_abc_modify_userifo_layout"));
        usernameEdit = (EditText) findViewById(ResUtil.getId(activity, "abc_modify_username"));
        usernameIcon = (ImageView) findViewById(ResUtil.getId(activity, "abc_modify_user_img"));
        usernameEdit.setOnFocusChangeListener(new FocusHighlightListener(usernameIcon));
        usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        vcodeLayout = findViewById(ResUtil.getId(activity, "abc_abc_modify_vcode_layout"));
        getVcodeButton = (Button) findViewById(ResUtil.getId(activity, "abc_get_verfiy_code_bt"));
        getVcodeButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(ResUtil.getId(activity, "abc_bind_phonenumber_et"));
        phoneIcon = (ImageView) findViewById(ResUtil.getId(activity, "abc_bind_phone_img"));
        phoneEdit.setOnFocusChangeListener(new FocusHighlightListener(phoneIcon));

        //手机号码自动填写
        String phonenumber = AccountInfo.getPhone(activity);
        // A stored phone is filled in only if it is non-empty. Because this runs on every mode
        // switch, the stored number replaces whatever was typed.
        if (phonenumber != null && !phonenumber.equals("")) {
            phoneEdit.setText(phonenumber);
        }


        vcodeEdit = (EditText) findViewById(ResUtil.getId(activity, "abc_user_account_info_vcode_et"));
        vcodeIcon = (ImageView) findViewById(ResUtil.getId(activity, "abc_user_account_info_vcode_img"));
        vcodeEdit.setOnFocusChangeListener(new FocusHighlightListener(vcodeIcon));
        if (1 == regType) { //手机注册
            vcodeLayout.setVisibility(VISIBLE);
            userInfoLayout.setVisibility(GONE);
        } else { //普通注册，隐藏验证码
            vcodeLayout.setVisibility(GONE);
            userInfoLayout.setVisibility(VISIBLE);
        }
    }


    @Override
    public void cancelTasks(boolean mayInterruptIfRunning) {

        // Each task is created lazily, so each is null-checked before it is cancelled.
        if (smsRequester != null)
            smsRequester.cancel();

        if (registerTask != null)
            registerTask.cancel(mayInterruptIfRunning);

        if (vcodeTask != null)
            vcodeTask.cancel(mayInterruptIfRunning);
    }

    /**
     * 手机注册标题
     */
    public void showPhoneStep() {

        // Does nothing if phone mode is already active, so repeated taps do not rebuild the form.
        if (stepType != 1) {
            activity.showTitleSteps(View.VISIBLE, 1);
            stepType = 1;
            setRegUi(stepType);
        }
    }

    /**
     * 普通注册标题
     */
    public void showCommonStep() {
        // Switching into common mode also fetches data through VcodeTask. Without a network the
        // mode still switches, but only a toast is shown and no task is started.
        if (stepType != 2) {
            activity.showTitleSteps(View.VISIBLE, 2);
            stepType = 2;
            setRegUi(stepType);

            if (!NetworkUtil.isConnected(getContext())) { //没网络
                activity.showToastMsg(ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_no_netwrok_connected")));
            } else {
                //异步任务
                vcodeTask = new VcodeTask(this);
                vcodeTask.execute();
                activity.showWaitingDialog();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {

        // 根据布局，设置标题
        if (1 == stepType) {
            // The highlighted title step follows the current stepType, so a reattached view shows
            // the mode it was left in.
            activity.showTitleBar(true);
            activity.showTitleSteps(View.VISIBLE, 1);
        } else {
            activity.showTitleBar(true);
            activity.showTitleSteps(View.VISIBLE, 2);
        }

        activity.setTitleStep1Content(ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_reg_by_phone"))); //手机注册
        activity.setTitleStep2Content(ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_reg_by_common"))); //普通注册

        setupViews(); //UI设置

        super.onAttachedToWindow();
    }


    @Override
    public void onClick(View v) {

        // Dispatches by comparing the clicked id with resource ids that are looked up at click
        // time.
        int id = v.getId();

        //提交按钮
        if (id == ResUtil.getId(activity, "abc_modify_submit_bt")) {

            if (ChannelUtil.allowClick()) {
                // vcode stays null in common mode, so RegisterTask receives a null authText there.
                String account, password, vcode = null, confirmPassword = null;


                /*获取密码，确认密码*/
                password = newPasswordEdit.getText().toString().trim(); //密码
                confirmPassword = confirmPasswordEdit.getText().toString().trim(); //确认密码

                RegType type = null;
                // Checks run in order: account (username, or phone then code), then password, then
                // the match. The first failure shows its message and stops; for example, a valid
                // phone with an empty code shows the code message and the password is never
                // checked.
                if (2 == stepType) { //普通注册

                    account = usernameEdit.getText().toString().trim();
                    // 验证账号
                    final String unValidRes = InputValidator.validateUsername(account, getContext());

                    if (!unValidRes.equals(InputValidator.RESULT_OK)) {  //账号验证错误提示
                        activity.showToastMsg(unValidRes);
                        return;
                    }
                    // type is assigned in both branches, so it is non-null when type.value is read
                    // below.
                    type = RegType.REG_TYPE_COMMONE; //普通注册
                } else {//手机注册

                    account = phoneEdit.getText().toString().trim();
                    vcode = vcodeEdit.getText().toString().trim();
                    // 验证账号
                    final String unValidRes = InputValidator.validatePhone(account, getContext());
                    final String vcodeValidRes = InputValidator.validateVerificationCode(vcode, getContext());

                    if (!unValidRes.equals(InputValidator.RESULT_OK)) {  //账号验证错误提示
                        activity.showToastMsg(unValidRes);
                        return;
                    }

                    if (!vcodeValidRes.equals(InputValidator.RESULT_OK)) { //验证码验证错误提示
                        activity.showToastMsg(vcodeValidRes);
                        return;
                    }
                    type = RegType.REG_TYPE_PHONE; //手机注册
                }

                // 验证密码
                final String pwdValidRes = InputValidator.validatePassword(password, getContext());

                if (!pwdValidRes.equals(InputValidator.RESULT_OK)) {  //密码验证错误提示
                    activity.showToastMsg(pwdValidRes);
                    return;
                }

                // Both passwords are trimmed before they are compared, so " abc" and "abc" count
                // as equal.
                if (confirmPassword == null || !password.equals(confirmPassword)) { //密码不匹配提示

                    activity.showToastMsg(ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_password_match_error")));
                    return;
                }


                startRegister(account, password, vcode, type.value); //注册
            }

            //协议文本
        } else if (id == ResUtil.getId(activity, "abc_reg_txt_protocal")) {

            //显示协议页面
            activity.pushViewToStack(new ProtocolView(activity));

            //明文按钮
        } else if (id == ResUtil.getId(activity, "abc_modify_eye_img")) {

            // passwordHidden toggles each click. Hidden uses PasswordTransformationMethod; shown
            // uses HideReturnsTransformationMethod, which displays characters in plain text.
            if (!passwordHidden) {//隐藏密码，暗文
                passwordHidden = true;
                eyeIcon.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(activity, "abc_eye_off")));
                newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

            } else {//显示密码明文
                passwordHidden = false;
                eyeIcon.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(activity, "abc_eye_on")));
                newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }

            //获取验证码
        } else if (id == ResUtil.getId(activity, "abc_get_verfiy_code_bt")) {

            if (ChannelUtil.allowClick()) {

                // 获取验证码
                smsRequester = new VerifyCodeSender();
                // Only the phone is validated here. The username is sent as typed, even in phone
                // mode where its row is hidden and it may be empty.
                String username = usernameEdit.getText().toString().trim();
                String phoneno = phoneEdit.getText().toString().trim();
                // 验证账号
                final String unValidRes = InputValidator.validatePhone(phoneno, activity);
                if (!unValidRes.equals(InputValidator.RESULT_OK)) {  //账号验证错误提示

                    activity.showToastMsg(unValidRes);
                    return;

                }

                //发送请求验证码请求
                smsRequester.requestVCode(activity, username, phoneno, RequestType.RVCODE_REG_PHONE_TYPE, callbackHandler, REG_REQUEST_CODE);

                //开启倒计时，防止一直获取验证码
                startVcodeCountdown();

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        //关闭标题栏
        activity.setTitleStep1Content("");
        activity.setTitleStep2Content("");
        activity.showTitleSteps(GONE, 0);
        activity.showTitleBar(false);

        super.onDetachedFromWindow();
    }

}
