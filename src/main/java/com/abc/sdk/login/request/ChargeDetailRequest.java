/*
 * Builds the body of the ChargeDetail request: keys a, b and c carry data, a count and a flag.
 * parseJson ignores its input.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeDetailRequest implements JsonEntity
{
    public static final String KEY_A = "a";
    public static final String KEY_B = "b";
    public static final String KEY_C = "c";

    private int data = 1;
    /**
     * The constructor never sets this, so every request sends b as 6.
     */
    private int count = 6;
    private int flag = 0;

    @Override
    public String getShortName()
    {
        return "ChargeDetail";
    }

    @Override
    public void parseJson(final JSONObject o) { /* NOP */ }

    public ChargeDetailRequest(int data,int flag)
    {
        this.data = data;
        this.flag = flag;
    }
    
    /**
     * All three keys are always written, since int fields cannot be null. For example, (2, 1)
     * builds {"a":2,"b":6,"c":1}.
     */
    @Override
    public JSONObject buildJson()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(KEY_A, data);
            jsonObject.put(KEY_B, count);
            jsonObject.put(KEY_C, flag);

            return jsonObject;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
