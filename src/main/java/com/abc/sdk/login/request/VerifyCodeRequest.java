/*
 * Builds the body of the VerifyCode request: user name, verification code and game flag go under
 * the public keys a, b and c. parseJson is a no-op.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest implements JsonEntity {
    public static final String KEY_A      = "a";
    public static final String KEY_B     = "b";
    public static final String KEY_C     = "c";
    public static final String NAME = "VerifyCode";

    private String userName = "";
    private String verifyCode = "";
    private int    gameFlag = 1;

    public VerifyCodeRequest(String p_userName, String p_verifyCode,final int p_gameFlag) {
        userName = p_userName;
        verifyCode = p_verifyCode;
        gameFlag = p_gameFlag;
    }

    @Override
    public String getShortName() {
        return NAME;
    }

    @Override
    public void parseJson(JSONObject o) {
        /* NOP */
    }

    @Override
    public JSONObject buildJson() {
        try {
            // All three keys are written without any empty-string check, so ("u", "1234", 1)
            // builds {"a":"u","b":"1234","c":1}. A null string key is dropped by org.json's put.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_A, userName);
            jsonObject.put(KEY_B, verifyCode);
            jsonObject.put(KEY_C, gameFlag);

            return jsonObject;
        }
        catch (JSONException p_e) {
            p_e.printStackTrace();
        }
        return null;
    }
}
