/*
 * Holds payment configuration read from JSON. parseJson copies keys "a" to "i" into public fields
 * for the app id, app secret, timeout, notify and return URLs, server URL, sign key, channel and
 * remark. buildJson returns null, so this object is only read.
 */
package com.abc.sdk.pay.weixin2;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

/**
 * 支付配置信息
 */
public class PayConfig implements JsonEntity {

    private final String keyA = "a";
    private final String keyB = "b";
    private final String keyC = "c";
    private final String keyD = "d";
    private final String keyE = "e";
    private final String keyF = "f";
    private final String keyG = "g";
    private final String keyH = "h";
    private final String keyI = "i";


    public String appId = null;

    public String appSecret = null;

    public long timeout = 0L;

    public String notifyUrl = null;

    public String returnUrl = "";

    public String serverUrl = "";

    public String signKey = null;

    public String channel = null;

    public String remark = null;

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public String getShortName() {
        return "ShougyConfig";
    }


    /**
     * 把请求返回的json数据，解析到本类的对象上，作为本类对象的属性
     *
     * @param json
     */
    @Override
    public void parseJson(JSONObject json) {

        if (json == null) {
            return;
        }

        // Missing keys become empty strings, so after a parse the string fields are not null,
        // though they start as null before one.
        this.appId = json.optString(keyA, "");
        this.appSecret = json.optString(keyB, "");
        // The timeout must be a whole number, given as text or as a number; a missing key gives 0.
        // Text such as "abc" or "1.5" makes Long.parseLong throw NumberFormatException out of
        // parseJson, after appId and appSecret are already set.
        this.timeout = Long.parseLong(json.optString(keyC, "0"));
        this.notifyUrl = json.optString(keyD, "");
        this.returnUrl = json.optString(keyE, "");
        this.serverUrl = json.optString(keyF, "");
        this.signKey = json.optString(keyG, "");
        this.channel = json.optString(keyH, "");
        this.remark = json.optString(keyI, "");
    }


}
