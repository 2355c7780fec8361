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

        // Sets the global SdkConfig.sinaAppKey and derives sinaLoginEnabled from it. A missing or
        // empty a resets sinaAppKey to "" and sinaLoginEnabled to false.
        SdkConfig.sinaAppKey = anObject.optString("a", "");
        SdkConfig.sinaLoginEnabled = (SdkConfig.sinaAppKey != null && !SdkConfig.sinaAppKey.equals(""));
    }
}
