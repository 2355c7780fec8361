/*
 * Screen inside a BaseActivity for binding a phone number to the stored account, changing a bound
 * number, or only showing the number already bound. On the code button, onClick validates the
 * phone and asks VerifyCodeSender for a code, and replies go to the VerifyCodeHandler. On submit,
 * onClick validates all inputs and starts a BindPhoneTask, which reads back this view's activity
 * and checkTask. Attach sets up the activity's title bar and detach undoes it. cancel stops
 * whatever request is still held.
 */
package com.abc.sdk.login.views;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.RequestType;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.util.VerifyCodeSender;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.utils.ResUtil;

public class BindPhoneView extends BaseDialogView {
    Button submitButton;
    Button getCodeButton;

    EditText usernameEdit;
    EditText extraEdit;
    EditText phoneEdit;
    EditText codeEdit;
    ImageView userIcon;
    ImageView phoneIcon;
    ImageView codeIcon;
    TextView changeBindTip;
    LinearLayout changeBindLayout;

    /**
     * Holds only the latest code request, so cancel can stop it.
     */
    VerifyCodeSender verifyRequest;

    /**
     * True selects change-number mode, which shows the tip with the masked old number and the
     * two-step title.
     */
    boolean isUnbind = false;

    AsyncLoadTask bindTask = null;
    AsyncTask checkTask = null;
    /**
     * Receives the replies of verification-code requests sent with VCODE_REQUEST_CODE.
     */
    Handler handler = new VerifyCodeHandler(this);

    private static final int COUNTDOWN_SECONDS = 60;
    public static final int VCODE_REQUEST_CODE = 753951;

    BaseActivity activity;
    String unbindPhone;
    String maskedPhone;
    /**
     * Static, so one flag is shared by every instance. It is false after any instance attaches and
     * true after any detaches.
     */
    public static boolean detached;

    private String boundPhone = "";
    private TextView alreadyBoundView = null;

    public BindPhoneView(BaseActivity activity) {
        super(activity,
                ResUtil.getLayoutId(activity, "abc_bind_phone_view"));

        this.activity = activity;
        this.isUnbind = false;
        initViews();
    }

    /**
     * Uses the done layout and only fills in the bound-number message. initViews is not called, so
     * the form fields stay unset.
     */
    public BindPhoneView(BaseActivity activity, String boundPhone) {
        super(activity,
                ResUtil.getLayoutId(activity,
                        "abc_bind_phone_view_done"));
        this.activity = activity;
        this.isUnbind = false;
        this.boundPhone = boundPhone;
        showBoundPhone();
    }

    public BindPhoneView(BaseActivity activity,
                               boolean unbind, String unbindPhone,
                               String maskedPhone) {
        super(activity,
                ResUtil.getLayoutId(activity, "abc_bind_phone_view"));
        this.activity = activity;
        this.isUnbind = unbind;
        this.unbindPhone = unbindPhone;
        this.maskedPhone = maskedPhone;
        initViews();
    }

    private void showBoundPhone() {
        this.alreadyBoundView = ((TextView) findViewById(ResUtil.getId(
                this.activity, "abc_already_binded_dis_msg")));
        // Every "x" in the resource string becomes the number. For example, "bound to x" with
        // "5550100" gives "bound to 5550100".
        String str = ResStringUtil.getString(
                this.activity,
                ResUtil.getStringId(this.activity,
                        "abc_already_finish_binding_phone")).replace("x",
                this.boundPhone);
        this.alreadyBoundView.setText(str);
    }

