/*
 * Builds the body of the GameLogin request: a single int under key a, given either directly or as
 * a boolean.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginRequest implements JsonEntity
{
    public static final String NAME = "GameLogin";
    public int data = 0;
    private final String keyA="a";
    
    public GameLoginRequest(int data)
    {
        this.data = data;
    }

    
    /**
     * Maps true to 1 and false to 0, so GameLoginRequest(true) builds {"a":1}.
     */
    public GameLoginRequest(boolean data)
    {
        this.data = data ? 1 : 0;
    }
    
    @Override
    public String getShortName()
    {
        return NAME;
    }
    
    @Override
    public void parseJson(final JSONObject o) { /* NOP */ }

    /**
     * Returns null only if org.json rejects the put, after printing the stack trace.
     */
    @Override
    public JSONObject buildJson()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(keyA, data);
            return jsonObject;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
