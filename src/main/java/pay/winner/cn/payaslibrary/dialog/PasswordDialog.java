/*
 * Full-screen secure six-digit PIN pad whose flow depends on mode. While editable is true, one
 * entry is taken: it returns a hash (mode 1), sends a verify request (mode 2) or sends a set/close
 * request (mode 4). While editable is false, inputDigit asks for the PIN twice before sending an
 * update, forget or set/close request. Every hash is CommonUtils.encrypt of salt, ";" and the
 * digits. onDataReceived, keyed by request id, either ends the dialog or clears the entry for a
 * retry. The forget link leads to an SmsCodeDialog and then to a nested mode-3 dialog.
 */
package pay.winner.cn.payaslibrary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.model.DialogBuilder;
import pay.winner.cn.payaslibrary.net.HttpClient2;
import pay.winner.cn.payaslibrary.ui.RequestDialog;
import pay.winner.cn.payaslibrary.utils.CommonUtils;
import pay.winner.cn.payaslibrary.utils.PrefHelper;
import pay.winner.cn.payaslibrary.utils.ToastUtils;
import pay.winner.cn.payaslibrary.utils.view.PawFrame;
import pay.winner.cn.payaslibrary.utils.view.PawKeyboardView;

public class PasswordDialog extends RequestDialog {

    private Context context;
    /**
     * Read only in mode 3, where this JSON text supplies the SMS code sent with the forget
     * request.
     */
    private String params;
    private int mode = 0;

    /**
     * password is the first entry and confirmPassword the repeat in the two-entry flow.
     * originalPassword is the PIN accepted by the verify reply in mode 2.
     */
    private String password = "";
    private String confirmPassword = "";
    private String originalPassword = "";
    private String salt;
    /**
     * Picks the set or close request, and its negation becomes the callback result for replies 5
     * and 6.
     */
    private boolean closePassword = false;

    private PawFrame passwordFrame;
    private PawKeyboardView keyboard;
    private TextView forgetView;
    private TextView titleView;
    private TextView hintView;

    /**
     * While true, key presses go through bindKeyboard's single-entry logic; while false, through
     * inputDigit and deleteDigit. setupMode sets it false for modes 3 and 5, and a successful
     * verify sets it false in mode 2.
     */
    private boolean editable = true;

    private PasswordCallback callback;

    /**
     * Kept as fields so the SMS and nested dialog callbacks can dismiss these dialogs later.
     */
    private SmsCodeDialog codeDialog;
    private PasswordDialog nestedDialog;

    public interface PasswordCallback {

        void onResult(String result);
    }

    public PasswordDialog(Context context, int mode, String params, String salt, boolean closePassword, PasswordCallback
            callback) {
        super(context, R.style.payTranscuteStyle);

        this.context = context;
        this.mode = mode;
        this.params = params;
        this.callback = callback;
        this.salt = salt;
        this.closePassword = closePassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
        // PIN is typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.paw_key_layout);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = CommonUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        bindLoadingViews();
        bindViews();
        // Must come after bindViews because it uses the keyboard, title and forget views.
        setupMode();
        bindKeyboard();
    }

    private void bindViews() {
        this.passwordFrame = (PawFrame) this.findViewById(R.id.pay_pf);
        this.keyboard = (PawKeyboardView) this.findViewById(R.id.pay_pkv);
        this.titleView = (TextView) this.findViewById(R.id.pay_title);
        this.forgetView = (TextView) this.findViewById(R.id.payForgetPaw);
        this.hintView = (TextView) this.findViewById(R.id.payHint);
    }

