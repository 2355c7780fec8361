/*
 * Parses a charge reply. The base result fields are read first, and then a nested "ChargeResp"
 * object supplies the code and the message under the keys "a" and "m".
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class ChargeResponse extends BaseResult {

    private final String chargeCodeKey = "a";

    private final String chargeMessageKey = "m";

    public String chargeCode;

    public String chargeMessage;

    public ChargeResponse() {

        chargeCode = "";
        chargeMessage = "";
    }

    @Override
    public void parseJson(JSONObject json) {

        if (json == null) {
            return;
        }
        // If "ChargeResp" is missing, chargeCode and chargeMessage keep their earlier values,
        // which are empty strings on a fresh instance.
        super.parseJson(json);
        JSONObject objJson = json.optJSONObject("ChargeResp");
        if (objJson != null) {
            chargeCode = objJson.optString(chargeCodeKey, "");
            chargeMessage = objJson.optString(chargeMessageKey, "");
        }
    }
}
