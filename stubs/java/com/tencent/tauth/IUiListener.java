/*
 * Stand-in for the QQ connect SDK (not served), not part of the app: the answer of a QQ sign-in.
 * Only the members the app calls.
 */
package com.tencent.tauth;

public interface IUiListener {
	/** The signed-in user, as JSON with "openid" and "access_token". */
	void onComplete(Object response);

	void onCancel();
}