    private void bindKeyboard() {
        this.keyboard.setIOnKeyboardListener(new PawKeyboardView.KeyboardListener() {
            @Override
            public void onInput(String number) {
                // Digits are added up to six with no isValidPassword check, and the sixth digit
                // triggers the mode's action. A mode without a branch keeps the six digits and
                // ignores any further input.
                if (editable) {
                    //处理点击
                    if (password.length() < 6) {
                        password = password + number;
                        passwordFrame.setPasswordShow(password.length());
                        if (password.length() == 6) {
                            // With salt "s" and the digits 123456, the text passed to encrypt is
                            // "s;123456".
                            if (4 == mode) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("hash", CommonUtils.encrypt(salt + ";" + password));
                                    // closePassword picks request 6 "close" over 5 "setPassword";
                                    // onDataReceived treats both the same way.
                                    HttpClient2.request(closePassword ? 6 : 5, getContext(), closePassword ? "close" :
                                            "setPassword", obj, setFlags(true, true));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (2 == mode) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("hash", CommonUtils.encrypt(salt + ";" + password));
                                    HttpClient2.request(9, context, "verify", obj, setFlags(true, true));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (1 == mode) {
                                // Mode 1 sends no request: it hands the hash to the caller and
                                // closes at once.
                                callback.onResult(CommonUtils.encrypt(salt + ";" + password));
                                dismiss();
                            }
                        }
                    }
                } else {
                    inputDigit(number);
                }
            }

            @Override
            public void onDelete() {
                if (editable) {
                    //处理回退
                    if (password.length() == 0) {
                        password = "";
                        passwordFrame.setPasswordShow(0);
                    } else {
                        password = password.substring(0, password.length() - 1);
                        passwordFrame.setPasswordShow(password.length());
                    }
                } else {
                    deleteDigit();
                }
            }
        });
        this.findViewById(R.id.pay_close).setOnClickListener(clickListener);
        forgetView.setOnClickListener(clickListener);
    }

