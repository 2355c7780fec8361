/*
 * Reads the OneKeyGame payload nested under "OneKeyGameResp": three strings under a, b and c, a
 * long timestamp under d and a sign under e. It then logs the timestamp and sign.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.Logger;

import org.json.JSONObject;

public class OneKeyGameResponse implements JsonEntity {
    public String first = "";
    public String second = "";
    public String third = "";
    public long timestamp = 0;
    public String sign = "";
    private static final String SHORT_NAME = "OneKeyGameResp";
    private final String keyA  = "a";
    private final String keyB = "b";
    private final String keyC = "c";
    private final String keyD = "d";
    private final String keyE = "e";

    @Override
    public String getShortName() {
        return SHORT_NAME;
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
        JSONObject jsonObject = (JSONObject)anObject.opt(getShortName());
        if (jsonObject != null) {
            // Reading b before a does not change the result, since the keys are independent.
            // Missing strings become "" and a missing timestamp becomes 0.
            second = jsonObject.optString(keyB, "");
            first = jsonObject.optString(keyA, "");
            third = jsonObject.optString(keyC, "");
            timestamp = jsonObject.optLong(keyD, 0);
            sign = jsonObject.optString(keyE, "");
            
            // Only the timestamp and the sign are logged, not the three strings.
            Logger.log("OneKeyGameRespResult - "
                    +",timestamp="+timestamp
                    +",sign="+sign);
        }
    }
}
