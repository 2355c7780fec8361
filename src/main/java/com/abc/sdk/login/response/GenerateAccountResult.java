/*
 * Result wrapper for account generation. BaseResult parses first, then the same top-level object
 * goes to GenerateAccountResponse, which looks up its own nested key.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class GenerateAccountResult extends BaseResult {

    public GenerateAccountResponse response = new GenerateAccountResponse();

    @Override
    public void parseJson(JSONObject anObject) {
        if (anObject == null) {
            return ;
        }
        
        super.parseJson(anObject);
        response.parseJson(anObject);
    }
}
