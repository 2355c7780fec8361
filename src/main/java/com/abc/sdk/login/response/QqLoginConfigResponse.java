package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.request.SdkConfig;

import org.json.JSONObject;

public class QqLoginConfigResponse implements JsonEntity
{
    public QqLoginConfigResponse() {
        /* NOP */
    }

    private final String shortName = "QqLoginConfig";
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

        // This only has side effects on global config. qqLoginEnabled becomes false when a is
        // missing or empty, and true otherwise.
        SdkConfig.qqAppId = anObject.optString("a", "");
        SdkConfig.qqLoginEnabled = (SdkConfig.qqAppId != null && !SdkConfig.qqAppId.equals(""));

    }
}
