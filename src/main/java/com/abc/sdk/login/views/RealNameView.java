/*
 * Real-name verification form. The RealNameSwitch decides which input sections show and which
 * fields submit requires; its level decides whether submitting sends anything and what closing
 * reports. Submit disables the button, shows the waiting dialog and starts a RealNameVerifyTask
 * through startVerify; RealNameResultHandler later re-enables the button and informs the listener.
 * The verification-code button sets a countdown label and asks VerifyCodeSender for a code,
 * passing this view's handler. One two-second click guard is shared by all handled buttons.
 */
package com.abc.sdk.login.views;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.DevFlags;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.entity.RealNameLevel;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.RequestType;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.common.util.VerifyCodeSender;
import com.abc.sdk.common.view.BaseView;
import com.abc.sdk.utils.ResUtil;

public class RealNameView extends BaseView implements View.OnClickListener {

  /**
   * Sent along with handler in every verification-code request.
   */
  public static final int REQUEST_CODE = 2753952;
  BaseActivity activity;
  private LoginResult loginResult = null;
  /**
   * 实名认证监听
   */
  RealNameListener listener = null;
  private RealNameSwitch realNameSwitch;
  private EditText usernameEdit;
  private EditText idCardEdit;

  private EditText phoneEdit;
  private EditText vcodeEdit;
  private TextView protocolText;
  private TextView tipsText;
  private ImageView usernameImg;
  private ImageView idCardImg;
  private ImageView phoneImg;
  private ImageView vcodeImg;
  private ImageView eyeImg;
  private RelativeLayout vcodeLayout;
  private RelativeLayout antiAddictionLayout;
  private LinearLayout termsLayout;

  Button vcodeButton = null;
  Button submitButton = null;
  private VerifyCodeSender smsTask;
  /**
   * Created with this view and passed to VerifyCodeSender; nothing in this class posts to it.
   */
  private Handler handler = new RealNameHandler(this);
  /**
   * Shared by all buttons in onClick: a click on any of them within 2000 ms of the last accepted
   * click is ignored. For example, a submit accepted at 0 ms blocks the code button until more
   * than 2000 ms have passed.
   */
  private long lastClickTime = 0L;
  /**
   * Holds the request in flight. startVerify cancels it before starting another, and the task sets
   * it back to null when it ends.
   */
  AsyncLoadTask verifyTask;

  private static final int VCODE_WAIT_SECONDS = 60;

  public RealNameView(BaseActivity activity, RealNameSwitch realNameSwitch,
      RealNameListener listener) {
    super(activity, ResUtil.getLayoutId(activity, "abc_login_realnameview"));
    initData(activity, realNameSwitch, null, listener);
  }
  /**
   * Undoes startCountdown: enables the button, clears its selected state and restores the
   * submit-code label.
   */
  final void resetVcodeButton() {
    this.vcodeButton.setEnabled(true);
    this.vcodeButton.setSelected(false);
    this.vcodeButton
        .setText(ResStringUtil.getString(getContext(),
            ResUtil.getStringId(getContext(), "abc_vcode_submit_bt")));
  }


  private void startCountdown() {
    this.vcodeButton.setEnabled(false);
    this.vcodeButton.setSelected(true);
    // With the wait at 60, the label reads 60 followed by the abc_get_vcode_again string.
    this.vcodeButton.setText(VCODE_WAIT_SECONDS + ResStringUtil.getString(getContext(),
        ResUtil.getStringId(getContext(), "abc_get_vcode_again")));
  }

  private void startVerify(Activity activity, String phone, String vcode, String
      username, String idCard, RealNameVerifyCallback callback) {
    // Cancelling first leaves at most one task referenced by verifyTask.
    if (this.verifyTask != null) {
      verifyTask.cancel(true);
    }
    verifyTask = new RealNameVerifyTask(this, activity, phone, vcode, username, idCard, callback);
    verifyTask.execute();
  }

  private void initData(BaseActivity activity, RealNameSwitch realNameSwitch,
      LoginResult loginResult, RealNameListener listener) {
    this.activity = activity;
    this.realNameSwitch = realNameSwitch;
    // The only constructor passes null, so loginResult stays null.
    this.loginResult = loginResult;
    this.listener = listener;
    this.bindViews();
    this.setViewStatus(realNameSwitch);
  }

