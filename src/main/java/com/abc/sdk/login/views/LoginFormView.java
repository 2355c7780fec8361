/*
 * Builds and drives the account login screen, which LoginActivity shows either full screen or as a
 * sized dialog. The constructor loads the last successful account and the account database, then
 * initViews binds every widget and pre-fills the form. One onClick routes all taps: password login
 * validates input and then calls LoginManager with a QuickLoginCallback, while the login buttons
 * share a 2-second throttle through lastClickTime. The account dropdown is rebuilt on each tap,
 * and attach and detach set and then restore the window size, theme and title bars.
 */
package com.abc.sdk.login.views;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.entity.AccountEntity;
import com.abc.sdk.common.entity.DevFlags;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.LoginAccountStore;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.AccountInfo;
import com.abc.sdk.login.account.AccountManager;
import com.abc.sdk.login.account.AccountRecord;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.login.thirdparty.ABCWeiXinLoginActivity;
import com.abc.sdk.login.thirdparty.QQLoginView;
import com.abc.sdk.utils.ResUtil;

import java.util.ArrayList;

public class LoginFormView extends BaseDialogView implements  AdapterView.OnItemClickListener{
	public static final int DEFAULT_WIDTH = 440;
	/**
	 * Equals ViewGroup.LayoutParams.WRAP_CONTENT; used as the popup height and also passed as the
	 * dropdown's vertical offset.
	 */
	public static final int WRAP = -2;
	LoginActivity activity;
	public static boolean sDialogShowing = false;
	//弹出popupwindow类
	private PopupWindow accountPopup = null;
	private ListView accountListView = null;
	//用于显示账号列表的内容
	AccountListAdapter accountAdapter = null;
	/**
	 * A single instance shared with accountAdapter; prepareAccountPopup clears and refills it in
	 * place, so the adapter and onItemClick index the same contents.
	 */
	ArrayList accountItems = new ArrayList();
	/**
	 * Also used by AccountListAdapter to inflate its rows.
	 */
	LayoutInflater inflater;
	AccountDbHelper accountStore;
	LoginAccountStore loginAccountStore;
	/**
	 * Fixed at construction; decides whether attach resizes the window and whether
	 * setAccountLayoutVisible moves the logo in portrait.
	 */
	private boolean isDialogMode = false;
	/**
	 * Shared by the submit, start, QQ and WeChat buttons, so a recorded click on any of them
	 * blocks all of them for 2000 ms.
	 */
	private long lastClickTime = 0;
	AsyncTask vcodeTask;
	//保存账号信息（用户名，密码）的对象
	AccountEntity savedAccount;
	private ImageView userIconView;
	private ImageView passIconView;
	EditText accountEdit;
	EditText passwordEdit;
	/**
	 * Its selected state records whether the password is shown as plain text;
	 * PasswordToggleListener flips it.
	 */
	ImageView eyeToggleView;
	/**
	 * CaptchaLoadTask writes the decoded captcha image here.
	 */
	ImageView captchaImageView;
	Button submitButton;
	Button registerButton;
	Button startButton;
	
	TextView modifyPasswordView;
	TextView findPasswordView;
	TextView contactUsView1;
	TextView contactUsView2;
	LinearLayout contactUsLayout;
	private RelativeLayout dropContainer;
	ImageView dropArrow;
	ProgressBar captchaProgress;
	private RelativeLayout infoLayout;
	private RelativeLayout logoLayout;
	private ImageView logoImageView;
	// 用户名输入框的下拉列表控件的宽度
	private int dropdownWidth;
	
