/*
 * Reads a real-name status int from key a of the object nested under "UserRealNameDetailResp", and
 * exposes it through getRealNameStatus.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.login.account.LoginApi;

import org.json.JSONObject;

/**
 * 实名制验证接口
 */
public class UserRealNameDetailResponse implements JsonEntity {
    private final String shortName     = "UserRealNameDetailResp";
    private       int realNameStatus = 0;

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject anObject) {
        if (anObject == null) {
            return;
        }
        JSONObject jsonObject = (JSONObject) anObject.opt(getShortName());
        // The status is read only when LoginApi.appContext is set. Otherwise, or when the nested
        // object is missing, it keeps its prior value, which starts at 0. A missing key a gives 0.
        if (jsonObject != null && LoginApi.appContext != null) {
            try {
                realNameStatus = jsonObject.optInt("a", 0);
            }
            catch (Exception e) {
            }
        }
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

}
