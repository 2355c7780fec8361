/*
 * Result for the login verification code call. After BaseResult's own parsing, the whole object is
 * passed first to the code response and then to AccountInfo.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class LoginVerifyCodeResult extends BaseResult
{
    public LoginVerifyCodeResponse verifyCodeResponse = new LoginVerifyCodeResponse();
    public AccountInfo accountInfo = new AccountInfo();
    @Override
    public void parseJson(JSONObject o)
    {
        if (o == null) {
            return ;
        }

        super.parseJson(o);
        verifyCodeResponse.parseJson(o);
        accountInfo.parseJson(o);
    }
}
