/*
 * Registration result that also carries the UserRegResp payload. After BaseResult parsing, the
 * same top-level object goes to UserRegResponse, AccountInfo and ExtraInfo in that order. Null
 * input skips all of them.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.ExtraInfo;

import org.json.JSONObject;

public class UserRegFullResult extends BaseResult
{
    public AccountInfo accountInfo = new AccountInfo();
    public UserRegResponse response = new UserRegResponse();
    public ExtraInfo            extraInfo = new ExtraInfo();
    @Override
    public void parseJson(JSONObject o)
    {
        if (o == null) {
            return ;
        }
        
        super.parseJson(o);
        response.parseJson(o);
        accountInfo.parseJson(o);
        extraInfo.parseJson(o);
        

    }
}