    /**
     * Modes 2 and 4 hide the forget link and keep single entry, while modes 3 and 5 switch
     * straight to two-entry input. Any other mode, mode 1 included, leaves the link visible.
     */
    private void setupMode() {
        this.keyboard.setPreviewEnabled(false);
        this.keyboard.initKeyboard();

        if (2 == mode || 4 == mode) {
            // 校验、设置
            forgetView.setVisibility(View.INVISIBLE);
        } else if (3 == mode || 5 == mode) {
            // 设置新密码
            editable = false;
            titleView.setText("请设置新的支付密码");
            forgetView.setVisibility(View.INVISIBLE);
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.pay_close) {

                dismiss();
            } else if (id == R.id.payForgetPaw) {

                // The SMS dialog shows the stored "name" preference and is built with
                // setEditable(false), plus cancel and confirm buttons.
                codeDialog = new SmsCodeDialog(getContext(), new DialogBuilder().setTitle(getContext().getString(R.string
                        .forgetPassword))
                        .setShowCancel(true).setCancelText(getContext().getString(R.string.cancel)).setShowConfirm(true)
                        .setConfirmText(getContext().getString(R.string.notarize))
                        .setName(PrefHelper.getString(getContext(), "name")).setEditable
                                (false), new SmsCodeDialog.SmsCodeCallback() {
                    @Override
                    public void onCancel() {

                        if (null != codeDialog) {
                            codeDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSubmit(String phone, String code) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("code", code);

                            // The nested mode-3 dialog carries the SMS code in params. Its
                            // closePassword is true.
                            if (isShowing()) {
                                nestedDialog = new PasswordDialog(context, 3, object.toString(), salt, true, new
                                        PasswordCallback() {
                                            // Closes the nested dialog and the SMS dialog; this
                                            // dialog stays open.
                                            @Override
                                            public void onResult(String result) {

                                                if (null != nestedDialog) {
                                                    nestedDialog.dismiss();
                                                }

                                                if (null != codeDialog) {
                                                    codeDialog.dismiss();
                                                }
                                            }
                                        });

                                nestedDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSendCode(String phone) {
                        try {
                            JSONObject object = new JSONObject();
                            // The phone number is encrypted before it is sent, and codeDialog's
                            // setFlags result is passed here instead of this dialog's own.
                            object.put("phone", CommonUtils.encrypt(phone));
                            HttpClient2.request(2, getContext(), "forgetCode", object, codeDialog
                                    .setFlags(true, true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onClose() {

                    }
                });

                codeDialog.show();
            }
        }
    };

    /**
     * Digits first build password. At six digits the frame clears and isValidPassword decides: a
     * valid PIN moves on to the repeat, while an invalid one empties password and shows the hint.
     * Once password holds six digits, further digits build confirmPassword, and at six the two are
     * compared.
     */
    private void inputDigit(String digit) {
        if (this.password.length() < 6) {
            //设置数字
            if (null != hintView) hintView.setVisibility(View.INVISIBLE);
            password = password + digit;
            this.passwordFrame.setPasswordShow(password.length());
            if (password.length() == 6) {
                this.passwordFrame.setPasswordShow(0);
                if (CommonUtils.isValidPassword(password)) {
                    this.titleView.setText("请再输入一次密码");
                } else {
                    password = "";
                    if (null != hintView) hintView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //判断
            confirmPassword = confirmPassword + digit;
            this.passwordFrame.setPasswordShow(confirmPassword.length());
            if (confirmPassword.length() == 6) {
                // On a match the mode picks the request. A mismatch, such as 123456 then 123465,
                // empties both entries and shows a toast, so the user starts again from the first
                // entry.
                if (password.equals(confirmPassword)) {
                    if (2 == mode) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("hash", CommonUtils.encrypt(salt + ";" + confirmPassword));
                            // Mode 2 sends the new hash together with the hash of the PIN verified
                            // earlier.
                            obj.put("origHash", CommonUtils.encrypt(salt + ";" + originalPassword));
                            HttpClient2.request(7, context, "update", obj, setFlags(true, true));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (3 == mode) {
                        try {
                            JSONObject obj = new JSONObject(params);
                            obj.put("hash", CommonUtils.encrypt(salt + ";" + confirmPassword));
                            obj.put("code", obj.optString("code"));
                            HttpClient2.request(8, context, "forget", obj, setFlags(true, true));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (5 == mode) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("hash", CommonUtils.encrypt(salt + ";" + password));
                            HttpClient2.request(closePassword ? 6 : 5, context, closePassword ? "close" : "setPassword",
                                    obj, setFlags(true, true));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    password = "";
                    confirmPassword = "";
                    this.passwordFrame.setPasswordShow(0);
                    ToastUtils.show(context, context.getString(R.string.twoPayHint));
                }
            }
        }
    }

    private void deleteDigit() {

        // The phase is told by password length. Once password has six digits, backspace only trims
        // confirmPassword and cannot reach back into the first entry.
        if (password.length() == 6) {
            //确认密码的逻辑

            if (confirmPassword.length() == 0) {
                confirmPassword = "";
                passwordFrame.setPasswordShow(0);
            } else {
                confirmPassword = confirmPassword.substring(0, confirmPassword.length() - 1);
                passwordFrame.setPasswordShow(confirmPassword.length());
            }
        } else {
            //设置密码的逻辑

            if (password.length() == 0) {
                password = "";
                passwordFrame.setPasswordShow(0);
            } else {
                password = password.substring(0, password.length() - 1);
                passwordFrame.setPasswordShow(password.length());
            }
        }
    }

    @Override
    public void onDataReceived(JSONObject result, String responseStr, int what, int ret) {
        // The base handling runs first, then the request id picks the reaction; a "ret" of 1 takes
        // the success path.
        super.onDataReceived(result, responseStr, what, ret);

        switch (what) {
            case 5:     //设置
            case 6:     //关闭
                if (result.optInt("ret") == 1) {
                    // The flag is negated and turned into text: a set request (closePassword
                    // false) reports "true", and a close request reports "false".
                    callback.onResult(!closePassword + "");
                    dismiss();
                } else {
                    // On failure the entry is cleared so the same dialog accepts another attempt.
                    password = "";
                    confirmPassword = "";
                    passwordFrame.setPasswordShow(0);
                }
                break;
            case 9:
                //校验
                if (result.optInt("ret") == 1) {
                    // originalPassword must be copied before password is cleared below, since the
                    // update request needs it for origHash. On failure only the clearing happens,
                    // and the user types the current PIN again.
                    editable = false;
                    originalPassword = password;
                    titleView.setText("请设置新的支付密码");
                }
                password = "";
                confirmPassword = "";
                this.passwordFrame.setPasswordShow(0);
                break;
            case 7:
                //更新

                if (result.optInt("ret") == 1) {
                    // Success closes the dialog without calling callback.
                    dismiss();
                } else {
                    password = "";
                    confirmPassword = "";
                    this.passwordFrame.setPasswordShow(0);
                    // Failure stays in the two-entry flow and asks for the new PIN again.
                    titleView.setText("请设置新的支付密码");
                }
                break;
            case 8:
                //忘记密码
                if (result.optInt("ret") == 1) {
                    callback.onResult("");
                    dismiss();
                } else {
                    password = "";
                    confirmPassword = "";
                    this.passwordFrame.setPasswordShow(0);
                    // Failure also closes the dialog, after clearing the entry; only success
                    // reports to callback, with an empty string.
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog, and every other key is consumed too, so none reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return true;
    }
}
