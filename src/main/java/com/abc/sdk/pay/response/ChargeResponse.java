/*
 * Holds a charge reply: besides the base fields it reads a response code and a nested set of
 * charge values from the "ChargeResp" object of the JSON. Only parseJson writes the fields, and
 * the getters expose them. When the JSON lacks the expected objects the charge fields stay null
 * and respCode keeps its initial value.
 */
package com.abc.sdk.pay.response;

import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class ChargeResponse extends BaseResult
{
    private final String ownerTag = "";
    
    private final String sourceTag = "";
    
    
    /**
     * Public and also readable through getRespCode; set only when the "ChargeResp" object is
     * present.
     */
    public String respCode = "";
    
    private static final String CHARGE_ID_KEY = "";
    
    private static final String CHARGE_TOKEN_KEY = "";
    
    private static final String CHARGE_STATUS_KEY = "";
    
    private static final String CHARGE_MESSAGE_KEY = "";
    
    private static final String CHARGE_CURRENCY_KEY = "";
    
    private static final String CHARGE_CHANNEL_KEY = "";
    
    private static final String CHARGE_TIME_KEY = "";
    
    private static final String CHARGE_AMOUNT_KEY = "";
    
    private static final String CHARGE_EXTRA_KEY = "";
    
    private String chargeId;
    
    private String chargeToken;
    
    private String chargeStatus;
    
    private String chargeMessage;
    
    private String chargeCurrency;
    
    private String chargeChannel;
    
    private String chargeTime;
    
    /**
     * Boxed, but parseJson stores a value here whenever the nested object is found, 0 when the key
     * is absent.
     */
    private Long chargeAmount;
    
    private String chargeExtra;
    
    public String getRespCode()
    {
        return respCode;
    }
    
    public String getChargeId()
    {
        return chargeId;
    }
    
    public String getChargeToken()
    {
        return chargeToken;
    }
    
    public String getChargeStatus()
    {
        return chargeStatus;
    }
    
    public String getChargeMessage()
    {
        return chargeMessage;
    }
    
    public String getChargeCurrency()
    {
        return chargeCurrency;
    }
    
    public String getChargeChannel()
    {
        return chargeChannel;
    }
    
    public String getChargeTime()
    {
        return chargeTime;
    }
    
    public Long getChargeAmount()
    {
        return chargeAmount;
    }
    
    public String getChargeExtra()
    {
        return chargeExtra;
    }
    
    /**
     * A null json leaves the object unchanged; otherwise the base fields are parsed first. Each
     * string field defaults to its own key constant, and the amount defaults to 0. When
     * "ChargeResp" or the nested object is missing, the matching fields keep their previous
     * values.
     */
    @Override
    public void parseJson(JSONObject json)
    {
        if (json == null)
        {
            return;
        }
        super.parseJson(json);
        
        JSONObject paramList = json.optJSONObject("ChargeResp");
        if (paramList != null)
        {
            respCode = paramList.optString("", "");
            JSONObject param = paramList.optJSONObject("");
            if (param != null)
            {
                chargeId = param.optString(CHARGE_ID_KEY, CHARGE_ID_KEY);
                chargeToken = param.optString(CHARGE_TOKEN_KEY, CHARGE_TOKEN_KEY);
                chargeStatus = param.optString(CHARGE_STATUS_KEY, CHARGE_STATUS_KEY);
                chargeMessage = param.optString(CHARGE_MESSAGE_KEY, CHARGE_MESSAGE_KEY);
                chargeCurrency = param.optString(CHARGE_CURRENCY_KEY, CHARGE_CURRENCY_KEY);
                chargeChannel = param.optString(CHARGE_CHANNEL_KEY, CHARGE_CHANNEL_KEY);
                chargeTime = param.optString(CHARGE_TIME_KEY, CHARGE_TIME_KEY);
                chargeAmount = param.optLong(CHARGE_AMOUNT_KEY, 0);
                chargeExtra = param.optString(CHARGE_EXTRA_KEY, CHARGE_EXTRA_KEY);
            }
        }
    }
    

}
