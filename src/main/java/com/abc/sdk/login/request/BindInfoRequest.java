/*
 * Builds the body of the BindInfo request: account, phone, code and an operation type go under
 * keys a to d. The fields are public and can be changed after construction; buildJson reads
 * whatever they hold when it runs, and parseJson ignores its input.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoRequest implements JsonEntity
{
    /**
     * These are values meant for type. The constructor does not check its argument, so any int,
     * including the field's default of 0, is sent as given.
     */
    public static final int TYPE_BIND     = 1;
    public static final int TYPE_UNBIND     = 2;
    public static final String NAME    = "BindInfo";
    public                String account          = "";
    public                String phone          = "";
    public                String code       = "";
    public                int    type          = 0;
    public final String keyA  = "a";
    public final String keyB    = "b"; 
    public final String keyC   = "c";
    public final String keyD  = "d"; 

    public BindInfoRequest(String account,String phone,String code,int type)
    {
        this.account = account;
        this.phone = phone;
        this.code = code;
        this.type = type;
    }
    
    @Override
    public String getShortName()
    {
        return NAME;
    }
    
    @Override
    public void parseJson(final JSONObject o) { /* NOP */ }

    @Override
    public JSONObject buildJson()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
                // Empty strings are sent as they are. A null string leaves its key out, because
                // org.json's put removes a key when given null.
                jsonObject.put(keyA, account);
                jsonObject.put(keyB, phone);
                jsonObject.put(keyC, code);
                jsonObject.put(keyD, type);
                return jsonObject;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