  private void bindViews() {
    // Any exception during the lookups is logged and skips the bindings after it, leaving those
    // fields null.
    try {
      this.vcodeLayout = (RelativeLayout) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_vcode_layout"));
      this.antiAddictionLayout = (RelativeLayout) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_anti_addiction_layout"));
      this.usernameImg = (ImageView) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_user_img"));
      this.idCardImg = (ImageView) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_identity_card_img"));
      this.phoneImg = (ImageView) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_phone_img"));
      this.vcodeImg = (ImageView) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_vcode_img"));
      this.usernameEdit = (EditText) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_username"));
      idCardEdit = (EditText) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_identity_card"));
      phoneEdit = (EditText) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_phonenumber_et"));
      vcodeEdit = (EditText) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_vcode_et"));
      this.usernameEdit.setOnFocusChangeListener(new FocusHighlightListener(usernameImg));
      this.usernameEdit
          .setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      this.idCardEdit.setOnFocusChangeListener(new FocusHighlightListener(idCardImg));
      this.idCardEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      this.phoneEdit.setOnFocusChangeListener(new FocusHighlightListener(phoneImg));
      this.phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      this.vcodeEdit.setOnFocusChangeListener(new FocusHighlightListener(vcodeImg));
      vcodeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      vcodeButton = (Button) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_get_verfiy_code_bt"));
      this.vcodeButton.setOnClickListener(this);
      submitButton = (Button) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_submit_bt"));
      this.submitButton.setOnClickListener(this);

      String changeUrl = DeviceUtil
          .getTermsUrl(getContext());
      this.termsLayout = (LinearLayout) this.findViewById(
          ResUtil.getId(getContext(), "abc_reg_terms_layout"));
      // The terms row shows only when a terms URL exists and DevFlags.termsSwitch is nonzero.
      if (changeUrl != null && !"".equals(changeUrl) && DevFlags.termsSwitch != 0) {
        this.termsLayout.setVisibility(View.VISIBLE);
      } else {
        this.termsLayout.setVisibility(View.GONE);
      }
      protocolText = (TextView) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_reg_txt_protocal"));
      this.protocolText.setOnClickListener(this);
      this.protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      this.tipsText = (TextView) rootView
          .findViewById(ResUtil.getId(getContext(), "abc_realname_tips"));
      //公告内容
      tipsText.setText(Html.fromHtml(realNameSwitch.getExtra()));
    } catch (Exception ex) {
      Logger.error("UI hava a problem");
    }

  }

