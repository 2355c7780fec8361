/*
 * Reads the registration payload nested under "UserRegResp": a string from key a, a long from key
 * b and a string from key c.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class UserRegResponse implements JsonEntity
{
    public String first = "";
    public long   second = 0;
    public String third = "";

    private final String shortName         = "UserRegResp";
    private final String keyA                  = "a";
    private final String keyB                = "b";
    private final String keyC                  = "c";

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
        // Without the nested object, the fields keep their values. With it, missing keys give ""
        // or 0, so {"UserRegResp":{"b":5}} leaves first as "", second as 5 and third as "".
        JSONObject supportSmsPricesJson = (JSONObject)anObject.opt(getShortName());
        if (supportSmsPricesJson != null) {
            first = supportSmsPricesJson.optString(keyA, "");
            second = supportSmsPricesJson.optLong(keyB, 0);
            third = supportSmsPricesJson.optString(keyC, "");
        }
    }
}
