/*
 * Adapter over IUiListener: subclasses implement doComplete and doError instead of the raw
 * callbacks.
 */
package com.abc.sdk.login.thirdparty;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/** QQ sign-in answer: the signed-in user's JSON goes to doComplete; a cancel to doError. */
abstract class BaseUiListener implements IUiListener {
    protected abstract void doComplete(JSONObject values);

    protected abstract void doError();

    @Override
    public void onComplete(Object response) {
        // The response must be a JSONObject; any other type fails the cast here.
        doComplete((JSONObject) response);
    }

    @Override
    public void onCancel() {
        doError();
    }
}
