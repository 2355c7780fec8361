/*
 * Parses the login payload nested under "UserLoginResp": an SMS price string, a timestamp, a sign
 * and a verify flag. Besides filling its fields, it sets the static VerifyCodeSender.sending from
 * the flag and logs what it read.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.VerifyCodeSender;

import org.json.JSONObject;

public class UserLoginResponse implements JsonEntity
{
    /**
     * Raw string from key a; nothing here splits or checks it.
     */
    public String supportSmsPrices = "";
    public long   timestamp = 0;
    public String sign = "";
    public String verifyFlag = "";

    private final String shortName         = "UserLoginResp";
    private final String keyA                  = "a";
    private final String keyB                = "b";
    private final String keyC                  = "c";
    private final String keyE                  = "e";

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
        // If the nested object is absent, neither these fields nor VerifyCodeSender.sending
        // change.
        JSONObject supportSmsPricesJson = (JSONObject)anObject.opt(getShortName());
        if (supportSmsPricesJson != null) {
            supportSmsPrices = supportSmsPricesJson.optString(keyA, "");
            timestamp = supportSmsPricesJson.optLong(keyB, 0);
            sign = supportSmsPricesJson.optString(keyC, "");
            verifyFlag = supportSmsPricesJson.optString(keyE, "");
            // A missing or empty e turns sending off; any other value, for example "1" or "0",
            // turns it on.
            if(verifyFlag == null || verifyFlag.equals(""))
                VerifyCodeSender.sending = false;
            else
                VerifyCodeSender.sending = true;
            
            Logger.log("UserLoginRespResult - "
                    + ",supportSmsPrices="+supportSmsPrices
                    + ",timestamp="+timestamp
                    + ",sign="+sign);
        }
    }
}
