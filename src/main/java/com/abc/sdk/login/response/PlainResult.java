/*
 * Result with no payload of its own: it parses only BaseResult's common fields and ignores null
 * input.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class PlainResult extends BaseResult
{
    @Override
    public void parseJson(JSONObject o)
    {
        if (o == null) {
            return ;
        }
        
        super.parseJson(o);
    }
}
