/*
 * Fills a page of charge records from a response object. Page and total come from keys a and b,
 * and key c holds a string that JsonUtil.parseArray turns into ChargeInfo items. buildJson returns
 * null.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeDetailResponse implements JsonEntity
{
    public static final String KEY_A = "a";
    public static final String KEY_B = "b";
    public static final String KEY_C = "c";

    public ChargeInfo[] items;
    
    public int page;
    public int total;

    @Override
    public String getShortName()
    {
        return "ChargeDetailResp";
    }

    @Override
    public JSONObject buildJson()
    {
        return null;
    }

    @Override
    public void parseJson(JSONObject o)
    {
        if (o == null) {
            return ;
        }
        
        try {
            // A missing or JSON-null key gives 0. If getInt cannot read a value, it throws and the
            // catch prints the trace; the fields assigned before the failure stay set and the rest
            // are skipped.
            page = o.isNull(KEY_A) ? 0 : o.getInt(KEY_A);
            total = o.isNull(KEY_B) ? 0 : o.getInt(KEY_B);
            String message = o.isNull(KEY_C) ? null : o.getString(KEY_C);
            items = JsonUtil.parseArray(ChargeInfo.class, message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
