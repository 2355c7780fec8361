/*
 * Extracts a verification code from the object nested under the key "LoginVerifyCode" in a
 * response.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class LoginVerifyCodeResponse implements JsonEntity {
    
    public String verifyCode = "";
    
    private final String shortName = "LoginVerifyCode";
    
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
            return ;
        }
        
        // Without that nested object, verifyCode is left unchanged. With it, a missing key a
        // yields an empty string.
        JSONObject responseJson = (JSONObject)anObject.opt(getShortName());
        if (responseJson != null) {
            verifyCode = responseJson.optString("a", "");
        }
    }
}
