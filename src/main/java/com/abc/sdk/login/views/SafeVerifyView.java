/*
 * Phone verification-code login screen, usable full-screen or as a centred dialog window. The user
 * requests an SMS code through SmsCodeTask, which disables the request button, then logs in with
 * phone and code through LoginManager, whose result goes to LoginResultCallback; a quick-login
 * link starts LoginManager's auto login instead. Window size, title and head image are set on
 * attach from dialogMode and DevFlags, and detach restores a display-sized window with the common
 * theme and cancels pending tasks. countDownTimer, handler and the request button are
 * package-visible so the helper classes can reach them.
 */
package com.abc.sdk.login.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.DevFlags;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.RequestType;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.utils.ResUtil;

public class SafeVerifyView extends BaseDialogView {

	private static final int TYPE_ONE = 1;
	private static final int TYPE_TWO = 2;
	private static final int COUNTDOWN_SECONDS = 30;

	LoginActivity activity = null;
	Button getVercodeButton = null;
	private int getVercodeId,loginButtonId,closeId,quickLoginId,
	    changeCommonViewId,phoneViewId,qqViewId,phoneNumberId,qqNumberId,protocolId;
	private Button loginButton = null;
	private ImageView closeIcon = null;

	int remainingSeconds = COUNTDOWN_SECONDS;
	Handler handler = null;

	private EditText usernameEdit = null;
	private EditText vercodeEdit = null;
	private String username = null;
	private String vercode = null;

	private AsyncLoadTask verifyTask = null;
	private TextView phoneNumberText = null,changeCommonText = null,
	    protocolText = null,qqNumberText = null,quickLoginText = null;
	private LoginDialog loginDialog = null;
	PasswordResetDialog resetDialog = null;
	private View phoneView = null,termsView = null,qqView,headImage = null;

	
	
	/**
	 * Picks the dialog layout in the constructor, shows the close icon, sizes and centres the
	 * window on attach and hides the title bar there; it is also passed on to LoginDialog and
	 * PasswordResetDialog.
	 */
	boolean dialogMode = false;

	private long lastQuickLoginClick = 0;
	private long clickTime = 0;

	/**
	 * Runs for 30000 ms with 1000 ms ticks, matching the 30 seconds of COUNTDOWN_SECONDS.
	 */
	public CountDownTimer countDownTimer = new VercodeCountDownTimer(this, 30000L, 1000L);

	public SafeVerifyView(LoginActivity activity,boolean dialogMode) {
		super(activity,
				ResUtil.getLayoutId(activity, dialogMode?
						"abc_mlogin_safe_dialog_view":"abc_mlogin_safe_view"));
		this.activity = activity;
		this.dialogMode = dialogMode;
		initViews();
	}

	/* 
	 * 验证码登录验证
	 */
	private synchronized void loginWithCode(String phone, String verifyCode) {
		// Re-validates phone and code even though onClick already did, then checks the network;
		// synchronized on this view so two calls cannot interleave.
		String message = InputValidator.validatePhone(phone, getContext());
		if (!message.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(message);
			return;
		}

		message = InputValidator.validateVerificationCode(verifyCode,
				getContext());
		if (!message.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(message);
			return;
		}
		if (!NetworkUtil.isConnected(getContext())) {
			activity.showToastMsg(ResStringUtil.getString(
					getContext(), ResUtil.getStringId(activity,
								"abc_no_netwrok_connected")));
			return;
		}

		// The literal 11 and false pass through unchanged; the callback keeps the phone so a
		// success that needs verification can open a reset dialog with it.
		LoginManager.startPasswordLogin(this.activity, false,
				11, new LoginResultCallback(this, phone),
				phone, verifyCode);
		// The waiting dialog goes up after the request starts; LoginResultCallback dismisses it.
		this.activity.showWaitingDialog();
	}
	
	private void startQuickLogin() {
	    if (!NetworkUtil.isConnected(getContext())) {
            activity.showToastMsg(ResStringUtil.getString(
                    getContext(),
                    ResUtil.getStringId(activity,
                            "abc_no_netwrok_connected")));
            return;
        }
	    
	    // Only the network is checked before auto login, and no field input is read;
	    // QuickLoginCallback receives the result.
	    LoginManager.startAutoLogin(activity, new QuickLoginCallback(this));
	    activity.showWaitingDialog();
	}

