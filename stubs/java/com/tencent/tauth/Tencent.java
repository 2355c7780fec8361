/*
 * Stand-in for the QQ connect SDK (not served), not part of the app. QQ sign-in is a service
 * that is not rebuilt: login() answers on the main thread as the user set with signInAs(), or as
 * a cancel when none is set. No session is kept, so every login asks again.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String openid;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	/** The QQ user the next sign-ins answer with; null makes them cancel. For tests and runs. */
	public static synchronized void signInAs(String qqOpenid) {
		openid = qqOpenid;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		// Always false, so callers never skip sign-in; the SDK reports true while a signed-in
		// session's token is still valid.
		return false;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String user;
		synchronized (Tencent.class) {
			user = openid;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (user == null) {
					listener.onCancel();
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("openid", user).put("access_token", appId + ":" + user));
				} catch (JSONException e) {
					listener.onCancel();
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
	}

	/** Answers come straight from login(); there is never an activity result to deliver. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
