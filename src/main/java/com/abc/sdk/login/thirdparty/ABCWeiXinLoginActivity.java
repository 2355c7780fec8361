/*
 * Hosts the WeChat callback screen for both login and sharing. regAppToWeiXin stores the waiting
 * login page in the static mActivity and sends an auth request; WeChat then opens this activity,
 * whose onCreate or onNewIntent passes the intent to handleIntent, which calls onResp. For auth,
 * onResp trades the code for an access token through WeiXinLoginUtil, and loginABC signs in with
 * the returned openid; every path ends by closing the waiting dialog and finishing. share and
 * showToWeiXin send a webpage message with a 150 x 150 thumbnail, and onResp turns the share
 * result into a toast.
 */
package com.abc.sdk.login.thirdparty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.ui.OnDialogCancelListener;
import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.LoginCallback;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.utils.ResUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信登录与分享的回调页面
 */
public class ABCWeiXinLoginActivity extends Activity implements
		IWXAPIEventHandler {

	/**
	 * The page that started the current WeChat action, set by regAppToWeiXin and showToWeiXin and
	 * cleared by finish; onResp treats an auth reply as a login only while this is a
	 * LoginActivity.
	 */
	static Activity mActivity = null;
	/**
	 * Created in each onCreate and reused by onNewIntent, which relies on onCreate having run
	 * first.
	 */
	private static IWXAPI mApi;
	// 判断手机微信版本是否支持分享朋友圈  
    private static final int TIMELINE_SUPPORTED_VERSION =0x21020001; 
	@Override
	public void finish() {
		// Once this is cleared, an auth reply that arrives without a new regAppToWeiXin call is
		// handled as a share result.
		mActivity = null;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mApi = WXAPIFactory
				.createWXAPI(this, SdkConfig.weixinAppId, false);
		// Dispatches the WeChat result carried by this intent to onReq or onResp on this activity.
		mApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest callback intent.
		setIntent(intent);
		mApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not handled; the screen just closes.
		finish();
	}

	/**
	 * 处理微信授权与分享的回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:

			// When no LoginActivity is waiting, the case falls through and the reply is reported
			// as a share result.
			if (mActivity != null && mActivity instanceof LoginActivity) {
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					if (!(resp instanceof SendAuth.Resp)) {
						break;
					}
					SendAuth.Resp authResp = (SendAuth.Resp) resp;
					final String code = authResp.code;
					// A missing or empty code counts as a failed login.
					if (code != null && code.length() > 0) {
						WeiXinLoginUtil.getWeiXinAccessToken(code, getBaseContext(),
								new WXStepCallBack() {

									@Override
									public void call(String data, boolean isOK) {
										if (isOK) {
											/**
											 * 解析json
											 */
											AccessTokenResult result = JsonUtil.fromJson(
													AccessTokenResult.class, data);
											// loginABC finishes this activity on every path, so
											// this branch does not call finish itself.
											loginABC(result);
										} else {
											makeToast(data);
											if (mActivity != null
													&& mActivity instanceof LoginActivity) {
												((LoginActivity) mActivity)
														.cancelWaitingDialog();
											}
											finish();
										}

									}
								});

					} else {
						makeResToast("abc_weixin_login_fail");
						if (mActivity != null && mActivity instanceof LoginActivity) {
							((LoginActivity) mActivity).cancelWaitingDialog();
						}
						finish();
					}
					break;
				// Any non-OK code, such as the user cancelling, closes the login page's waiting
				// dialog and shows a generic failure toast.
				default:
					((LoginActivity) mActivity).cancelWaitingDialog();
					makeResToast("abc_thirdparty_failure");
					finish();
					break;
				}
				// Returning skips the finish at the end, so mActivity stays set while the token
				// request and login are still running; their callbacks finish the screen
				// themselves.
				return;
			}
			// 没有等待中的登录页面时，按分享结果处理
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			int errorCode = resp.errCode;
			// A cancelled share shows no toast.
			if(errorCode != BaseResp.ErrCode.ERR_USER_CANCEL){
				if (errorCode == BaseResp.ErrCode.ERR_OK) {
					makeResToast("abc_weixin_share_success");
				} else {
					makeResToast("abc_weixin_share_fail");
				}
				finish();
			}
			break;
		default:
			break;
		}
		// Reached for share replies and for any other reply type.
		finish();

	}

	/**
	 * Signs in through LoginManager with login type 8, the openid as the account and an empty
	 * second value; a null result or an empty openid fails at once.
	 */
	final void loginABC(AccessTokenResult result) {
		if (result != null && result.openid != null
				&& result.openid.length() > 0) {
			LoginManager.startPasswordLogin(this, false,
					8, new LoginCallback() {

						@Override
						public void call(LoginResult loginResult,
								int oldLoginType, boolean isSuccess,
								String message, int loginErrorCode,
								boolean finish) {
			            	// The waiting dialog is closed only on success while a LoginActivity
			            	// is still present; in every other case the message is shown as a
			            	// toast.
			            	if(isSuccess && mActivity != null && mActivity instanceof LoginActivity){
			            		((LoginActivity) mActivity).cancelWaitingDialog();
			            		if(loginResult != null){
									LoginActivity.notifyLoginSucceeded(
											mActivity, loginResult,
											oldLoginType, loginErrorCode);
			            		}else {
									makeToast(message);
								}
			            	}else{
								makeToast(message);
			            	}
			            	
			            	// Called after every login result, whether or not it succeeded.
			            	finish();
						}
					}, result.openid, "");
		} else {
			makeResToast("abc_weixin_login_fail");
			if (mActivity != null && mActivity instanceof LoginActivity) {
				((LoginActivity) mActivity).cancelWaitingDialog();
			}
			finish();
		}
	}

	/**
	 * Looks up a string resource by name and shows it on the UI thread, so network callbacks may
	 * call it.
	 */
	private void makeResToast(final String msg) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ABCWeiXinLoginActivity.this,
						ResUtil.getStringId(ABCWeiXinLoginActivity.this, msg),
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	final void makeToast(final String msg) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ABCWeiXinLoginActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Stores the login page and asks WeChat for an auth code with the snsapi_userinfo scope; the
	 * answer arrives later in onResp.
	 */
	public static void regAppToWeiXin(Activity activity) {
		mActivity = activity;
		IWXAPI api = WXAPIFactory.createWXAPI(activity,
				SdkConfig.weixinAppId, false);
		api.registerApp(SdkConfig.weixinAppId);
		// 微信用于鉴权的请求
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "abc_20160808";
		api.sendReq(req);
	}

	/**
	 * Calls run one at a time on the class lock, but a download they start runs after the lock is
	 * released.
	 */
	public synchronized static void share(final Activity activity,
			final String title, final String content, final String iconurl,
			String url, final int type) {
		
		IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkConfig.weixinAppId);
		 int wxSdkVersion = api.getWXAppSupportAPI();
		 if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			 						Toast.makeText(activity,
										ResUtil.getStringId(activity,"abc_cannot_do_weixin_pay_info"),
										Toast.LENGTH_SHORT).show();
			   return; 
		 }
		
		String filename = iconurl.substring(iconurl.lastIndexOf("/") + 1, iconurl.length());
		File sdcard = new File(Environment.getExternalStorageDirectory()+"/sdk_icon/"+filename);
		byte[] res;
        // A cached icon that does not decode (empty or broken file) is downloaded again.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/sdk_icon/"+filename);
        if(sdcard.exists() && bitmap != null) {
              // WeChat receives a 150 x 150 thumbnail, however large the cached icon is.
              Bitmap thunbmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
              // An icon already 150 x 150 comes back as the same bitmap, which is still needed.
              if (thunbmap != bitmap) {
                    bitmap.recycle();
              }
              res = DensityUtil.bitmapToBytes(thunbmap, true);
              showToWeiXin(activity, title, content, res, url, type);
        }else {
             // With no usable cached icon, ImageLoadTask downloads it behind a waiting dialog, and
             // cancelling that dialog cancels the task.
             final ImageLoadTask task =  new ImageLoadTask(activity, title, content, iconurl, url, type);
             Dialog dialog =  WakeLockUtil.showWaitingDialog(activity, new OnDialogCancelListener(){

                    public void call() {
						if(task != null ){
							task.cancel(true);
						}
						
                    }   
              });
              // The dialog must be attached before execute, because the task dismisses it when it
              // is done.
              task.setDialog(dialog);
              task.execute();
        }
	}


	public static void showToWeiXin(Activity activity, String title,
			String content, byte[] res, String url, final int type) {
		// Replaces mActivity with the sharing page, so the reply is handled as a share.
		mActivity = activity;
		// Sharing registers with the app id from DeviceUtil.getShareAppId, trimmed, not with the
		// login app id.
		String avaliableAppId = DeviceUtil.getShareAppId(activity).trim();
		IWXAPI api = WXAPIFactory.createWXAPI(activity, avaliableAppId);
		api.registerApp(avaliableAppId);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		msg.thumbData = res;
		SendMessageToWX.Req weixinReq = new SendMessageToWX.Req();
		// The time suffix makes each transaction tag differ from the one before it.
		weixinReq.transaction = "webpage" + System.currentTimeMillis();
		weixinReq.message = msg;
		weixinReq.scene = type;// 发送场景：会话或朋友圈
		api.sendReq(weixinReq);
	}



}
