/*
 * Holds one charge record, with name, amount and time read as strings from keys a, b and c.
 * ChargeDetailResponse passes this class to JsonUtil.parseArray as the element type.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeInfo implements JsonEntity
{
    public static final String KEY_A = "a";
    public static final String KEY_B = "b";
    public static final String KEY_C = "c";

    public String name;
    public String amount;
    public String time;

    @Override
    public String getShortName()
    {
        return "ChargeInfo";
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
            // A missing or JSON-null key sets its field to null, not to an empty string.
            name = o.isNull(KEY_A) ? null : o.getString(KEY_A);
            amount = o.isNull(KEY_B) ? null : o.getString(KEY_B);
            time = o.isNull(KEY_C) ? null : o.getString(KEY_C);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