	/*
	 * 请求验证码
	 */
	public synchronized void requestSmsCode(final BaseActivity activity,
			String username,final String phone, RequestType type) {
		// username is not validated here, and onClick passes null for it.
		String msg = InputValidator.validatePhone(phone, activity);
		if (!msg.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(msg);
			return;
		}
		if (!com.abc.sdk.common.util.NetworkUtil.isConnected(activity)) {
			activity.showToastMsg(ResStringUtil.getString(activity,
			        ResUtil.getStringId(activity,
							"abc_no_netwrok_connected")));
			return;
		}
		
		// Any earlier SMS task is cancelled and dropped first, so at most one request from this
		// view is in flight.
		if (verifyTask != null) {
			verifyTask.cancel(true);
			verifyTask = null;
		}
		verifyTask = new SmsCodeTask(this, 
				activity, username, phone, type);
		verifyTask.execute();
		// Made unclickable so repeated taps cannot start duplicate requests; this class never
		// re-enables it itself.
		this.getVercodeButton.setClickable(false);
		activity.showWaitingDialog();
	}
	
	
	public void initViews() {
	    this.closeId = ResUtil
	            .getId(this.getContext(), "mlogin_close");
        closeIcon = (ImageView) findViewById(this.closeId);
        closeIcon.setOnClickListener(this);
        if(dialogMode) {
            closeIcon.setVisibility(View.VISIBLE);
        }else {
            closeIcon.setVisibility(View.GONE);
        }
		this.phoneNumberId = ResUtil.getId(this.getContext(),
		        "mlogin_server_view_phonenumber");
		this.phoneNumberText = (TextView) findViewById(this.phoneNumberId);
		this.phoneViewId = ResUtil.getId(this.getContext(),
		        "abc_mlogin_server_phone_view");
		this.phoneView = findViewById(this.phoneViewId);
		
		// This contact row and the second one below are shown only when a non-blank value is
		// stored; null, empty or whitespace-only hides them.
		String serverPhone = DeviceUtil.getServicePhone(activity);
		if(serverPhone == null || serverPhone.trim().equals("")) {
            this.phoneView.setVisibility(View.GONE);
        }else {
            this.phoneNumberText.setText(serverPhone);
            this.phoneView.setVisibility(View.VISIBLE);
        }
		
		this.qqNumberId = ResUtil.getId(this.getContext(),
                "mlogin_server_qqnumber");
		this.qqNumberText = (TextView) findViewById(this.qqNumberId);
		this.qqViewId = ResUtil.getId(this.getContext(),
                "mlogin_server_qq_view");
        this.qqView = findViewById(this.qqViewId);
        String serverQQ = DeviceUtil.getServiceQq(activity);
        if(serverQQ == null || serverQQ.trim().equals("")) {
            this.qqView.setVisibility(View.GONE);
        }else {
            this.qqNumberText.setText(serverQQ);
            this.qqView.setVisibility(View.VISIBLE);
        }
        
		this.getVercodeId = ResUtil.getId(getContext(),
				"abc_mlogin_get_vercode");
		getVercodeButton = (Button) findViewById(getVercodeId);
		getVercodeButton.setOnClickListener(this);
		
		this.usernameEdit = ((EditText) findViewById(ResUtil.getId(getContext(),
                        "abc_login_username_et")));
		// It stops the keyboard from opening a full-screen edit box in landscape.
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// The saved phone is read once and then cleared, so it prefills the field only for the
		// first view built after it was saved.
		String phone = com.abc.sdk.common.entity.DeviceUtil.getSavedPhone(getContext());
		com.abc.sdk.common.entity.DeviceUtil.setSavedPhone(getContext(), "");
		if (phone != null && !phone.equals(""))
			this.usernameEdit.setText(phone);
		
		this.vercodeEdit = ((EditText) findViewById(ResUtil.getId(getContext(), "abc_login_vercode_et")));
		vercodeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.loginButtonId = ResUtil.getId(this.getContext(),
		        "abc_mlogin_btn");
		loginButton = (Button) findViewById(loginButtonId);
		loginButton.setOnClickListener(this);
		
		this.protocolId = ResUtil.getId(this.getContext(),
		        "abc_reg_txt_protocal");
		protocolText = (TextView) findViewById(protocolId);
		protocolText.setOnClickListener(this);
		
		this.termsView = findViewById(ResUtil.getId(this.getContext(),
		        "mlogin_terms_view"));
		String terms = com.abc.sdk.common.entity.DeviceUtil.getTermsUrl(getContext());
        // The terms row shows only for a non-empty terms URL; when shown, it also adds 20 dp to
        // the dialog height on attach.
        if (terms != null && !"".equals(terms)) {
            this.termsView.setVisibility(View.VISIBLE);
        } else {
            this.termsView.setVisibility(View.GONE);
        }
		
		this.quickLoginId = ResUtil.getId(this.getContext(),
				"abc_mlogin_quicklogin");
		quickLoginText = (TextView) findViewById(quickLoginId);
		quickLoginText.setOnClickListener(this);
		
		this.changeCommonViewId = ResUtil.getId(this.getContext(),
		        "abc_mlogin_changecommon_view");
		changeCommonText = (TextView) findViewById(changeCommonViewId);
		changeCommonText.setOnClickListener(this);
		
		// The link to the regular login view appears only when SdkConfig.enabled is set.
		if (SdkConfig.enabled) {
            changeCommonText.setVisibility(View.VISIBLE);
        } else {
            changeCommonText.setVisibility(View.GONE);
        }

		this.handler = new CountdownHandler(this);

		headImage = findViewById(ResUtil.getId(this.getContext(),
                "mlogin_head_img"));
	}

