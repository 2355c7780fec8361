/*
 * Holds order parameters and converts them to and from a JSON object with the single-letter keys
 * "a" to "f". buildJson and parseJson use the same key fields and the same defaults, so an object
 * built here parses back into the same field values.
 */
package com.abc.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.abc.sdk.common.entity.JsonEntity;

public class OrderParams implements JsonEntity {

    private final String propsIdKey = "a";

    private final String propsNameKey = "b";

    private final String payCodeKey = "c";

    private final String supportQuotaKey = "d";

    private final String moneyKey = "e";

    private final String transIdKey = "f";

    // 道具ID
    public String propsId;

    // 道具名字
    public String propsName;

    // 计费点编号
    public String payCode;

    // 支持额度
    public int supportQuota;

    // 支付金额
    public double money;

    // 交易流水号
    public String transId;

    public OrderParams() {

        propsId = "";
        propsName = "";
        payCode = "";
        // Integer.MIN_VALUE marks an unset quota. parseJson uses the same value when key "d" is
        // absent, so the marker survives a round trip.
        supportQuota = Integer.MIN_VALUE;
        money = 0.00;
        transId = "";
    }

    @Override
    public JSONObject buildJson() {

        try {
            JSONObject json = new JSONObject();
            json.put(propsIdKey, propsId);
            json.put(propsNameKey, propsName);
            json.put(payCodeKey, payCode);
            json.put(supportQuotaKey, supportQuota);
            json.put(moneyKey, money);
            json.put(transIdKey, transId);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getShortName() {

        return "TelecomPay";
    }

    @Override
    public void parseJson(JSONObject json) {

        if (json == null) {
            return;
        }
        propsId = json.optString(propsIdKey, "");
        propsName = json.optString(propsNameKey, "");
        payCode = json.optString(payCodeKey, "");
        // Each opt call falls back to the constructor's default, so a missing key resets that
        // field instead of keeping its previous value.
        supportQuota = json.optInt(supportQuotaKey, Integer.MIN_VALUE);
        money = json.optDouble(moneyKey, 0.00);
        transId = json.optString(transIdKey, "");
    }

    @Override
    public String toString() {

        // Fields appear in key order, and the string ends with a newline.
        return "propsId=" + propsId + ",propsName=" + propsName + ",payCode=" + payCode + ",supportQuota="
                + supportQuota + ",money=" + money + ",transId=" + transId + "\n";
    }
}
