/*
 * Holds the server's answer to a Weixin charge request, parsed from JSON with one-letter keys.
 * After the base fields are read, the order id comes from key a of the ChargeResp object. The
 * payment parameters come from the object nested under key e. Every field starts as an empty
 * string and stays empty when its key, the ChargeResp object or the nested object is missing.
 */
package com.abc.sdk.pay.weixin;

import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

/**
 * 功能描述：获取微信支付订单的返回值
 */
public class ChargeResponse extends BaseResult
{
    public String orderId = "";
    public String partnerId = "";
    public String sessionId = "";
    public String timestamp = "";
    public String sign = "";
    public String prepayId = "";
    public String nonceStr = "";
    public String packageValue = "";
    public String tokenId = "";
    public String paymentId = "";
    public String appId = "";
    public String webPayUrl = "";
    public String otherPayUrl = "";
    /**
     * payUrl222 and payUrl223 are alternative query URLs; WeixinCharge copies exactly one of them,
     * chosen by the pay type.
     */
    public String payUrl222 = "";
    public String payUrl223 = "";
    public String returnUrl = "";

    /**
     * Keys repeat across levels: inside ChargeResp, a and e name orderId and the nested pay-info
     * object, while inside that nested object a is partnerId and e is prepayId.
     */
    private final String keyOrderId = "a";
    private final String keyPayInfo = "e";
    private final String keyPartnerId = "a";
    private final String keySessionId = "b";
    private final String keyTimestamp = "c";
    private final String keySign = "d";
    private final String keyPrepayId = "e";
    private final String keyNonceStr = "f";
    private final String keyPackageValue = "g";
    private final String keyTokenId = "h";
    private final String keyAppId = "i";
    private final String keyWebPayUrl = "j";
    private final String keyOtherPayUrl = "k";
    private final String keyPayUrl222 = "l";
    private final String keyPayUrl223 = "m";
    private final String keyReturnUrl = "n";

    /**
     * 解析微信支付的返回值
     *
     * @param result
     */
    public void parseJson(JSONObject result)
    {
        // A null object leaves every field at its initial value, the base fields included.
        if ( null == result )
        {
            return ;
        }

        // 获取base的数据
        super.parseJson(result);

        // 获取ChargeResp里面的a,e信息
        JSONObject chargeResp = result.optJSONObject("ChargeResp");
        if (null != chargeResp)
        {
            orderId = chargeResp.optString(keyOrderId,"");
            Logger.log("Weixin Pay orderID => ["+orderId+"]");

            // 获取微信支付需要的分段
            JSONObject subObj = chargeResp.optJSONObject(keyPayInfo);
            // Without the nested object only orderId is filled, and a charge built from this
            // response carries empty payment parameters.
            if ( null != subObj )
            {
                partnerId = subObj.optString(keyPartnerId,"");
                sessionId = subObj.optString(keySessionId,"");
                timestamp = subObj.optString(keyTimestamp,"");
                sign = subObj.optString(keySign,"");
                prepayId = subObj.optString(keyPrepayId,"");
                nonceStr = subObj.optString(keyNonceStr,"");
                packageValue = subObj.optString(keyPackageValue,"");
                tokenId = subObj.optString(keyTokenId,"");
                appId = subObj.optString(keyAppId,"");
                webPayUrl = subObj.optString(keyWebPayUrl, "");
                otherPayUrl = subObj.optString(keyOtherPayUrl, "");
                payUrl222 = subObj.optString(keyPayUrl222, "");
                payUrl223 = subObj.optString(keyPayUrl223, "");
                returnUrl = subObj.optString(keyReturnUrl, "");
            }
        }
    }
}