  /* 根据实名开关显示验证码区域和防沉迷区域 */
  private void setViewStatus(RealNameSwitch realNameSwitch) {
    // onClick requires phone and code only without push mode, matching this section's visibility.
    // Force mode shows the name and ID section, which onClick then requires.
    if (!realNameSwitch.hasPushMode()) {
      this.vcodeLayout.setVisibility(View.VISIBLE);
    } else {
      this.vcodeLayout.setVisibility(View.GONE);
    }

    if (realNameSwitch.hasForceMode()) {
      this.antiAddictionLayout.setVisibility(View.VISIBLE);
    } else {
      this.antiAddictionLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onBackKey() {
    // NOT_MUST and NOT_NEED report success and MUST reports failure, both with score 0; any other
    // level reports nothing. Unlike the close button, this leaves the listener set.
    if (RealNameLevel.NOT_MUST == realNameSwitch.getLevel()
        || RealNameLevel.NOT_NEED == realNameSwitch.getLevel()) {
      if (listener != null) {
        listener.onRealNameResult(true, 0);
      }
    } else if (RealNameLevel.MUST == realNameSwitch.getLevel()) {
      if (listener != null) {
        listener.onRealNameResult(false, 0);
      }
    }

    return false;
  }


  @Override
  protected void onAttachedToWindow() {
    // Shows the title bar, its close button and the real-name title while attached.
    activity.showTitleBar(true);
    activity.showTitileCloseButton(true);
    String realNameTitle = ResStringUtil.getString(getContext(),
        ResUtil.getStringId(getContext(), "abc_realname_title"));
    activity.setTitleDesc(View.VISIBLE, realNameTitle);
    super.onAttachedToWindow();
  }

  @Override
  public void onClick(View view) {
    long now = System.currentTimeMillis();
    // Buttons are matched by ids looked up by name on each click. This class registers no click
    // listener for the title close id.
    if (view.getId() == ResUtil.getId(getContext(), "abc_realname_submit_bt")) {
      if (now - lastClickTime > 2000) {
        lastClickTime = now;
        //提交实名
        String phoneNumber = phoneEdit.getText().toString().trim();
        String vcode = vcodeEdit.getText().toString().trim();
        String username = this.usernameEdit.getText().toString().trim();
        String idCard = this.idCardEdit.getText().toString().trim();

        // Level NOT_NEED skips both validation and submission, so the click only updates
        // lastClickTime.
        if (RealNameLevel.NOT_NEED != realNameSwitch.getLevel()) {
          // Example: without push mode, an empty code field shows abc_realname_err1 and returns
          // before any request.
          if (!realNameSwitch.hasPushMode() && (
              StringUtil.isEmpty(phoneNumber) || StringUtil.isEmpty(vcode))) {
            String realnameErr1 = ResStringUtil.getString(getContext(),
                ResUtil.getStringId(getContext(), "abc_realname_err1"));
            activity.showToastMsg(realnameErr1);
            return;
          }
          //有强制，则需要姓名和身份证
          if (realNameSwitch.hasForceMode()) {
            String realnameErr2 = ResStringUtil
                .getString(getContext(),
                    ResUtil.getStringId(getContext(), "abc_realname_err2"));
            // Example: in force mode, an empty ID card shows abc_realname_err2 even when phone and
            // code are filled.
            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(idCard)) {
              activity.showToastMsg(realnameErr2);
              return;
            }
          }
        }

        //不需要实名时不提交
        if (RealNameLevel.NOT_NEED != realNameSwitch.getLevel()) {
          // Stays disabled until RealNameResultHandler re-enables it on any result, which blocks
          // resubmission while a request runs.
          this.submitButton.setEnabled(false);
          activity.showWaitingDialog();
          startVerify(activity, phoneNumber, vcode, username, idCard, new RealNameResultHandler(this));
        }
      }

    } else if (view.getId() == ResUtil.getId(getContext(), "abc_realname_title_close")) {
      if (now - lastClickTime > 2000) {
        lastClickTime = now;
        //关闭实名
        if (RealNameLevel.NOT_MUST == realNameSwitch.getLevel()
            || RealNameLevel.NOT_NEED == realNameSwitch.getLevel()) {
          if (listener != null) {
            listener.onRealNameResult(true, 0);
            listener = null;
            activity.onBackPressed();
            return;
          }
        } else if (RealNameLevel.MUST == realNameSwitch.getLevel()) {
          if (listener != null) {
            listener.onRealNameResult(false, 0);
            listener = null;
            activity.onBackPressed();
            return;
          }
          activity.onBackPressed();
        }
      }
    } else if (view.getId() == ResUtil.getId(getContext(), "abc_reg_txt_protocal")) {
      if (now - lastClickTime > 2000) {
        lastClickTime = now;
        // The protocol opens as a new view pushed onto the activity's stack, above this one.
        ProtocolView protocolview = new ProtocolView(activity);
        activity.pushViewToStack(protocolview);
      }
    } else if (view.getId() == ResUtil.getId(getContext(), "abc_realname_get_verfiy_code_bt")) {
      if (now - lastClickTime > 2000) {
        lastClickTime = now;

        // startCountdown runs before the request is sent, and the trimmed phone field is not
        // validated here.
        if (ChannelUtil.allowClick()) {
          startCountdown();
          smsTask = new VerifyCodeSender();
          String phone = this.phoneEdit.getText().toString().trim();
          // The account name comes from the stored AccountInfo, not from a field on this form.
          String account = AccountInfo.getUserName(getContext());
          smsTask.requestVCode(activity, account, phone, RequestType.MOBILE_AUTHENTUCATION, handler,
              REQUEST_CODE);
        }
      }
    }


  }

  @Override
  protected void onDetachedFromWindow() {
    // Reverses the title bar changes made in onAttachedToWindow.
    activity.showTitileCloseButton(false);
    activity.showTitleBar(false);
    activity.setTitleDesc(View.GONE, "");
    super.onDetachedFromWindow();
  }
}
