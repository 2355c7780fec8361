/*
 * Copies the Weixin login settings from a config response into the static SdkConfig fields. This
 * object keeps no state of its own beyond its short name.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.request.SdkConfig;

import org.json.JSONObject;

public class WeixinLoginConfigResponse implements JsonEntity
{
public WeixinLoginConfigResponse() {
        
    }

    private final String shortName = "WeixinLoginConfig";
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

        // Writes SdkConfig.weixinAppId and weixinAppSecret globally. weixinLoginEnabled turns false
        // when a is missing or empty, whatever b holds.
        SdkConfig.weixinAppId = anObject.optString("a", "");
        SdkConfig.weixinAppSecret = anObject.optString("b", "");
        // For example, {"a":"wx1"} sets the app id, an empty secret and enabled true, while
        // {"b":"s"} stores the secret but sets enabled false.
        SdkConfig.weixinLoginEnabled = (SdkConfig.weixinAppId != null && !SdkConfig.weixinAppId.equals(""));

    }
}