	public LoginFormView(LoginActivity activity,boolean dialogMode) {
		super(activity,  ResUtil.getLayoutId(activity, "abc_login_view"));
		this.activity = activity;
		isDialogMode = dialogMode;
		//获取最后一次登录成功的账号信息
		savedAccount = AccountManager.getLoginAccount(this.activity);
		this.setFocusable(true);
		inflater = LayoutInflater.from(getContext());
		//获取所有登录成功的账号信息
		accountStore = AccountDbHelper.getInstance(this.getContext());
		// savedAccount must already be loaded, because initViews pre-fills from it. Any exception
		// from initViews is printed and swallowed, so construction still completes even if some
		// widgets were not bound.
		try{
			this.initViews();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks run in order: user name, password, network. The first failure shows a toast and
	 * stops. The validators return RESULT_OK or a user-facing message, which is toasted as is.
	 * Only when all checks pass is the request sent and the waiting dialog shown.
	 */
	private void loginWithAccount(String userName, String password){
		//校验用户名
		String message = InputValidator.validateUsername(userName, getContext());
		if(message.equals(InputValidator.RESULT_OK)){
			//校验密码
			message = InputValidator.validatePassword(password, getContext());
			if(message.equals(InputValidator.RESULT_OK)){
				//查看网络状态
				if(!NetworkUtil.isConnected(getContext())){
					activity.showToastMsg(ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, "abc_no_netwrok_connected")));
					return;
				}
				//向服务器端提交登录请求
				LoginManager.startPasswordLogin(activity, false,
						1, 
					new QuickLoginCallback(
					LoginFormView.this),userName,password);
				//显示waiting框
				activity.showWaitingDialog();
			}else{
				activity.showToastMsg(message);
			}
		}else{
			activity.showToastMsg(message);
		}
				
	}
	/**
	 * 设置帐号登录区域是否可见，并设置相应按钮状态
	 */
	final void setAccountLayoutVisible(boolean isVisible){
		View accountInfoLayout = this.findViewById(ResUtil.getId(activity, "abc_account_info_layout"));
		View passmLayout = this.findViewById(ResUtil.getId(activity, "abc_login_passm_layout"));
		View btLayoutV2 = this.findViewById(ResUtil.getId(activity, "abc_account_bt_layout_v2"));
		View btLayoutV1 = this.findViewById(ResUtil.getId(activity, "abc_account_bt_layout_v1"));
		// True shows the credential fields and the register button and hides both button layouts
		// and the start button; false does the inverse, leaving only the start button path. In
		// portrait dialog mode the logo margins also change: 20/5 dp when expanded and 46/0 dp
		// when collapsed, so the logo sits lower when the fields are hidden.
		if(isVisible){
			//以dialog形式显示时调整logo区域的边距
			if(isDialogMode && Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation){
				RelativeLayout logoLay = (RelativeLayout) this.findViewById(ResUtil.getId(activity, "abc_login_logo_ll"));
				((RelativeLayout.LayoutParams) logoLay.getLayoutParams()).topMargin = DensityUtil.dip2px(activity,20);
				((RelativeLayout.LayoutParams) logoLay.getLayoutParams()).bottomMargin = DensityUtil.dip2px(activity,5);
			}
			accountInfoLayout.setVisibility(View.VISIBLE);
			passmLayout.setVisibility(View.VISIBLE);
			btLayoutV1.setVisibility(View.GONE);
			btLayoutV2.setVisibility(View.GONE);
			registerButton.setVisibility(View.VISIBLE);//显示“注册”按钮
			startButton.setVisibility(View.GONE);//不显示“开始”按钮
		}else{

			//以dialog形式显示时调整logo区域的边距
			if (isDialogMode && Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) {
				RelativeLayout logoLay = (RelativeLayout) this.findViewById(ResUtil.getId(activity, "abc_login_logo_ll"));
				((RelativeLayout.LayoutParams) logoLay.getLayoutParams()).topMargin = DensityUtil.dip2px(activity,46);
				((RelativeLayout.LayoutParams) logoLay.getLayoutParams()).bottomMargin = DensityUtil.dip2px(activity,0);
			}
			accountInfoLayout.setVisibility(View.GONE);
			passmLayout.setVisibility(View.GONE);
			btLayoutV1.setVisibility(View.VISIBLE);
			btLayoutV2.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}
	}
	private RelativeLayout thirdPartyLayout;
	
