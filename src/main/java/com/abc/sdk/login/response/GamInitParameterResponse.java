/*
 * Reads the game init parameters from a response. Keys a and b go into the static SdkConfig
 * session id and session secret, and key c goes into this object's extra field.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.request.SdkConfig;

import org.json.JSONObject;

public class GamInitParameterResponse implements JsonEntity
{
    private final String shortName = "GamInitParameter";
    public String extra;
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
        
        // Writes global state on every non-null call; a missing key resets its session value to an
        // empty string.
        SdkConfig.sessionId = anObject.optString("a", "");
        SdkConfig.sessionSecret = anObject.optString("b", "");
        extra = anObject.optString("c", "");
    }
}
