/*
 * Parses a charge response that names the pay route: after the base fields, key b of the
 * WxChargeResp object gives the order id and key a gives the pay type.
 */
package com.abc.sdk.pay.weixin;

import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

/**
 * 功能描述：获取微信支付订单的返回值
 */
public class WxChargeResponse extends BaseResult
{
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_THIRD = 3;
    //默认
    public static final int TYPE_DEFAULT = 2;


    public String orderId = "";
    /**
     * Stays at TYPE_DEFAULT (2) when the WxChargeResp object or key a is missing or is not an int.
     */
    public int payType = TYPE_DEFAULT;

    private final String keyPayType = "a";
    private final String keyOrderId = "b";

    /**
     * 解析微信支付的返回值
     *
     * @param result
     */
    public void parseJson(JSONObject result)
    {
        if ( null == result )
        {
            return ;
        }

        // 获取base的数据
        super.parseJson(result);

        // 获取WxChargeResp里面的a,b信息
        JSONObject chargeResp = result.optJSONObject("WxChargeResp");
        if (null != chargeResp)
        {
            orderId = chargeResp.optString(keyOrderId,"");
            payType = chargeResp.optInt(keyPayType,TYPE_DEFAULT);
        }
    }
}
