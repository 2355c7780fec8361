/*
 * Reads a generated account name from the object nested under this class's short name in the
 * response.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class GenerateAccountResponse implements JsonEntity {
    public String account = "";
    public static final String KEY_A = "a";
    private static final String SHORT_NAME = "GenerateAccountResp";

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
            return;
        }
        // The data sits under the key "GenerateAccountResp". If that key is absent, account keeps
        // its previous value, which starts as "". A missing key a gives "".
        JSONObject jsonObject = (JSONObject) anObject.opt(getShortName());
        if (jsonObject != null) {
            account = jsonObject.optString(KEY_A, "");
        }
    }
}
