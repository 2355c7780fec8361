/*
 * Builds the account login form that LoginActivity shows either as a centered dialog or as a full
 * view, and starts password or automatic login from it. The constructor picks the layout by mode,
 * loads the remembered login account and wires every view in initViews. onAttachedToWindow then
 * sizes the window in dialog mode, prefills the saved credentials and sets the head image and
 * title bar from DevFlags. Clicks go through onClick to password login, auto login, leaving, or
 * pushing another view onto the activity's stack; login results arrive through listener objects
 * that hold this dialog. The account dropdown needs refreshAccountList to build accountPopup
 * before showAccountList or hideAccountList runs, and onDetachedFromWindow puts the activity back
 * to the common theme at full display size.
 */
package com.abc.sdk.login.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.entity.AccountEntity;
import com.abc.sdk.common.entity.DevFlags;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.AccountInfo;
import com.abc.sdk.login.account.AccountManager;
import com.abc.sdk.login.account.AccountRecord;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.utils.ResUtil;

import java.util.ArrayList;

public class LoginDialog extends BaseDialogView implements
		AdapterView.OnItemClickListener {
	/**
	 * Host activity that shows toasts and the waiting dialog, owns the window being resized and
	 * keeps the view stack this form pushes onto.
	 */
	public LoginActivity loginActivity = null;
	private Button loginButton = null;
	private ImageView closeButton = null;
	EditText usernameEdit = null;
	EditText passwordEdit = null;
	private TextView phoneText = null;
	private TextView changeSafeText = null;
	private TextView protocolText = null;
	private TextView qqText = null;
	private TextView quickLoginText = null;

	/**
	 * Built lazily by refreshAccountList; both showAccountList and hideAccountList dereference it,
	 * so calling them earlier throws.
	 */
	PopupWindow accountPopup = null;
	private ListView accountListView = null;
	/**
	 * Width of the user row as measured at refresh time; it is zero if the row has not been laid
	 * out yet.
	 */
	private int popupWidth = 0;
	/**
	 * Rows behind the dropdown, rebuilt on each refresh; onItemClick indexes it by list position,
	 * so it must hold the same rows as the adapter.
	 */
	ArrayList accountItems = new ArrayList();
	DialogAccountListAdapter accountAdapter = null;
	private View accountDropdownContainer = null;
	ImageView passwordEyeButton = null;
	ImageView accountDropButton = null;

	private View headImageView = null;
	private View qqLayout = null;
	private View phoneLayout = null;
	private View termsLayout = null;

	/**
	 * Remembered login account read once at construction; onAttachedToWindow copies it into the
	 * fields.
	 */
	AccountEntity savedAccount;

	LayoutInflater layoutInflater;
	AccountDbHelper accountStore;

	/**
	 * True when shown as a dialog; it picks the layout and decides whether the close button shows
	 * and the window is resized.
	 */
	private boolean isDialogMode = false;

	private int loginButtonId;
	private int registerButtonId;
	private int loginHelpButtonId;
	private int closeButtonId;
	private int phoneTextId;
	private int changeSafeViewId;
	private int qqTextId;
	private int phoneViewId;
	private int qqViewId;
	private int quickLoginId;
	private int protocolTextId;

	/**
	 * Last text read from the fields; the login branch overwrites it with the trimmed value before
	 * use.
	 */
	private String inputUsername;
	private String inputPassword;

	// 保存上次点击时间
	private long lastClickTime = 0;
	private long lastQuickClickTime = 0;

	/**
	 * The layout must be inflated by super before initViews can find its views, and savedAccount
	 * is loaded here but applied only on attach.
	 */
	public LoginDialog(LoginActivity loginActivity, boolean isDialog) {
		super(loginActivity, ResUtil.getLayoutId(loginActivity, isDialog ? "abc_mlogin_commom_dialog_view"
				: "abc_mlogin_commom_view"));
		this.loginActivity = loginActivity;
		this.isDialogMode = isDialog;
		savedAccount = AccountManager.getLoginAccount(this.loginActivity);

		layoutInflater = LayoutInflater.from(getContext());
		accountStore = AccountDbHelper.getInstance(getContext());

		initViews();
	}

	/**
	 * Checks username then password through InputValidator, which returns RESULT_OK or a message
	 * shown as a toast, and stops at the first failure. With no network it shows a toast and sends
	 * nothing; otherwise it starts the request and shows the waiting dialog, and the result
	 * arrives through PasswordLoginListener.
	 */
	private void login(String username, String password) {
		String result_username = InputValidator.validateUsername(username,
				getContext());
		if (result_username.equals(InputValidator.RESULT_OK)) {

			// here show prompt of pwd
			String result_pwd = InputValidator.validatePassword(password,
					getContext());
			if (result_pwd.equals(InputValidator.RESULT_OK)) {

				if (!NetworkUtil.isConnected(getContext())) {
					String message = ResStringUtil.getString(
							getContext(),
							ResUtil.getStringId(loginActivity,
									"abc_no_netwrok_connected"));
					loginActivity.showToastMsg(message);
					return;
				}

				LoginManager.startPasswordLogin(loginActivity,
						false,
						1,
						new PasswordLoginListener(this), username, password);
				loginActivity.showWaitingDialog();
			} else {
				loginActivity.showToastMsg(result_pwd);
				return;
			}

		} else {
			loginActivity.showToastMsg(result_username);
			return;
		}
	}

	/**
	 * Rebuilds the dropdown rows and makes sure the list view and popup exist. Records from
	 * AccountManager come in reverse order, so stored r0, r1, r2 appear as r2, r1, r0; only when
	 * there are none does it fall back to the store's valid accounts in stored order. With no
	 * accounts from either source the dropdown container stops taking clicks.
	 */
	final void refreshAccountList() {
		popupWidth = findViewById(
				ResUtil.getId(loginActivity, "abc_login_user_layout"))
				.getWidth();
		// Cleared first so repeated refreshes do not append duplicates.
		accountItems.clear();
		ArrayList accounts = new ArrayList();
		ArrayList records = AccountManager.getLocalAccounts(loginActivity,
				true);
		if (records.size() > 0) {
			accountDropdownContainer.setClickable(true);

			for (int i = 0; i < records.size(); i++) {
				int index = records.size() - 1 - i;
				AccountRecord record = (AccountRecord) records.get(index);
				AccountEntity account = new AccountEntity(record.userName,
						record.userPassword, 1);
				accountItems.add(account);
			}
		} else {
			accounts = accountStore.getValidAccounts();
			if (accounts != null && accounts.size() > 0) {
				accountDropdownContainer.setClickable(true);

				for (int i = 0; i < accounts.size(); i++) {
					AccountInfo account = (AccountInfo) accounts.get(i);
					AccountEntity entry = new AccountEntity(account.userName,
							account.userPassword, 1);
					accountItems.add(entry);
				}
			} else {
				accountDropdownContainer.setClickable(false);
			}
		}

		// The adapter, list view and popup are each created once and reused, so later calls only
		// swap in the new rows.
		if (accountAdapter == null) {
			accountAdapter = new DialogAccountListAdapter(this, accountItems);
		} else {
			accountAdapter.setAccounts(accountItems);
		}

		if (accountListView == null) {
			accountListView = new ListView(loginActivity);
		}

		accountListView.setCacheColorHint(0xed6e3b);
		accountListView.setOnItemClickListener(this);
		accountListView.setDivider(new ColorDrawable(0xed6e3b));
		accountListView.setDividerHeight(2);
		accountListView.setPadding(2, 2, 2, 2);
		accountListView.setAdapter(accountAdapter);

		// The popup's width is fixed when it is first created; later width changes of the user row
		// are not applied to it.
		if (accountPopup == null) {
			accountPopup = new PopupWindow(accountListView, popupWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		accountPopup.setFocusable(true);
		accountPopup.setOutsideTouchable(true);
		accountPopup.setBackgroundDrawable(getResources().getDrawable(
				ResUtil.getDrawableId(loginActivity,
						"abc_mlogin_poplist_shape")));
		// The dismiss listener lets the dialog react whenever the popup closes, including by an
		// outside touch.
		accountPopup
				.setOnDismissListener(new AccountPopupDismissListener(this));

	}

	/**
	 * Skips input validation and only checks connectivity before starting auto login; the result
	 * arrives through QuickLoginListener.
	 */
	private void quickLogin() {
		if (!NetworkUtil.isConnected(getContext())) {
			String message = ResStringUtil.getString(getContext(),
					ResUtil.getStringId(loginActivity,
							"abc_no_netwrok_connected"));
			loginActivity.showToastMsg(message);
			return;
		}

		LoginManager.startAutoLogin(loginActivity,
				new QuickLoginListener(this));
		loginActivity.showWaitingDialog();
	}

	/**
	 * Looks up each view by resource name through ResUtil and registers this dialog as click
	 * listener for the buttons that onClick handles. The phone and QQ rows are hidden when the
	 * value is null or blank after trimming.
	 */
	public void initViews() {

		closeButtonId = ResUtil.getId(getContext(), "mlogin_close");
		closeButton = (ImageView) findViewById(closeButtonId);
		closeButton.setOnClickListener(this);
		if (isDialogMode) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}
		phoneTextId = ResUtil.getId(getContext(), "mlogin_server_view_phonenumber");
		phoneText = (TextView) findViewById(phoneTextId);
		phoneViewId = ResUtil.getId(getContext(), "abc_mlogin_server_phone_view");
		phoneLayout = findViewById(phoneViewId);
		String phone = DeviceUtil.getServicePhone(loginActivity);
		if (phone != null && !phone.trim().equals("")) {
			phoneText.setText(phone);
			phoneLayout.setVisibility(View.VISIBLE);
		} else {
			phoneLayout.setVisibility(View.GONE);
		}

		qqTextId = ResUtil.getId(getContext(), "mlogin_server_qqnumber");
		qqText = (TextView) findViewById(qqTextId);
		qqViewId = ResUtil.getId(getContext(), "mlogin_server_qq_view");
		qqLayout = findViewById(qqViewId);
		String qq = DeviceUtil.getServiceQq(loginActivity);
		if (qq != null && !qq.trim().equals("")) {
			qqText.setText(qq);
			qqLayout.setVisibility(View.VISIBLE);
		} else {
			qqLayout.setVisibility(View.GONE);
		}

		loginButtonId = ResUtil.getId(getContext(), "abc_mlogin_common_lbt");
		loginButton = (Button) findViewById(loginButtonId);
		loginButton.setOnClickListener(this);

		quickLoginId = ResUtil.getId(getContext(), "abc_mlogin_quicklogin");
		quickLoginText = (TextView) findViewById(quickLoginId);
		quickLoginText.setOnClickListener(this);

		changeSafeViewId = ResUtil.getId(getContext(), "abc_mlogin_changesafe_view");
		changeSafeText = (TextView) findViewById(changeSafeViewId);
		changeSafeText.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(ResUtil.getId(getContext(),
				"abc_login_username_et"));
		// This keeps the full-screen extract editor from covering the form in landscape.
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		passwordEdit = (EditText) findViewById(ResUtil.getId(getContext(),
				"abc_login_password_et"));
		passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		accountDropdownContainer = findViewById(ResUtil.getId(getContext(),
				"abc_login_down_container"));
		accountDropButton = (ImageView) findViewById(ResUtil.getId(
				getContext(), "abc_login_down"));
		accountDropButton.setOnClickListener(new AccountDropdownClickListener(this));
		passwordEyeButton = (ImageView) findViewById(ResUtil.getId(
				getContext(), "abc_login_eye_img"));
		// The eye starts unselected with the hide image, the state PasswordVisibilityToggle reads
		// as a masked password.
		passwordEyeButton.setSelected(false);
		passwordEyeButton.setBackgroundResource(ResUtil.getDrawableId(
				getContext(), "abc_passwod_hide"));
		passwordEyeButton.setOnClickListener(new PasswordVisibilityToggle(this));

		headImageView = findViewById(ResUtil.getId(getContext(),
				"mlogin_head_img"));

		protocolTextId = ResUtil.getId(getContext(),
				"abc_reg_txt_protocal");
		protocolText = (TextView) findViewById(protocolTextId);
		protocolText.setOnClickListener(this);
		termsLayout = findViewById(ResUtil.getId(getContext(),
				"mlogin_terms_view"));
		// Unlike phone and QQ, the terms value is not trimmed, so a whitespace-only value still
		// shows the row.
		String terms = DeviceUtil.getTermsUrl(getContext());
		if (terms != null && !"".equals(terms)) {
			termsLayout.setVisibility(View.VISIBLE);
		} else {
			termsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Anchors the popup below the user row, raised by 2 pixels so it overlaps the row's edge.
	 */
	public void showAccountList() {
		RelativeLayout parent = (RelativeLayout) findViewById(ResUtil.getId(
				loginActivity, "abc_login_user_layout"));
		if (accountDropButton != null) {
			accountDropButton.setBackgroundResource(ResUtil.getDrawableId(
					loginActivity, "abc_mlogin_down"));
		}
		accountPopup.showAsDropDown(parent, 0, -2);
	}

	public void hideAccountList() {
		accountPopup.dismiss();
	}

	/**
	 * In dialog mode the window is 200 dp tall, or 220 dp when the terms row is visible, capped at
	 * the display height, 320 dp wide and centered. termsLayout visibility was already set in
	 * initViews, which is why it can be read here.
	 */
	@Override
	protected void onAttachedToWindow() {

		if (isDialogMode) {
			loginActivity.setTheme(ResUtil.getStyleId(loginActivity, "abc_DialogTheme"));
			Display d = loginActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = loginActivity.getWindow().getAttributes(); // 获取对话框当前的参数值
			int defaultHeight = 200;
			if (termsLayout.isShown()) {
				defaultHeight = 220;
			}
			if (1 == loginActivity.getResources().getConfiguration().orientation) {
				p.height = DensityUtil.dip2px(loginActivity,
						defaultHeight);
			} else {
				p.height = DensityUtil.dip2px(loginActivity,
						defaultHeight);
			}
			if (p.height > d.getHeight()) {
				p.height = d.getHeight();
			}
			p.width = DensityUtil.dip2px(loginActivity, 320);
			p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			loginActivity.getWindow().setAttributes(p);
		}
		// Prefills only when both the saved name and password are non-empty.
		if (savedAccount != null && !savedAccount.userName.equals("")
				&& !savedAccount.userPassword.equals("")) {
			usernameEdit.setText(savedAccount.userName);
			passwordEdit.setText(savedAccount.userPassword);
		}

		// With no head image, titleBarFlag 1 shows a titled bar and 0 hides both logo and title
		// bars; other values leave the bars as they are.
		if (DevFlags.headImageFlag == 0) {
			headImageView.setVisibility(View.GONE);
			if (DevFlags.titleBarFlag == 1) {
				loginActivity.showTitleBar(true);
				loginActivity.setTitleDesc(View.VISIBLE,
						ResStringUtil.getString(getContext(),
								ResUtil.getStringId(loginActivity, "abc_login_title")));
			} else if (DevFlags.titleBarFlag == 0) {
				loginActivity.showLogoBar(View.GONE);
				loginActivity.showTitleBar(false);
			}
		} else {
			headImageView.setVisibility(View.VISIBLE);
		}

		// Runs after the DevFlags step, so in dialog mode the title bar ends hidden even if it was
		// just shown.
		if (isDialogMode) {
			loginActivity.showTitleBar(false);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 获取到当前时间的毫秒数
		long currentTimeMillis = System.currentTimeMillis();
		// The close button only hides the soft keyboard here.
		if (id == closeButtonId) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		} else if (id == changeSafeViewId) {
			loginActivity.onBackPressed();
		} else if (id == loginButtonId) {
			inputUsername = usernameEdit.getText().toString();
			inputPassword = passwordEdit.getText().toString();

			// lastClickTime starts at 0, so the first click always passes; a second click 1500 ms
			// later is dropped and one 2100 ms later goes through.
			if (currentTimeMillis - lastClickTime > 2000) {
				// 2000毫秒内的点击事件进行拦截
				lastClickTime = currentTimeMillis;
				inputUsername = usernameEdit.getText().toString().trim();
				inputPassword = passwordEdit.getText().toString().trim();
				login(inputUsername, inputPassword);
			}
		} else if (id == registerButtonId) {
			loginActivity.pushViewToStack(new FindPasswordView(loginActivity));
		} else if (id == loginHelpButtonId) {
			loginActivity.openManagementCenter(loginActivity);
		} else if (id == quickLoginId) {
			// Shares lastClickTime with the login button, so a quick login within 2000 ms of a
			// login click is dropped too.
			if (currentTimeMillis - lastClickTime > 2000) {
				// 2000毫秒内的点击事件进行拦截
				lastClickTime = currentTimeMillis;
				quickLogin();
			}
		} else if (id == protocolTextId) {
			loginActivity.pushViewToStack(new ProtocolView(loginActivity));
		}
	}

	/**
	 * Runs in both modes: it restores the common theme and sets the window to the full display
	 * width and height.
	 */
	@Override
	protected void onDetachedFromWindow() {
		loginActivity.setTheme(ResUtil.getStyleId(loginActivity, "abc_commonTheme"));
		Display d = loginActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = loginActivity.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = d.getHeight();
		p.width = d.getWidth();
		loginActivity.getWindow().setAttributes(p);
		super.onDetachedFromWindow();
	}

	/**
	 * position indexes accountItems directly; the chosen account fills both fields and the popup
	 * closes.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AccountEntity entity = (AccountEntity) accountItems.get(position);
		String accountName = entity.userName;
		String accountPwd = entity.userPassword;
		usernameEdit.setText(accountName);
		passwordEdit.setText(accountPwd);
		hideAccountList();
	}
}