	private Button weixinButton, qqButton, sinaButton;
	

	private TextView qqHintView;
	private TextView hotlineHintView;
	public QQLoginView qqLoginView;
	private void initViews() {
		// Views are looked up by resource name through ResUtil, so each name must exist in
		// abc_login_view. Most clickables route to this.onClick, while the logo, the eye and the
		// focus highlights use their own listeners.
		logoLayout = (RelativeLayout) this.findViewById(ResUtil.getId(activity, "abc_login_logo_ll"));
		logoImageView = (ImageView)findViewById(ResUtil.getId(activity, "abc_login_logo_img"));
		logoImageView.setOnClickListener(new LogoClickListener(this));
		
		userIconView = (ImageView)findViewById(ResUtil.getId(activity, "abc_login_user_img"));
		accountEdit = (EditText)findViewById(ResUtil.getId(activity, "abc_login_username_et"));
		accountEdit.setOnFocusChangeListener(new FocusHighlightListener(userIconView));
		
		//横屏时不使用全屏输入法编辑界面
		accountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		passIconView = (ImageView)findViewById(ResUtil.getId(activity, "abc_login_pass_img"));
		passwordEdit = (EditText)findViewById(ResUtil.getId(activity, "abc_login_password_et"));
		passwordEdit.setOnFocusChangeListener(new FocusHighlightListener(passIconView));
		//横屏时不使用全屏输入法编辑界面
		passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		eyeToggleView = (ImageView) findViewById(ResUtil.getId(activity, "abc_login_eye_img"));
		// Starts unselected with the off icon, which is the state PasswordToggleListener reads on
		// its first tap.
		eyeToggleView.setSelected(false);
		eyeToggleView.setBackgroundResource(ResUtil.getDrawableId(activity, "abc_eye_off"));
		eyeToggleView.setOnClickListener(new PasswordToggleListener(this));
		
		infoLayout = (RelativeLayout) this.findViewById(ResUtil.getId(activity, "abc_login_info_layout"));
		
		submitButton = (Button)findViewById(ResUtil.getId(activity, "abc_login_submit_bt"));
		submitButton.setOnClickListener(this);
		registerButton = (Button)findViewById(ResUtil.getId(activity, "abc_login_reg_bt"));
		registerButton.setOnClickListener(this);
	
		modifyPasswordView = (TextView)findViewById(ResUtil.getId(activity, "abc_modify_password_tv"));
		modifyPasswordView.setOnClickListener(this);
		//客服1
		contactUsLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "abc_login_contactus_tv1_layout"));
		contactUsView1 = (TextView) findViewById(ResUtil.getId(activity, "abc_login_contactus_tv1"));
		contactUsView1.setOnClickListener(this);
		//客服2
		contactUsView2 = (TextView) findViewById(ResUtil.getId(activity, "abc_login_contactus_tv2"));
		contactUsView2.setOnClickListener(this);
		contactUsView2.setVisibility(View.GONE);
		findPasswordView = (TextView)findViewById(ResUtil.getId(activity, "abc_find_password_tv"));
		findPasswordView.setOnClickListener(this);
		startButton = (Button) findViewById(ResUtil.getId(activity, "abc_login_start_bt"));
		startButton.setOnClickListener(this);
		
		thirdPartyLayout = (RelativeLayout) findViewById(ResUtil.getId(activity, "abc_login_thirdparty_layout"));

		qqHintView = (TextView) findViewById(ResUtil.getId(activity, "abc_login_qq_tv"));
		// Both hints start empty and get text only if a service number is configured below.
		qqHintView.setText("");
		hotlineHintView = (TextView) findViewById(ResUtil.getId(activity, "abc_login_hotline_tv"));
		hotlineHintView.setText("");
		//获取qq号
		String qqNum = DeviceUtil.getServiceQq(activity);
		// 获取客服热线
		String hotline = DeviceUtil.getServicePhone(activity);
		if (qqNum != null && !"".equals(qqNum)) {
			// Every "x" in the localized template is replaced by the number; for example, a
			// template "QQ: x" with qqNum "12345" gives "QQ: 12345".
			qqHintView.setText(ResStringUtil.getString(this.getContext(), ResUtil.getStringId(activity, "abc_qq")).replace("x", qqNum));
		}
		if (hotline != null && !"".equals(hotline)) {
			hotlineHintView.setText(ResStringUtil.getString(this.getContext(),ResUtil.getStringId(activity, "abc_hotline")).replace("x", hotline));
		}
		dropContainer = (RelativeLayout) findViewById(ResUtil.getId(activity, "abc_login_down_container"));
		dropContainer.setOnClickListener(this);
		dropArrow = (ImageView) findViewById(ResUtil.getId(activity, "abc_login_down"));
		qqButton = (Button) findViewById(ResUtil.getId(activity, "abc_qq_btn"));
		qqButton.setOnClickListener(this);
		weixinButton = (Button) findViewById(ResUtil.getId(activity, "abc_weixin_btn"));
		weixinButton.setOnClickListener(this);
		sinaButton = (Button) findViewById(ResUtil.getId(activity, "abc_sina_btn"));
		sinaButton.setOnClickListener(this);
		// Only a remembered account with both a non-empty name and a non-empty password pre-fills
		// the form and expands the credential area.
		if (this.savedAccount != null && !this.savedAccount.userName.equals("")
				&& !this.savedAccount.userPassword.equals("")) {
			this.accountEdit.setText(this.savedAccount.userName);
			this.passwordEdit.setText(this.savedAccount.userPassword);
			this.setAccountLayoutVisible(true);
		}
	}
	
	private void startFastLogin(){
		// Uses the same network guard as password login; the waiting dialog appears only after
		// startAutoLogin has been called.
		if(!NetworkUtil.isConnected(this.getContext())){
			activity.showToastMsg(ResStringUtil.getString(this.getContext(), ResUtil.getStringId(activity, "abc_no_netwrok_connected")));
			return;
		}
		LoginManager.startAutoLogin(activity, new QuickLoginCallback(this));
		activity.showWaitingDialog();
	}
	
	
	private void getVocde(){
		Logger.log("vcode img clicked");
		// The spinner is shown before the task starts, and CaptchaLoadTask hides it again when the
		// result arrives.
		captchaProgress.setVisibility(View.VISIBLE);
		new CaptchaLoadTask(this).execute();
	}
	
	private void prepareAccountPopup(){
		View viewGroup = findViewById(ResUtil.getId(activity, "abc_login_user_layout"));
		// Read when the user taps, after layout has run; the PopupWindow only takes the width from
		// the call that first creates it.
		dropdownWidth = viewGroup.getWidth();
		accountItems.clear();
		
		//加载本地保存的账号和密码信息
		ArrayList records = new ArrayList();
		records = AccountManager.getLocalAccounts(activity, true);
		// Local records take priority and are added last to first, so records [A, B, C] list as C,
		// B, A. The database's valid accounts are used, in stored order, only when there are no
		// local records. With neither, the drop container becomes unclickable.
		if(records.size() > 0){
			dropContainer.setClickable(true);
			for(int i = records.size()-1; i >= 0; i--){
				AccountRecord record = (AccountRecord)records.get(i);
				accountItems.add(new AccountEntity(record.userName,
						record.userPassword,1));
			}
		}else{
			//加载数据库中储存所有账号信息
			ArrayList accounts = new ArrayList();
			accounts = accountStore.getValidAccounts();
			if(accounts.size() > 0){
				dropContainer.setClickable(true);
				for(int i = 0; i < accounts.size(); i++){
					AccountInfo info = (AccountInfo)(accounts.get(i));
					accountItems.add(new AccountEntity(info.userName,
							info.userPassword,1));
				}
			}else{
				dropContainer.setClickable(false);
			}
		}
		
		// The adapter, list view and popup are created once and reused; later calls only rebind
		// the items and reset the listeners and the background.
		if(accountAdapter == null){
			accountAdapter = new AccountListAdapter(LoginFormView.this,accountItems);
		}else{
			accountAdapter.setItems(accountItems);
		}
		if(accountListView == null){
			accountListView = new ListView(activity);
		}
		accountListView.setDivider(new ColorDrawable(0xff202022));
		accountListView.setCacheColorHint(0xff313133);
		accountListView.setOnItemClickListener(this);
		accountListView.setDividerHeight(2);
		accountListView.setAdapter(accountAdapter);
		if(accountPopup == null){
			accountPopup = new PopupWindow(accountListView, dropdownWidth, WRAP, true);
		}
		accountPopup.setFocusable(true);
		accountPopup.setOutsideTouchable(true);
		accountPopup.setBackgroundDrawable(getResources()
				.getDrawable(ResUtil.getDrawableId(activity, "abc_input_down")));
		accountPopup.setOnDismissListener(new DropdownDismissListener(this));
	}

	/**
	 * Any visibility change, shown or hidden, cancels the LoginManager task that is in flight.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		//取消当前任务
		LoginManager.cancelCurrentTask();
	}
	
	@Override
	public boolean onBackPressed() {
		// Returns true, consuming back, only when hideIfNoAccounts collapses the form back to the
		// start-button state.
		return this.hideIfNoAccounts();
	}

	/**
	 * 重新加载账号，并改变账号的可见性
	 */
	public void reloadSavedAccount(){
		// 重新加载登录帐号
		savedAccount = AccountManager.getLoginAccount(activity);
		if(savedAccount!=null && !savedAccount.userName.equals("") && !savedAccount.userPassword.equals("")){
			accountEdit.setText(savedAccount.userName);
			passwordEdit.setText(savedAccount.userPassword);
			setAccountLayoutVisible(true);
		}
	}
	
	/**
	 * 根据已保存账号信息的存在情况，决定是否设置登录窗口中显示账号或密码信息的窗口为不可见
	 */
	public boolean hideIfNoAccounts(){
		// Collapses only when the credential area is expanded (start button not visible), no
		// account is remembered, and the name field is blank after trimming; any typed name keeps
		// the form open.
		if(startButton.getVisibility() != View.VISIBLE && savedAccount == null){
			if(accountEdit.getText().toString().trim().equals(""))
			{
				setAccountLayoutVisible(false);
				return true;
			}
		}
		return false;
	}
	
	public void showDropdown(){
		RelativeLayout anchorView = (RelativeLayout) findViewById(ResUtil.getId(activity, "abc_login_user_layout"));
		if(dropArrow != null){
			dropArrow.setBackgroundResource(ResUtil.getDrawableId(activity, "abc_arrow_down_sel"));
		}
		// Passing WRAP (-2) as the y offset places the popup two pixels above the anchor's bottom
		// edge.
		accountPopup.showAsDropDown(anchorView, 0, WRAP);
	}
	
	public void hideDropdown(){
		accountPopup.dismiss();
	}
	
	@Override
	protected void onAttachedToWindow() {
		// In dialog mode the window becomes 300×470 dp in portrait or 469×330 dp in landscape,
		// with the height capped at the display height; for example, a 660 px height on a 600 px
		// display becomes 600. The theme set here is replaced by abc_commonTheme on detach.
		if(isDialogMode){
			activity.setTheme(ResUtil.getStyleId(activity, "abc_DialogTheme"));
			((RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(ResUtil.getId(activity,"abc_login_user_layout")))
					.getLayoutParams()).topMargin = 5;
			((RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(ResUtil.getId(activity,"abc_login_passm_layout")))
					.getLayoutParams()).topMargin = 5;
			Display display = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
			if(Configuration.ORIENTATION_PORTRAIT == activity
					.getResources().getConfiguration().orientation){
				windowLayoutParams.height = DensityUtil.dip2px(activity, 470);
				if(windowLayoutParams.height > display.getHeight()){
					windowLayoutParams.height = display.getHeight();
				}
				windowLayoutParams.width = DensityUtil.dip2px(activity, 300);
			}else{
				((RelativeLayout.LayoutParams)this.logoImageView.getLayoutParams())
					.topMargin = DensityUtil.dip2px(activity, 10);
				windowLayoutParams.height = DensityUtil.dip2px(activity, 330);
				if(windowLayoutParams.height > display.getHeight()){
					windowLayoutParams.height = display.getHeight();
				}
				windowLayoutParams.width = DensityUtil.dip2px(activity, 469);
			}
			windowLayoutParams.gravity = Gravity.CENTER;
			activity.getWindow().setAttributes(windowLayoutParams);
		}
		activity.showTitleBar(false);
		activity.showLogoBar(View.GONE);
		//为0时隐藏logo区域
		if (DevFlags.logoFlag == 0) {
			logoLayout.setVisibility(View.GONE);
			// Applies only when logoFlag is 0: titleFlag 1 shows the title bar with the login
			// title, 0 keeps both bars hidden, and any other value leaves the bars as set above.
			if (DevFlags.titleFlag == 1) {
				activity.showTitleBar(true);
				activity.setTitleDesc(View.VISIBLE, ResStringUtil.getString(
						this.getContext(), ResUtil.getStringId(activity, "abc_login_title")));
			} else if (DevFlags.titleFlag == 0) {
				activity.showLogoBar(View.GONE);
				activity.showTitleBar(false);
			}
		} else {
			logoLayout.setVisibility(View.VISIBLE);
			logoImageView.setVisibility(View.VISIBLE);
		}
		//第三方登录开关均关闭时隐藏第三方登录区域
		if (SdkConfig.qqLoginEnabled
				|| SdkConfig.sinaLoginEnabled
				|| SdkConfig.weixinLoginEnabled) {
			// Any enabled third-party flag shows the area, and each button then follows its own
			// flag; the contact views are hidden in both branches.
			thirdPartyLayout.setVisibility(View.VISIBLE);
			contactUsLayout.setVisibility(View.GONE);
			contactUsView2.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			if (SdkConfig.qqLoginEnabled) {
				qqButton.setVisibility(View.VISIBLE);
			} else {
				qqButton.setVisibility(View.GONE);
			}
			if (SdkConfig.sinaLoginEnabled) {
				sinaButton.setVisibility(View.VISIBLE);
			}else {
				sinaButton.setVisibility(View.GONE);
			}
			if (SdkConfig.weixinLoginEnabled) {
				weixinButton.setVisibility(View.VISIBLE);
			}else {
				weixinButton.setVisibility(View.GONE);
			}
		} else {
			thirdPartyLayout.setVisibility(View.GONE);
			contactUsLayout.setVisibility(View.GONE);
			contactUsView2.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
		}
		// contactFlag 1 hides the contact views again, after either branch above.
		if (DevFlags.contactFlag == 1) {
			
			contactUsLayout.setVisibility(View.GONE);
			contactUsView2.setVisibility(View.GONE);
		}
		// Redraws after the visibility and layout changes, before the superclass attach runs.
		this.postInvalidate();//强制进行重画
		super.onAttachedToWindow();
	}

	// 捕获按钮点击事件的统一处理函数
	@Override
	public void onClick(View view) {
		// Ids come from ResUtil at run time, not as compile-time constants, so they are compared
		// in an if chain instead of a switch.
		int id = view.getId();
		long now = System.currentTimeMillis();
		if (id == ResUtil.getId(activity, "abc_login_submit_bt")) {
			// A tap within 2000 ms of the last recorded click is ignored: a login at t=0 blocks a
			// tap at t=1500 but not one at t=2100. In the collapsed state this button only expands
			// the form and records no time.
			if (now - lastClickTime > 2000) {
				if (startButton.getVisibility() == View.VISIBLE) {
					setAccountLayoutVisible(true);
				} else {
					lastClickTime = now;
					loginWithAccount(accountEdit.getText().toString().trim(),
							passwordEdit.getText().toString().trim());
				}
			}
		} else if (id == ResUtil.getId(activity, "abc_login_start_bt")) {
			if (now - lastClickTime > 2000) {
				lastClickTime = now;
				startFastLogin();
			}
		} else if (id == ResUtil.getId(activity, "abc_login_reg_bt")) {
			Logger.i("registr");
			// The register view is given this view's current content size so it opens at the same
			// dimensions.
			new RegisterClickTask(LoginFormView.this).execute();
			activity.pushViewToStack(new RegisterView(
					activity, contentView.getWidth(), contentView.getHeight()));
		} else if (id == ResUtil.getId(activity, "abc_modify_password_tv")) {
			activity.pushViewToStack(new ModifyPasswordView(activity,
					accountEdit.getText().toString().trim(), true));
		} else if (id == ResUtil.getId(activity, "abc_find_password_tv")) {
			activity.pushViewToStack(new FindPasswordView(activity));
		} else if (id == ResUtil.getId(activity, "abc_login_contactus_tv1")) {
			activity.pushViewToStack(new CustomerServiceView(activity));
		} else if (id == ResUtil.getId(activity, "abc_login_contactus_tv2")) {
			// 不做处理
		} else if (id == ResUtil.getId(activity, "abc_login_down_container")) {

			// The popup is rebuilt before the decision; a tap while it is showing closes it, and
			// an empty list never opens it.
			prepareAccountPopup();
			if (accountPopup.isShowing() || accountItems.size() == 0) {
				hideDropdown();
			} else {
				showDropdown();
			}
		} else if (id == ResUtil.getId(activity, "abc_qq_btn")) {// QQ
			if (now - lastClickTime > 2000) {
				lastClickTime = now;
				// A new QQLoginView is created on each allowed tap and stored in the public field,
				// so it stays reachable after this method returns.
				qqLoginView = new QQLoginView(activity);
				qqLoginView.startQQLogin();
				activity.showWaitingDialog();
			}

		} else if (id == ResUtil.getId(activity, "abc_weixin_btn")) {// 微信
			if (now - lastClickTime > 2000) {
				lastClickTime = now;
				ABCWeiXinLoginActivity.regAppToWeiXin(activity);
				activity.showWaitingDialog();// 等待框
			}
		} else if (id == ResUtil.getId(activity, "abc_weixin_service_lint_tv")) {
			activity.openManagementCenter(activity);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Runs whether or not dialog mode was used: it restores the common theme, sizes the window
		// to the full display and shows the logo bar again.
		activity.setTheme(ResUtil.getStyleId(activity, "abc_commonTheme"));
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
		windowLayoutParams.height = display.getHeight();
		windowLayoutParams.width = display.getWidth();
		activity.getWindow().setAttributes(windowLayoutParams);

		activity.showTitleBar(false);//隐藏title
		activity.showLogoBar(ViewGroup.VISIBLE);

		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Indexing accountItems directly is valid because the adapter is bound to this same list.
		AccountEntity item = (AccountEntity) accountItems.get(position);
		String userName = item.userName;
		String userPasw = item.userPassword;
		this.accountEdit.setText(userName);
		this.passwordEdit.setText(userPasw);
		this.hideDropdown();
	}
	
}
