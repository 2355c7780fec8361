/*
 * Holds a payment status reply parsed from JSON: status and retry count as ints, and message,
 * extra data and trade number as strings, all exposed through getters. buildJson and getShortName
 * return null.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayStatusResp implements JsonEntity
{
    private final String keyA = "a";
    private int payStatus;
    private final String keyB = "b";
    private String payMessage;
    private final String keyC = "c";
    private int retryTimes;
    private final String keyD = "d";
    private String extraData;
    private final String keyE = "e";
    private String tradeNo;

    public PayStatusResp()
    {
    }

    public int getPayStatus()
    {
        return payStatus;
    }

    /** 优惠券编号（a） */
    public int getCouponId()
    {
        return payStatus;
    }

    public String getPayMessage()
    {
        return payMessage;
    }

    public int getRetryTimes()
    {
        return retryTimes;
    }

    public String getExtraData()
    {
        return extraData;
    }

    public String getTradeNo()
    {
        return tradeNo;
    }

    public JSONObject buildJson()
    {
        return null;
    }

    public String getShortName()
    {
        return null;
    }

    public void parseJson(JSONObject json)
    {
        if(json == null)
            return;
        // If one value cannot be read, the JSONException ends the parse. Fields assigned before it
        // keep their new values, and later ones keep their old ones.
        try
        {
            // An absent or JSON-null key gives 0 for the int fields and null for the string
            // fields. This method reads literal keys rather than the key fields, though both hold
            // the same letters.
            payStatus = json.isNull("a") ? 0 : json.getInt("a");
            payMessage = json.isNull("b") ? null : json.getString("b");
            retryTimes = json.isNull("c") ? 0 : json.getInt("c");
            extraData = json.isNull("d") ? null : json.getString("d");
            tradeNo = json.isNull("e") ? null : json.getString("e");
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