    private void initViews() {
        this.submitButton = ((Button) findViewById(ResUtil.getId(
                this.activity, "abc_bind_submit_btn")));
        this.submitButton.setOnClickListener(this);
        this.getCodeButton = ((Button) findViewById(ResUtil.getId(
                this.activity, "abc_get_verfiy_code_bt")));
        this.getCodeButton.setOnClickListener(this);
        this.getCodeButton.setEnabled(true);
        this.getCodeButton.setSelected(false);
        this.usernameEdit = ((EditText) findViewById(ResUtil.getId(
                this.activity, "abc_bind_username_et")));
        // The username comes from AccountInfo and is disabled, so the user cannot edit it.
        this.usernameEdit.setText(AccountInfo.getUserName(this.activity));
        this.usernameEdit.setEnabled(false);
        this.userIcon = ((ImageView) findViewById(ResUtil.getId(
                this.activity, "abc_bind_user_img")));
        this.userIcon.setSelected(true);
        this.phoneIcon = ((ImageView) findViewById(ResUtil.getId(
                this.activity, "abc_bind_phone_img")));
        this.phoneEdit = ((EditText) findViewById(ResUtil.getId(this.activity,
                "abc_bind_phonenumber_et")));
        this.phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
        this.codeIcon = ((ImageView) findViewById(ResUtil.getId(this.activity,
                "abc_bind_vcode_img")));
        this.codeEdit = ((EditText) findViewById(ResUtil.getId(this.activity,
                "abc_bind_code_et")));
        this.codeEdit.setOnFocusChangeListener(new ToastTask(this));
        this.changeBindTip = ((TextView) findViewById(ResUtil.getId(
                this.activity, "abc_change_bind_dis_msg")));
        this.changeBindLayout = ((LinearLayout) findViewById(ResUtil.getId(
                this.activity, "abc_change_bind_dis_layout")));
        if (this.isUnbind) {
            this.changeBindLayout.setVisibility(View.VISIBLE);
            String str = ResStringUtil.getString(
                    getContext(),
                    ResUtil.getStringId(this.activity, "abc_change_bind_info"));
            // The masked old number replaces every "x" in the change-bind text.
            this.changeBindTip.setText(str.replace("x", this.maskedPhone));
        } else {
            this.changeBindLayout.setVisibility(View.GONE);
        }

        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its full-screen editor, for
        // example in landscape.
        this.usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    private void submitBind() {
        String userName = this.usernameEdit.getText().toString().trim();
        // Checks run in the order username, phone, code. The first one that does not return
        // RESULT_OK has its message toasted, and the submit stops there.
        String message = InputValidator.validateUsername(userName, getContext());
        if (message.equals(InputValidator.RESULT_OK)) {
            String phone = this.phoneEdit.getText().toString().trim();
            message = InputValidator.validatePhone(phone, getContext());
            if (message.equals(InputValidator.RESULT_OK)) {
                String code = this.codeEdit.getText().toString().trim();
                message = InputValidator.validateVerificationCode(code, getContext());
                if (message.equals(InputValidator.RESULT_OK)) {
                    // The network is checked only after all three inputs pass.
                    if (!NetworkUtil.isConnected(getContext())) {
                        this.activity.showToastMsg(ResStringUtil
                                .getString(getContext(), ResUtil
                                        .getStringId(this.activity,
                                                "abc_no_netwrok_connected")));
                    } else {
                        // The task starts before the waiting dialog is shown; BindPhoneTask closes
                        // the dialog when it handles its result.
                        this.bindTask = new BindPhoneTask(this, userName, phone,
                                code);
                        this.bindTask.execute();
                        this.activity.showWaitingDialog();
                    }
                } else {
                    this.activity.showToastMsg(message);
                }
            } else {
                this.activity.showToastMsg(message);
            }
        } else {
            this.activity.showToastMsg(message);
        }
    }

    /**
     * Undoes startCountdown: the button is enabled, unselected and labelled with the plain
     * get-code text.
     */
    final void resetCodeButton() {
        this.getCodeButton.setEnabled(true);
        this.getCodeButton.setSelected(false);
        this.getCodeButton.setText(ResStringUtil.getString(
                getContext(),
                ResUtil.getStringId(this.activity, "abc_vcode_submit_bt")));
    }

    /**
     * Puts the button in its waiting look: disabled, selected, and labelled with 60 followed
     * directly by the resend text, with no space.
     */
    private void startCountdown() {
        this.getCodeButton.setEnabled(false);
        this.getCodeButton.setSelected(true);
        this.getCodeButton.setText(COUNTDOWN_SECONDS
                + ResStringUtil.getString(
                getContext(),
                ResUtil.getStringId(this.activity, "abc_get_vcode_again")));
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        if (this.bindTask != null)
            this.bindTask.cancel(mayInterruptIfRunning);
        if (this.verifyRequest != null)
            this.verifyRequest.cancel();
        this.activity.cancelWaitingDialog();
    }

    protected void onAttachedToWindow() {
        detached = false;
        this.activity.showTitleBar(true);
        // Change mode shows two title steps, unbind then bind; plain mode shows one title line.
        // onDetachedFromWindow clears whichever was set.
        if (this.isUnbind) {
            this.activity.showTitleSteps(View.VISIBLE, 2);
            this.activity
                    .setTitleStep1Content(ResStringUtil.getString(getContext(), ResUtil
                            .getStringId(this.activity, "abc_unbind_title")));
            this.activity
                    .setTitleStep2Content(ResStringUtil.getString(getContext(), ResUtil
                            .getStringId(this.activity, "abc_bind_title")));
        } else {
            this.activity
                    .setTitleDesc(
                            View.VISIBLE,
                            ResStringUtil.getString(getContext(),
                                    ResUtil.getStringId(this.activity,
                                            "abc_bind_title")));
        }
        super.onAttachedToWindow();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == ResUtil.getId(this.activity, "abc_bind_submit_btn")) {
            if (ChannelUtil.allowClick())
                submitBind();
        } else if (id == ResUtil.getId(this.activity,
                "abc_get_verfiy_code_bt")) {
            String userName = this.usernameEdit.getText().toString().trim();
            String phone = this.phoneEdit.getText().toString().trim();
            // Only the phone is validated here. An empty username, or a click refused by
            // ChannelUtil.allowClick, skips the request without any message.
            String message = InputValidator.validatePhone(phone,
                    this.activity);
            if (message.equals(InputValidator.RESULT_OK)) {
                if ((phone != null) && (!phone.equals("")) && (userName != null)
                        && (!userName.equals("")) && (ChannelUtil.allowClick())) {
                    // A new sender replaces any earlier one. The countdown look starts right after
                    // the request is sent, not when it answers.
                    this.verifyRequest = new VerifyCodeSender();
                    this.verifyRequest.requestVCode(this.activity, userName,
                            phone, RequestType.RVCODE_BIND_PHONE_TYPE, this.handler,
                            VCODE_REQUEST_CODE);
                    startCountdown();
                }
            } else {
                this.activity.showToastMsg(message);
            }
        }
    }

    protected void onDetachedFromWindow() {
        detached = true;
        this.activity.showTitleBar(false);
        if (!this.isUnbind) {
            this.activity.setTitleDesc(View.GONE, "");
        } else {
            this.activity.showTitleSteps(View.GONE, 0);
            this.activity.setTitleStep1Content("");
            this.activity.setTitleStep2Content("");
        }
        super.onDetachedFromWindow();
    }
}
