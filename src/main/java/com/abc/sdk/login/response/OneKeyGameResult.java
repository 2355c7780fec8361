/*
 * Result for the OneKeyGame call. After super.parseJson, the same top-level object goes in turn to
 * the payload, AccountInfo and ExtraInfo. Null input leaves every part untouched.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.ExtraInfo;

import org.json.JSONObject;

public class OneKeyGameResult extends BaseResult {

    public AccountInfo accountInfo = new AccountInfo();
    public OneKeyGameResponse response = new OneKeyGameResponse();
    public ExtraInfo            extraInfo = new ExtraInfo();
    @Override
    public void parseJson(JSONObject anObject) {
        if (anObject == null) {
            return ;
        }
        
        super.parseJson(anObject);
        response.parseJson(anObject);
        accountInfo.parseJson(anObject);
        extraInfo.parseJson(anObject);
        

    }
}
