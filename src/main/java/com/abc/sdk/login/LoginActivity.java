/*
 * Runs the SDK login screen and the steps that follow a successful login. The static entry points
 * store the callback and option flags in static fields, then either show a quick-login popup over
 * the calling activity or start this activity. On creation the activity opens the real-name view
 * when launched with open type 1000. Otherwise it checks permissions (Android M and later) and
 * then either shows the login page directly or shows a start screen with a spinner while the SDK
 * initialises. Content views sit on a stack: pushViewToStack shows the new top, and back pops to
 * the previous view or reports a quit. Success goes through notifyLoginSucceeded, which picks the
 * activate, real-name or tip step before finishLoginSuccess reports code 0 and finishes the
 * activity.
 */
package com.abc.sdk.login;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.abc.sdk.ILoginCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.SdkCore;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.dialog.ConfirmDialog;
import com.abc.sdk.common.entity.AccountEntity;
import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.entity.KefuInfo;
import com.abc.sdk.common.entity.LoginResultParcelable;
import com.abc.sdk.common.entity.RealNameLevel;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.AccountManager;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.login.views.ActivateView;
import com.abc.sdk.login.views.LoginDialog;
import com.abc.sdk.login.views.LoginFormView;
import com.abc.sdk.login.views.LoginPopupView;
import com.abc.sdk.login.views.RealNameView;
import com.abc.sdk.login.views.SafeVerifyView;
import com.abc.sdk.pay.common.views.PayLoadingDialog;
import com.abc.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Shared by every login call: loginWithOptions replaces it, and finishLoginSuccess and
   * notifyLoginQuit report through it, so only the most recent caller's callback is ever invoked.
   */
  static ILoginCallback loginCallback;
  Context context = null;
  private LinearLayout titleBar;
  ImageView backButton;
  Button confirmButton;
  PackageManager packageManager;

  ImageView closeButton;
  private LinearLayout titleSteps;
  private Button step1Button;
  private Button step2Button;
  private TextView titleDesc;

  /**
   * Raw stack of BaseDialogView items; the top is the view shown in contentScroll, and
   * onBackPressed casts the top to BaseDialogView.
   */
  Stack viewStack = new Stack();

  /**
   * Reused by updateContent so every pushed view fills the scroll container.
   */
  private FrameLayout.LayoutParams layoutParams =
      new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

  // 通用
  private View loginView;
  /**
   * Set in initLoginViews; updateContent needs it, so a view can be pushed only after the login
   * layout is installed.
   */
  private ScrollView contentScroll = null;

  /**
   * At most one waiting dialog is kept; showWaitingDialog cancels the previous one before creating
   * another.
   */
  private Dialog waitingDialog = null;
  private LayoutInflater layoutInflater;
  private LoginFormView mainView;
  private AccountEntity savedAccount;
  ImageView rotateImage = null;
  /**
   * Built lazily by getRotateAnimation and reused each time the start spinner restarts.
   */
  private RotateAnimation rotateAnimation = null;
  private TextView hotlineText;
  private TextView qqTextView;
  /**
   * Read from the launch intent in readThemeAndInit; the real-name open path does not read it, so
   * there it keeps the value from the last normal launch.
   */
  static boolean useTheme;

  String hotlineNumber = "";
  String weixinUrl = "";
  TextView displayText;

  /**
   * Static so onBackPressed can ignore back while the activate dialog is showing, even though the
   * dialog belongs to whichever activity notifyLoginSucceeded received.
   */
  static ActivateView activateDialog;

  /**
   * These three flags are written by loginWithOptions before the activity starts and read later by
   * startNormalFlow, initSdk and showLoginPage, which is how options reach the new activity
   * without intent extras.
   */
  static boolean autoLogin = false;
  public static boolean directLogin = false;
  static boolean useCustomLayout = false;

  private SafeVerifyView customLoginView = null;
  private LoginDialog secondaryView = null;
  PayLoadingDialog paymentView = null;

  /**
   * Intent extra keys; an OPEN_TYPE of REAL_NAME_OPEN_TYPE makes onCreate skip the normal start
   * flow and show only the real-name step.
   */
  private static final String REAL_NAME_RESULT_KEY = "REAL_NAME_LOGIN_RESULT";
  private static final String THEME_KEY = "THEME";
  private static final String OPEN_TYPE_KEY = "OPEN_TYPE";
  private static final int REAL_NAME_OPEN_TYPE = 1000;

  /**
   * Reports code 0 "SUCCEEDED" with antiAddiction stored on the result. Only a LoginActivity is
   * finished, so a host activity passed in stays open. userLoggedIn is set to true only when a
   * callback exists.
   */
  public static void finishLoginSuccess(Activity activity, int antiAddiction, LoginResult loginResult) {
    loginResult.antiAddiction = antiAddiction;
    if (loginCallback != null) {
      SdkConfig.userLoggedIn = true;
      loginCallback.callback(0, "SUCCEEDED", loginResult);
    } else {
      Logger.log("logincallback is null");
    }
    if ((activity != null) && ((activity instanceof LoginActivity))) {
      Logger.log("succesFinish LoginActivity Finished");
      activity.finish();
    }
  }

  /**
   * Shows the quick-login popup for the remembered account in a dialog over the caller. The dialog
   * is passed into LoginPopupView along with the credentials and options, and touching outside
   * does not close it. If the caller's decor view is null, nothing is shown and no callback is
   * made here.
   */
  private static void showQuickLoginDialog(
      Activity activity,
      int loginType,
      String account,
      String secret,
      boolean autologin,
      ILoginCallback callback,
      boolean themed,
      boolean customLayout) {
    View decorView = activity.getWindow().getDecorView();

    Dialog dialog =
        new Dialog(
            activity,
            ResUtil.getStyleId(activity, "abc_quick_login_dialog"));
    dialog.setCanceledOnTouchOutside(false);

    LoginPopupView loginPopupView =
        new LoginPopupView(
            activity,
            loginType,
            dialog,
            account,
            secret,
            autologin,
            callback,
            themed,
            customLayout);
    loginPopupView.setFocusable(true);
    loginPopupView.setFocusableInTouchMode(true);

    if (decorView != null) {
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(loginPopupView);
      Window window = dialog.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams windowParams = window.getAttributes();
      // Pins the window to the top edge at full width, wrapping its content height; alpha 0.7
      // makes the whole dialog window partly transparent.
      window.setGravity(Gravity.TOP);
      windowParams.x = 0;
      windowParams.y = 0;
      windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      windowParams.alpha = 0.7F;
      window.setAttributes(windowParams);
      dialog.show();
    }
  }

  /**
   * activateFlag == 1 routes through the activate dialog, which carries the result and
   * antiAddiction forward. Otherwise the order decides the real-name step: MUST opens it before the
   * tip dialog, the tip dialog comes before NOT_MUST, and a single game skips all of these.
   */
  public static void notifyLoginSucceeded(
      Activity activity, LoginResult loginResult, int activateFlag, int antiAddiction) {
    if (activity == null) {
      return;
    }
    // Loads the real-name settings for this activity before any branch, since both the activate
    // callback and the real-name checks use them.
    RealNameSwitch realNameSwitch = new RealNameSwitch();
    realNameSwitch.loadAll(activity);

    if (1 == activateFlag) {
      Logger.log("notifyLoginSucceeded ActivateDialog");
      activateDialog =
          new ActivateView(
              activity,
              new RealNameActivateCallback(
                  realNameSwitch, activity, loginResult, antiAddiction));
      activateDialog.show();
    } else {
      Logger.log("notifyLoginSucceeded");
      if (!realNameSwitch.isSingleGame(activity)) {

        if (RealNameLevel.MUST == realNameSwitch.getLevel()) {
          showRealNameView(activity, loginResult);
          return;
        }

        if (DeviceUtil.isRealNameTipEnabled(activity)) {
          new ConfirmDialog(
                  activity,
                  new ActivityResultCallback(activity, loginResult, antiAddiction))
              .show();
          return;
        }

        if (RealNameLevel.NOT_MUST == realNameSwitch.getLevel()) {
          showRealNameView(activity, loginResult);
          return;
        }
      }
      // Reached for single games and when no step applies, for example when the level is neither
      // MUST nor NOT_MUST and the real-name tip is off.
      finishLoginSuccess(activity, antiAddiction, loginResult);
    }
  }

  // 提示信息吐丝
  @SuppressLint("NewApi")
  public static void showToastOnUiThread(final Activity activity, final String message) {
    // Null, empty or whitespace-only messages show nothing; runOnUiThread lets callers on
    // background threads use this.
    if ((activity == null) || (message == null) || message.trim().isEmpty()) {
      return;
    }

    activity.runOnUiThread(new UiToastRunnable(activity, message));
  }

  /**
   * Phone-code login (SafeVerifyView): passes autologin as false and customLayout as true. The
   * quick-login switch always comes from the channel settings.
   */
  public static synchronized void phoneLogin(
      Activity activity,
      boolean direct,
      ILoginCallback callback,
      boolean themed) {
    loginWithOptions(
        activity,
        false,
        direct,
        callback,
        ChannelUtil.isAutoLogin(activity),
        themed,
        true);
  }

  /**
   * Standard account login: passes the caller's autologin flag and customLayout false, with the
   * quick-login switch taken from the channel settings.
   */
  public static synchronized void login(
      Activity activity,
      boolean autologin,
      boolean direct,
      ILoginCallback callback,
      boolean useTheme) {
    loginWithOptions(
        activity,
        autologin,
        direct,
        callback,
        ChannelUtil.isAutoLogin(activity),
        useTheme,
        false);
  }

  /**
   * Shared entry point for all login modes. A null activity or callback returns at once without
   * any callback. The options are stored statically, then a quick-login popup is tried, and
   * failing that LoginActivity is started.
   */
  public static synchronized void loginWithOptions(
      Activity activity,
      boolean autologin,
      boolean direct,
      ILoginCallback callback,
      boolean quickLoginEnabled,
      boolean themed,
      boolean customLayout) {
    if (activity == null || callback == null) {
      return;
    }

    // Records how many saved accounts exist before any login UI opens.
    DeviceUtil.accountCount =
        AccountDbHelper.getInstance(activity).getAllAccounts().size();
    loginCallback = callback;
    directLogin = direct;
    autoLogin = autologin;
    useCustomLayout = customLayout;

    // Marks the device as logged out, so state from a previous session does not carry over into
    // this attempt.
    DeviceUtil.setLoggedIn(activity, false);

    // Quick login needs all three conditions. Example: direct false, channel switch on and network
    // connected, with last type 1 and a saved name and password that both validate, so the popup
    // opens with type 1 and the activity is never started.
    if ((!direct) && (quickLoginEnabled) && (NetworkUtil.isConnected(activity.getBaseContext()))) {

      int type = DeviceUtil.getLastLoginType(activity);

      // Type 1 reuses the saved username and password. If there is no saved account, both stay
      // null and validation decides whether to fall through.
      if (1 == type) {
        AccountEntity account = AccountManager.getLoginAccount(activity);
        String name = null;
        String pass = null;

        if (account != null) {
          name = account.userName;
          pass = account.userPassword;
        }

        if ((InputValidator.RESULT_OK
                == InputValidator.validateUsername(name, activity))
            && (InputValidator.RESULT_OK
                == InputValidator.validatePassword(pass, activity))) {
          showQuickLoginDialog(
              activity, 1, name, pass, autologin, callback, themed, customLayout);
          return;
        }
      } else if (11 == type) {
        String code = DeviceUtil.getLastVerifyCode(activity);
        String mobile = DeviceUtil.getLastPhone(activity);

        if ((InputValidator.RESULT_OK
                == InputValidator.validatePhone(mobile, activity))
            && (InputValidator.RESULT_OK
                == InputValidator.validateVerificationCode(code, activity))) {
          showQuickLoginDialog(
              activity,
              11,
              mobile,
              code,
              autologin,
              callback,
              themed,
              customLayout);
          return;
        }
      } else {
        // Any other type reuses the last account name with an empty secret; an empty name falls
        // through to the full screen.
        String name = DeviceUtil.getLastAccount(activity);
        if (!TextUtils.isEmpty(name)) {
          showQuickLoginDialog(
              activity,
              type,
              name,
              "",
              autologin,
              callback,
              themed,
              customLayout);
          return;
        }
      }
    }

    // Fallback to the full login screen: only the theme travels as an extra, and the other options
    // are read from the static fields.
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra(THEME_KEY, themed);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }

  /**
   * Adds an ungranted permission to permissions. Returns false only when it is not granted and no
   * rationale should be shown; a granted permission, or one that needs a rationale, returns true.
   */
  private boolean checkPermission(List permissions, String permission) {
    if (ContextCompat.checkSelfPermission(this, permission)
        != PackageManager.PERMISSION_GRANTED) {
      permissions.add(permission);
      if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Inside a running LoginActivity, the real-name view is pushed onto its stack. From any other
   * activity, a new LoginActivity is started with open type 1000 and the result parcelled, and
   * onCreate routes that launch to openRealNameView.
   */
  static void showRealNameView(Activity activity, LoginResult loginResult) {
    if (activity == null) {
      return;
    }
    Logger.log("doRealNameView");

    if (activity instanceof LoginActivity) {

      RealNameSwitch realNameSwitch = new RealNameSwitch();
      realNameSwitch.loadAll(activity);
      // When the level is NOT_NEED but the tip is enabled, setDefaults is applied to the switch
      // before the view is built.
      if ((RealNameLevel.NOT_NEED == realNameSwitch.getLevel())
          && DeviceUtil.isRealNameTipEnabled(activity)) {
        realNameSwitch.setDefaults(activity);
      }

      LoginActivity loginActivity = (LoginActivity) activity;
      RealNameResultListener realNameCallback =
          new RealNameResultListener(activity, loginResult);
      loginActivity.pushViewToStack(
          new RealNameView(loginActivity, realNameSwitch, realNameCallback));
      return;
    }

    Intent intent = new Intent(activity, LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(OPEN_TYPE_KEY, REAL_NAME_OPEN_TYPE);
    intent.putExtra(REAL_NAME_RESULT_KEY, new LoginResultParcelable(loginResult));
    activity.startActivity(intent);
  }

  /**
   * showLoginPage runs first to install the layout and contentScroll. It also pushes the login
   * views, so the real-name view sits on top and back returns to the login form rather than
   * quitting.
   */
  private void openRealNameView() {
    showLoginPage();
    RealNameSwitch realNameSwitch = new RealNameSwitch();
    realNameSwitch.loadAll(this);

    if ((RealNameLevel.NOT_NEED == realNameSwitch.getLevel())
        && DeviceUtil.isRealNameTipEnabled(getBaseContext())) {
      realNameSwitch.setDefaults(getBaseContext());
    }

    // Restores the result that showRealNameView parcelled into the intent; it is null if the extra
    // is absent.
    LoginResultParcelable loginResult =
        getIntent().getParcelableExtra(REAL_NAME_RESULT_KEY);
    pushViewToStack(
        new RealNameView(
            this, realNameSwitch, new RealNameLoginListener(this, loginResult)));
  }

  /**
   * Before Android M, permissions are granted at install, so the flow starts at once. Otherwise,
   * if checkPermissions requests any, it returns false and the flow resumes from
   * onRequestPermissionsResult.
   */
  private void readThemeAndInit() {
    useTheme = this.getIntent().getBooleanExtra(THEME_KEY, false);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      startNormalFlow();
    } else if (checkPermissions()) {
      startNormalFlow();
    }
  }

  /**
   * Direct login skips the start screen. Otherwise stored account info is cleared, and the start
   * screen and SDK initialisation begin.
   */
  private void startNormalFlow() {
    if (directLogin) {
      showLoginPage();
    } else {
      AccountInfo.clear(context);
      initStartView();
      initSdk();
    }
  }

  /**
   * Builds the start screen and works out the hotline text and WeChat service URL, preferring the
   * channel's service info and falling back to manifest meta-data or string resources.
   */
  private void initStartView() {
    setContentView(ResUtil.getLayoutId(context, "abc_start_view"));
    displayText = ((TextView) findViewById(ResUtil.getId(context, "abc_start_display_tv")));
    hotlineText = ((TextView) findViewById(ResUtil.getId(context, "abc_start_hotline_tv")));
    qqTextView = ((TextView) findViewById(ResUtil.getId(context, "abc_start_qq_tv")));

    qqTextView.setOnClickListener(this);
    confirmButton = ((Button) findViewById(ResUtil.getId(context, "abc_start_confirm_btn")));
    confirmButton.setOnClickListener(this);
    rotateImage = ((ImageView) findViewById(ResUtil.getId(context, "abc_start_img_rotate")));
    packageManager = getPackageManager();

    KefuInfo kefuInfo = ChannelUtil.getKefuInfo(getBaseContext());

    // With no service phone, the SERVICES_PHONE manifest meta-data is used. Each 'x' in the
    // abc_hotline string is replaced by the number. Any failure, such as missing meta-data, is
    // logged and leaves hotlineNumber empty.
    if ((kefuInfo == null) || (kefuInfo.phone == null) || ("".equals(kefuInfo.phone))) {
      try {
        ApplicationInfo appInfo =
            packageManager.getApplicationInfo(
                getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = appInfo.metaData;
        String tel = "";

        if (bundle.get("SERVICES_PHONE") != null)
          tel = bundle.get("SERVICES_PHONE").toString();

        if ((tel != null) && (!"".equals(tel)))
          hotlineNumber =
              ResStringUtil.getString(
                      getBaseContext(),
                      ResUtil.getStringId(context, "abc_hotline"))
                  .replace("x", tel);
      } catch (Exception e) {
        Logger.log(e.getMessage());
      }
    } else {
      hotlineNumber =
          ResStringUtil.getString(getBaseContext(), ResUtil.getStringId(context, "abc_hotline"))
              .replace("x", kefuInfo.phone);
    }

    // The resource fallback gets an orientation digit: landscape appends "0" and portrait appends
    // "1", so "…/kefu" becomes "…/kefu0". A URL from the service info is used unchanged.
    if ((kefuInfo == null) || (kefuInfo.wxUrl == null) || ("".equals(kefuInfo.wxUrl))) {
      try {
        String url =
            ResStringUtil.getString(
                    getBaseContext(),
                    ResUtil.getStringId(context, "abc_weixin_kefu_url"))
                .trim();

        if (url != null && !"".equals(url)) {
          weixinUrl = url;
          // An undefined orientation leaves the URL without a digit.
          int orientation = getResources().getConfiguration().orientation;

          if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            weixinUrl = weixinUrl + 0;
          } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            weixinUrl = weixinUrl + 1;
          }
        }
      } catch (Exception e) {
        Logger.log(e.getMessage());
      }
    } else {
      weixinUrl = kefuInfo.wxUrl;
    }

    // The QQ/service text is underlined only when a URL exists.
    if ((weixinUrl != null) && (!"".equals(weixinUrl)))
      qqTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    // Writes the URL, or an empty string if none was found, to the csdkbaseinfo preferences under
    // wxQRcodeUrl; commit writes synchronously.
    SharedPreferences read = getSharedPreferences("csdkbaseinfo", MODE_PRIVATE);

    SharedPreferences.Editor editor = read.edit();
    editor.putString("wxQRcodeUrl", weixinUrl);
    editor.commit();

    hotlineText.setText(hotlineNumber);
  }

  /**
   * Returns the single spinner animation, creating it on first use: one full turn around the
   * view's centre every 1500 ms, repeating forever at a constant speed.
   */
  private RotateAnimation getRotateAnimation() {
    if (this.rotateAnimation == null) {
      this.rotateAnimation =
          new RotateAnimation(
              0.0F,
              360.0F,
              Animation.RELATIVE_TO_SELF,
              0.5F,
              Animation.RELATIVE_TO_SELF,
              0.5F);

      this.rotateAnimation.setDuration(1500L);
      this.rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
      this.rotateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
      this.rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    return this.rotateAnimation;
  }

  /**
   * Shows the spinner and hides the retry controls. When offline, it stops the spinner, shows a
   * toast and an error line, and brings back the confirm button, whose click calls initSdk again.
   * When online, it starts the SDK task with the stored autoLogin flag and hands the result to
   * SdkInitCallback.
   */
  private void initSdk() {
    confirmButton.setVisibility(View.GONE);
    displayText.setVisibility(View.GONE);
    rotateImage.setVisibility(View.VISIBLE);
    rotateImage.startAnimation(getRotateAnimation());

    if (!NetworkUtil.isConnected(getBaseContext())) {
      showToastMsg(
          ResStringUtil.getString(
              getBaseContext(),
              ResUtil.getStringId(context, "abc_no_netwrok_connected")));

      rotateImage.clearAnimation();
      rotateImage.setVisibility(View.GONE);

      displayText.setText(
          ResStringUtil.getString(
              getBaseContext(),
              ResUtil.getStringId(context, "abc_sdk_init_local_network_error")));
      displayText.setVisibility(View.VISIBLE);
      confirmButton.setVisibility(View.VISIBLE);
    } else {
      SdkCore.getInstance().startTask(this, false, autoLogin, new SdkInitCallback(this));
    }
  }

  /**
   * Swaps in the login layout inflated in onCreate and binds its title widgets, with the title bar
   * and close button hidden at first. It must run before any pushViewToStack because it assigns
   * contentScroll.
   */
  private void initLoginViews() {
    setContentView(loginView);
    titleBar = ((LinearLayout) findViewById(ResUtil.getId(context, "abc_title_bar")));
    titleBar.setVisibility(View.GONE);

    backButton = ((ImageView) findViewById(ResUtil.getId(context, "abc_back")));
    backButton.setOnClickListener(this);

    closeButton = ((ImageView) findViewById(ResUtil.getId(getBaseContext(), "abc_title_close")));
    closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(this);

    titleDesc = ((TextView) findViewById(ResUtil.getId(context, "abc_title_desc")));
    titleSteps = ((LinearLayout) findViewById(ResUtil.getId(context, "abc_title_steps")));

    step1Button = ((Button) findViewById(ResUtil.getId(context, "abc_step1")));
    step1Button.setOnClickListener(new Step1Listener(this));
    step2Button = ((Button) findViewById(ResUtil.getId(context, "abc_step2")));
    step2Button.setOnClickListener(new Step2Listener(this));

    contentScroll =
        ((ScrollView) findViewById(ResUtil.getId(context, "abc_login_content")));
  }

  /** View pull ups */
  final void showLoginPage() {
    initLoginViews();
    // This local shadows the field of the same name; only the field keeps the LoginDialog for
    // later use.
    BaseDialogView secondaryView;

    // With the custom layout, SafeVerifyView always goes on the stack. A LoginDialog goes above it
    // only when the last login type is 1 and the saved username is non-blank, so back from that
    // dialog returns to SafeVerifyView. Without the custom layout, only the LoginFormView is
    // pushed.
    if (useCustomLayout) {
      customLoginView = new SafeVerifyView(this, useTheme);
      pushViewToStack(customLoginView);

      int type = DeviceUtil.getLastLoginType(this);
      savedAccount = AccountManager.getLoginAccount(this);
      if ((1 == type)
          && (savedAccount != null)
          && (!savedAccount.userName.trim().equals(""))) {
        this.secondaryView = new LoginDialog(this, useTheme);
        secondaryView = this.secondaryView;
      } else {
        return;
      }
    } else {
      mainView = new LoginFormView(this, useTheme);
      secondaryView = mainView;
    }

    pushViewToStack(secondaryView);
  }

  /**
   * Checks phone-state and storage permissions and collects each ungranted one. Example: phone
   * granted and storage not gives a request for storage alone with request code 0 and a return of
   * false; if both are granted, it returns true.
   */
  private boolean checkPermissions() {
    List errors = new ArrayList();
    List requested = new ArrayList();

    if (!checkPermission(requested, Manifest.permission.READ_PHONE_STATE)) {
      errors.add("read phone");
    }

    if (!checkPermission(requested, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      errors.add("Read Tcard");
    }

    if (requested.size() > 0) {
      ActivityCompat.requestPermissions(
          this, (String[]) requested.toArray(new String[requested.size()]), 0);
      return false;
    }
    return true;
  }

  public void notifyLoginQuit() {
    // userLoggedIn is reset only outside direct login. Success sets it to true.
    if (!directLogin) {
      SdkConfig.userLoggedIn = false;
    }
    // Reports code -2 "USER_QUIT" with a null result, then closes the activity.
    if (loginCallback != null) {
      loginCallback.callback(-2, "USER_QUIT", null);
    } else {
      Logger.log("logincallback is null");
    }
    Logger.log("notifyLoginQuit LoginActivity Finished");
    finish();
  }

  /**
   * Opens the management center at the VIEW_BBS_14 view, but only when a non-blank user id is
   * stored; it is triggered by the start screen's QQ text.
   */
  public void openManagementCenter(Activity activity) {
    String accountId = AccountInfo.getUserId(this);
    if ((accountId == null) || (accountId.trim().equals(""))) return;
    Intent intent = new Intent(activity, ManagementCenterActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, ManagementCenterActivity.VIEW_BBS_14);
    activity.startActivity(intent);
  }

  public void setPassiveFlag(boolean flag) {}

  /**
   * Reloads the saved account only when the login form is the view currently on top.
   */
  public void refreshMainView() {
    synchronized (this) {
      if ((viewStack.size() > 0) && ((viewStack.peek() instanceof LoginFormView))) {
        if (mainView != null) mainView.reloadSavedAccount();
      }
    }
  }

  @Override
  public void cancelWaitingDialog() {
    // Dismisses the dialog only if it is showing, but always drops the reference.
    if ((waitingDialog != null) && (waitingDialog.isShowing())) {
      waitingDialog.dismiss();
    }
    waitingDialog = null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 11101 is forwarded, and only when the form and its QQ login view exist.
    if ((requestCode == 11101) && (mainView != null) && (mainView.qqLoginView != null)) {
        mainView.qqLoginView.activityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // Steps in order: ignore back while the activate dialog shows; let the top view consume it
    // through handleBack; otherwise pop and show the new top. Example: with stack [SafeVerifyView,
    // LoginDialog], the first back shows SafeVerifyView, and the second empties the stack, stops
    // the spinner and reports a quit.
    synchronized (this) {
      if ((activateDialog != null) && (activateDialog.isShowing())) {
        return;
      }

      if ((viewStack.size() > 0) && ((BaseDialogView) viewStack.peek()).handleBack()) {
        return;
      }

      popViewFromStack();
      if (viewStack.size() > 0) {
        updateContent((View) viewStack.peek());
        return;
      }

      if (rotateImage != null) {
        rotateImage.clearAnimation();
      }
      notifyLoginQuit();
    }
  }

  @Override
  public void onClick(View view) {
    // Back and close both hide the soft keyboard, then take the same path as the system back key.
    if ((view.getId() == ResUtil.getId(context, "abc_back"))
        || (view.getId() == ResUtil.getId(context, "abc_title_close"))) {
      InputMethodManager imm =
          (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
      if (imm.isActive())
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      onBackPressed();
    } else if (view.getId() == ResUtil.getId(context, "abc_start_confirm_btn")) {
      initSdk();
    } else if (view.getId() == ResUtil.getId(context, "abc_start_qq_tv")) {
      openManagementCenter(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Logger.log("oncreate() callled");
    // The no-title feature is requested before any content is set, and context is assigned before
    // any ResUtil lookup uses it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    layoutInflater = LayoutInflater.from(getBaseContext());
    context = getBaseContext();
    // The login layout is inflated once here and reused by initLoginViews.
    loginView =
        layoutInflater.inflate(ResUtil.getLayoutId(context, "abc_login_activity"), null);

    int openType = getIntent().getIntExtra(OPEN_TYPE_KEY, 0);

    // Clears the stack so a fresh launch starts with no views from an earlier instance.
    viewStack.clear();

    if (REAL_NAME_OPEN_TYPE == openType) {
      openRealNameView();
      return;
    }

    readThemeAndInit();
  }

  @Override
  public void onDestroy() {
    // Cancels any running SDK task before the activity is torn down.
    SdkCore.getInstance().cancelTask();
    super.onDestroy();
  }

  @Override
  @SuppressLint({"Override"})
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The normal flow continues whatever the grant results are.
    startNormalFlow();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void popViewFromStack() {
    // Popping an empty stack does nothing, and the display is not changed here; onBackPressed
    // shows the new top itself.
    if (viewStack.size() > 0) {
      viewStack.pop();
    }
  }

  @Override
  public void popViewFromStackWithUpdatedContent() {
    // Goes through onBackPressed, so the top view's handleBack runs first and an empty stack ends
    // in a quit report.
    onBackPressed();
  }

  @Override
  public void pushViewToStack(BaseDialogView content) {
    // The pushed view becomes the top and is shown at once.
    viewStack.push(content);
    updateContent(content);
  }

  @Override
  public void setTitleDesc(int flag, String title) {
    // flag is a View visibility constant; a null title keeps the current text.
    titleDesc.setVisibility(flag);

    if (title != null) {
      titleDesc.setText(title);
    }
  }

  @Override
  public void setTitleStep1Content(String content) {
    step1Button.setText(content);
  }

  @Override
  public void setTitleStep2Content(String content) {
    step2Button.setText(content);
  }

  @Override
  public void showBottomBar(boolean flag) {}

  @Override
  public void showLogoBar(int icon) {}

  @Override
  public void showMenuDeal(int key, int value) {}

  @Override
  public void showMenuItems(int value1, int value2) {}

  @Override
  public void showTitileCloseButton(boolean isVisible) {

    // Close and back are never visible together: showing one hides the other.
    if (isVisible == true) {
      closeButton.setVisibility(View.VISIBLE);
      backButton.setVisibility(View.GONE);
      return;
    } else {
      closeButton.setVisibility(View.GONE);
      backButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showTitleBar(boolean flag) {
    // Does nothing before initLoginViews has bound the title bar.
    if (flag == true) {
      if (titleBar == null) return;
      titleBar.setVisibility(View.VISIBLE);
    } else {
      if (titleBar == null) return;
      titleBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void showTitleSteps(int flag, int index) {
    titleSteps.setVisibility(flag);

    // Any index other than 1 or 2 changes only the visibility and leaves the step selection as it
    // was.
    if (index == 1) {
      step1Button.setSelected(true);
      step2Button.setSelected(false);
    } else if (index == 2) {
      step1Button.setSelected(false);
      step2Button.setSelected(true);
    }
  }

  @Override
  public void showToastMsg(String message) {
    // Unlike showToastOnUiThread, the message is passed on without a null or empty check.
    runOnUiThread(new UiToastRunnable(this, message));
  }

  @Override
  public void showWaitingDialog() {
    // Any previous dialog is cancelled first. The new one ignores outside touches, but back
    // cancels it and runs WaitingCancelListener.
    cancelWaitingDialog();

    View view = layoutInflater.inflate(ResUtil.getLayoutId(context, "abc_waiting_dialog"), null);
    LinearLayout layout = (LinearLayout) view.findViewById(ResUtil.getId(context, "abc_waiting_dialog_layout"));
    ImageView waitingImage = (ImageView) view.findViewById(ResUtil.getId(context, "abc_waiting_img"));

    waitingImage.startAnimation(AnimationUtils.loadAnimation(this, ResUtil.getAnimId(context, "abc_waiting_anim")));

    waitingDialog = new Dialog(this, ResUtil.getStyleId(context, "abc_waiting_dialog"));
    waitingDialog.setCanceledOnTouchOutside(false);
    waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    waitingDialog.setCancelable(true);
    waitingDialog.setOnCancelListener(new WaitingCancelListener(this));
    waitingDialog.show();
  }

  public void updateContent(View view) {
    // Each call replaces the scroll content with the given view and resets the background to the
    // default colour. With a theme, the login form gets a translucent colour, LoginDialog and
    // SafeVerifyView get another, and other views keep the default.
    contentScroll.setVisibility(View.VISIBLE);
    contentScroll.removeAllViews();
    loginView.setBackgroundColor(ResStringUtil.getColor(context, ResUtil.getColorId(context, "abc_color_bacgrount")));
    if ((view instanceof LoginFormView)) {

      if (useTheme) {
        loginView.setBackgroundColor(ResStringUtil.getColor(context, ResUtil.getColorId(context, "abc_background_translant_color")));
      }

    } else if ((view instanceof LoginDialog) || (view instanceof SafeVerifyView)) {
      if (useTheme) {
        loginView.setBackgroundColor(ResStringUtil.getColor(context, ResUtil.getColorId(context, "abc_custum_translant")));
      }
    }

    contentScroll.addView(view, layoutParams);
  }
}
