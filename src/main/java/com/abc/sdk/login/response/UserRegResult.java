/*
 * Registration result that parses BaseResult's fields and then AccountInfo from the same object,
 * ignoring null input.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class UserRegResult extends BaseResult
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