	public void cancelRequests() {
		// Cancels both LoginManager's current task and this view's SMS task; detach calls this.
		LoginManager.cancelCurrentTask();
		if (verifyTask != null) {
			verifyTask.cancel(true);
			verifyTask = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		this.handler = null;
		super.finalize();
	}

	@Override
	protected void onAttachedToWindow() {
	    if(dialogMode) {
	        // Height starts at 200 dp plus 20 when the terms row is shown, converted to pixels and
	        // capped at the display height; at density 3, 220 dp is about 660 px unless the
	        // display is shorter. Width is fixed at 320 dp.
	        activity.setTheme(ResUtil.getStyleId(activity,"abc_DialogTheme"));
	        Display display = activity.getWindowManager().getDefaultDisplay();
	        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
	        int dialogHeight = 200;
	        if(termsView.isShown()) dialogHeight += 20;
	        if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) { 
                params.height = DensityUtil.dip2px(activity, dialogHeight);
                if(params.height > display.getHeight()) params.height = display.getHeight();
            }else {
                params.height = DensityUtil.dip2px(activity, dialogHeight);
                if(params.height > display.getHeight()) params.height = display.getHeight();
            }
            params.width = DensityUtil.dip2px(activity, 320);
            params.gravity = Gravity.CENTER;
            activity.getWindow().setAttributes(params);
	    }
	    
	    // headMode 0 hides the head image and lets titleMode pick the top bar: 1 shows the title
	    // bar with the login title, 0 hides both the logo bar and the title bar, and other values
	    // leave the bars as they are. Any non-zero headMode shows the head image instead.
	    if(DevFlags.headMode == 0) {
	        headImage.setVisibility(View.GONE);
	        if (DevFlags.titleMode == 1) {
                activity.showTitleBar(true);
                activity.setTitleDesc(View.VISIBLE,
                        ResStringUtil.getString(getContext(), 
                                ResUtil.getStringId(activity, 
                                        "abc_login_title")));
            } else if (DevFlags.titleMode == 0) {
                activity.showLogoBar(View.GONE);
                activity.showTitleBar(false);
            }
	    }else {
	        headImage.setVisibility(View.VISIBLE);
	    }
	    // In dialog mode the title bar is hidden last, overriding whatever the titleMode branch
	    // set.
	    if(dialogMode) activity.showTitleBar(false);
		
		postInvalidate();
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    // Recorded for every click, but only the quick-login branch compares it.
	    clickTime = System.currentTimeMillis();
		if (id == closeId) {
		    // The keyboard is hidden before going back so it does not stay open over the previous
		    // screen.
		    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
		    activity.onBackPressed();
		} else if (id == changeCommonViewId) {
			loginDialog = new LoginDialog(activity,dialogMode);
			activity.pushViewToStack(loginDialog);
		} else if (id == getVercodeId) {
			String phone = usernameEdit.getText().toString().trim();
			if (phone == null)
				return;
			phone = phone.trim();
			// The phone is validated here and again in requestSmsCode; null goes in as the
			// username for a mobile login request.
			String result = InputValidator.validatePhone(phone, activity);
			if (!result.equals(InputValidator.RESULT_OK)) {
				activity.showToastMsg(result);
				return;
			}
			// 手机号登录
			requestSmsCode(activity, null, phone, RequestType.MOBILE_LOGIN_TYPE);
		} else if (id == loginButtonId) {
			// Phone and code are stored in fields before validation; the phone is trimmed but the
			// code is validated as typed.
			username = usernameEdit.getText().toString();
			if (username == null)
				return;

			username = username.trim();
			String result = InputValidator.validatePhone(username, getContext());
			if (!result.equals(InputValidator.RESULT_OK)) {
				activity.showToastMsg(result);
				return;
			}

			vercode = vercodeEdit.getText().toString();
			result = InputValidator.validateVerificationCode(
					vercode, getContext());
			if (!result.equals(InputValidator.RESULT_OK)) {
				activity.showToastMsg(result);
				return;
			}

			loginWithCode(username, vercode);
		} else if (id == protocolId) {
			activity.pushViewToStack(
					new ProtocolView(activity));
		} else if (id == quickLoginId) {
		    // Same 2000 ms guard as the password form: with lastQuickLoginClick at 0 the first tap
		    // passes, and a tap 1200 ms after an accepted one is ignored.
		    if (clickTime - lastQuickLoginClick > 2000) {
		        lastQuickLoginClick = clickTime;
		        startQuickLogin();
            }
		    
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detach restores the common theme and a display-sized window even when dialogMode is
		// false, then cancels the pending login and SMS tasks.
		activity.setTheme(ResUtil.getStyleId(activity,"abc_commonTheme"));
		Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.height = display.getHeight();
        params.width = display.getWidth();
        activity.getWindow().setAttributes(params);
		cancelRequests();
		super.onDetachedFromWindow();
	}
}
