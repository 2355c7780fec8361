/*
 * Keeps no state beyond the lazily created singleton. Each call marks single-game mode where
 * needed and hands off to LoginActivity, PayActivity or ABCSdkManager.
 */
package com.abc.sdk.login.account;

import android.app.Activity;
import android.view.View;

import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.IABCGameQuitCallBack;
import com.abc.sdk.ILoginCallback;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.pay.ABCPayListener;
import com.abc.sdk.pay.PayActivity;

/**
 * 单机游戏登录、支付、切换账号与退出：与网游走同一登录界面和支付界面，登录前记下单机模式
 * （LoginActivity 据此跳过实名制提示），退出时清除登录状态（连同单机标记）后回调游戏。
 */
public class SingleGameLogin {

	private static SingleGameLogin instance;

	private SingleGameLogin() {
	}

	public static synchronized SingleGameLogin getInstance() {
		if (instance == null) {
			instance = new SingleGameLogin();
		}
		return instance;
	}

	/** topView 原样传入、不使用：登录界面是独立的 LoginActivity */
	public void launchLoginWithView(Activity context, View topView, boolean isHorizontal, ILoginCallback callback) {
		// The flag is saved before the login screen opens, so LoginActivity finds it already set
		// when it starts.
		RealNameSwitch.saveSingleGame(context, true);
		LoginActivity.login(context, false, false, callback, isHorizontal);
	}

	public void launchLogin(Activity context, boolean isHorizontal, ILoginCallback callback) {
		launchLoginWithView(context, null, isHorizontal, callback);
	}

	public void switchAccount(Activity context, ILoginCallback callback) {
		RealNameSwitch.saveSingleGame(context, true);
		// Differs from launchLogin only by passing true as the third argument and false for
		// orientation; the flag is saved again so switching keeps single-game mode.
		LoginActivity.login(context, false, true, callback, false);
	}

	public void pay(Activity context, String cpOrderId, String productId, String productName, String cpUserInfo,
			String discountCode, int orderamount, String productDesc, String attach, int buyNum, int orientation,
			ABCPayListener payListener) {
		// Every argument, including orientation and the listener, is passed through unchanged.
		PayActivity.start(context, cpOrderId, productId, productName, cpUserInfo, discountCode, orderamount,
				productDesc, attach, buyNum, orientation, payListener);
	}

	/** 退出：与 ABCSdkManager.onGameQuit 相同的清理，之后以 code 0 回调 */
	public void quit(Activity context, IABCGameQuitCallBack callBack) {
		ABCSdkManager.getInstance().onGameQuit(context);
		// The callback follows right after onGameQuit returns, always with 0 and "SUCCEEDED"; an
		// exception in onGameQuit would skip it.
		callBack.callback(0, "SUCCEEDED");
	}
}
