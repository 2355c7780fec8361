/*
 * Registration result holding only BaseResult's common fields and AccountInfo, both parsed from
 * the same object. Null input is ignored.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class UserRegEnvelope extends BaseResult
{
    public AccountInfo accountInfo = new AccountInfo();
    @Override
    public void parseJson(JSONObject o)
    {
        if (o == null) {
            return ;
        }

        super.parseJson(o);
        accountInfo.parseJson(o);
    }
}
