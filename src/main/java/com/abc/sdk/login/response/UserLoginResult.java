/*
 * Login result that runs BaseResult's parsing, then passes the same object to UserLoginResponse,
 * AccountInfo and ExtraInfo in that order. The response step can change VerifyCodeSender.sending
 * as a side effect.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.ExtraInfo;

import org.json.JSONObject;

public class UserLoginResult extends BaseResult
{
    public AccountInfo accountInfo = new AccountInfo();
    public UserLoginResponse response = new UserLoginResponse();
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
