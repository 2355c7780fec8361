package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.request.SdkConfig;

import org.json.JSONObject;

public class SinaLoginConfigResponse implements JsonEntity
{
    public SinaLoginConfigResponse() {
        /* NOP */
    }

    private final String shortName = "SinaLoginConfig";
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

        // Sets the global SdkConfig.gameId and derives loggedIn from it. A missing or empty a
        // resets gameId to "" and loggedIn to false.
        SdkConfig.gameId = anObject.optString("a", "");
        SdkConfig.loggedIn = (SdkConfig.gameId != null && !SdkConfig.gameId.equals(""));
    }
}
