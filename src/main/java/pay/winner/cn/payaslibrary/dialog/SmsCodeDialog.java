/*
 * Asks for a phone number and, optionally, an SMS code, with texts and visibility taken from a
 * DialogBuilder. Buttons validate input and pass it to SmsCodeCallback; the dialog itself sends no
 * requests. Replies come back through onDataReceived. A successful action 2 starts a 30-second
 * lock on the send-code button. A successful action 1 saves the phone number under "name" and
 * finishes. A successful action 11 just finishes. dismiss stops the timer and drops the callback
 * and click listener, so an instance is not meant to be shown again.
 */
package pay.winner.cn.payaslibrary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.model.DialogBuilder;
import pay.winner.cn.payaslibrary.ui.RequestDialog;
import pay.winner.cn.payaslibrary.utils.CommonUtils;
import pay.winner.cn.payaslibrary.utils.PrefHelper;

public class SmsCodeDialog extends RequestDialog {

    private TextView titleView;
    private FrameLayout closeLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private Button cancelButton;
    private Button confirmButton;
    private Button sendCodeButton;

    private SmsCodeCallback callback;
    private DialogBuilder config;

    public SmsCodeDialog(Context context, DialogBuilder config, SmsCodeCallback callback) {
        super(context, R.style.payTranscuteStyle);
        this.config = config;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_input_box_layout);

        WindowManager.LayoutParams wmParams = getWindow().getAttributes();
        // The dialog is 90% of the screen width, truncated to int, e.g. 1080 * 0.9 = 972.
        wmParams.width = (int) (CommonUtils.getScreenWidth(getContext()) * 0.9);
        getWindow().setAttributes(wmParams);
        bindLoadingViews();

        // findViews must run first, because both later steps use the views it looks up.
        findViews();
        bindListeners();
        fillViews();
    }

    private void findViews() {
        titleView = findViewById(R.id.payInputTitle);
        closeLayout = findViewById(R.id.payInputClose);

        phoneInput = findViewById(R.id.payInputOneET);
        codeInput = findViewById(R.id.payInputTwoET);
        cancelButton = findViewById(R.id.payBtnInputClose);
        confirmButton = findViewById(R.id.payBtnInputOK);
        sendCodeButton = findViewById(R.id.payBtnInputCode);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);
    }

    private void fillViews() {
        // Without a custom hint, the phone hint is built from the "please input" and "phone
        // number" strings; isPhoneValid uses the same fallback rule for its error.
        if (CommonUtils.isEmpty(config.getPhoneHint())) {
            phoneInput.setHint(getContext().getString(R.string.pleaseInput) + getContext().getString(R.string.phoneNum));
        } else {
            phoneInput.setHint(config.getPhoneHint());
        }
        codeInput.setHint(getContext().getString(R.string.pleaseInput) + getContext().getString(R.string.verificationCode));
        sendCodeButton.setText(getContext().getString(R.string.acquire) + getContext().getString(R.string.verificationCode));
        titleView.setText(config.getTitle());

        confirmButton.setText(config.getConfirmText());
        if (!CommonUtils.isEmpty(config.getPhone())) {
            phoneInput.setText(config.getPhone());
        }

        if (config.isCancelVisible()) {
            cancelButton.setText(config.getCancelText());
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if (config.isCloseVisible()) {
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            closeLayout.setVisibility(View.GONE);
        }
        // When the code row is hidden, the confirm handler does not require a code and passes
        // whatever the hidden field holds.
        findViewById(R.id.payInputCodeLayout).setVisibility(config.isCodeVisible() ? View.VISIBLE : View.GONE);

        // A non-editable phone field cannot take focus or clicks, so a prefilled config phone is
        // shown read-only.
        phoneInput.setFocusable(config.isPhoneEditable());
        phoneInput.setFocusableInTouchMode(config.isPhoneEditable());
        phoneInput.setClickable(config.isPhoneEditable());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.payInputClose) {
                callback.onClose();
                dismiss();
            } else if (id == R.id.payBtnInputClose) {
                callback.onCancel();
            } else if (id == R.id.payBtnInputOK) {
                // Old errors are cleared first, so only problems found in this attempt stay
                // marked.
                phoneInput.setError(null);
                codeInput.setError(null);

                String phone = phoneInput.getText().toString();
                if (!isPhoneValid(phone)) {
                    return;
                }

                String code = codeInput.getText().toString();
                // A code is required only when the code row is visible.
                if (config.isCodeVisible() && CommonUtils.isEmpty(code)) {
                    codeInput.setError(getContext().getString(R.string.verificationCode) + getContext().getString(R.string.noEmpty));
                    return;
                }
                callback.onSubmit(phone, code);
            } else if (id == R.id.payBtnInputCode) {
                String phone = phoneInput.getText().toString();
                // Only the phone is checked here; the countdown does not start until a successful
                // action 2 reply arrives in onDataReceived.
                if (isPhoneValid(phone)) {
                    callback.onSendCode(phone);
                }
            }
        }
    };

    /**
     * Runs for 30 seconds and ticks about once a second. It is created with the dialog, and
     * startCountdown restarts it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30000L, 1000L) {
        @Override
        public void onTick(long ms) {
            // Seconds below 10 get a leading zero so the label keeps two digits, e.g. 25000 ms
            // shows "(25)" and 9500 ms shows "(09)".
            if (ms >= 10000) {
                sendCodeButton.setText(getContext().getString(R.string.pleaseWait) + "(" + (ms / 1000) + ")");
            } else {
                sendCodeButton.setText(getContext().getString(R.string.pleaseWait) + "(0" + (ms / 1000) + ")");
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button, restores its active background and original label once the 30
            // seconds are up.
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackgroundResource(R.drawable.pay_bg_3095fb_circle);
            sendCodeButton.setText(getContext().getString(R.string.acquire) + getContext().getString(R.string.verificationCode));
        }
    };

    /**
     * Returns false after putting the reason on the phone field: the custom hint or a "cannot be
     * empty" text for empty input, or a "wrong format" text when CommonUtils.isPhoneNumber rejects
     * it.
     */
    public boolean isPhoneValid(String phone) {
        if (CommonUtils.isEmpty(phone)) {
            if (CommonUtils.isEmpty(config.getPhoneHint())) {
                phoneInput.setError(getContext().getString(R.string.phoneNum) + getContext().getString(R.string.noEmpty));
            } else {
                phoneInput.setError(config.getPhoneHint());
            }
            return false;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            phoneInput.setError(getContext().getString(R.string.phoneNum) + getContext().getString(R.string.noFormat));
            return false;
        }
        return true;
    }

    public void startCountdown() {
        // The button stays unclickable and grey until the timer's onFinish. After dismiss the
        // timer is null, so only these two steps run.
        sendCodeButton.setClickable(false);
        sendCodeButton.setBackgroundResource(R.drawable.pay_bg_bbbbbb_circle);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onDataReceived(JSONObject json, String responseStr, int action, int retCode) {
        super.onDataReceived(json, responseStr, action, retCode);
        try {
            // Each branch also requires the dialog to still be showing, so late replies after
            // closing are ignored.
            if (2 == action && isShowing() && retCode == 1) {
                startCountdown();
            } else if (1 == action && isShowing() && retCode == 1) {
                //保存用户手机号
                PrefHelper.putString(getContext(), "name", phoneInput.getText().toString());

                callback.onFinished();
                dismiss();
            } else if (11 == action && isShowing() && retCode == 1) {
                callback.onFinished();
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled so no tick touches the views after close, and the callback and
     * listener references are released.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        clickListener = null;
        callback = null;
    }

    /**
     * Callbacks for close, send code, submit and cancel; onFinished follows a successful action 1
     * or 11 reply, just before the dialog closes.
     */
    public interface SmsCodeCallback {
        void onClose();

        void onSendCode(String phone);

        void onSubmit(String phone, String code);

        void onCancel();

        void onFinished();
    }

}
