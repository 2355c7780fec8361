/*
 * Result for the real-name detail call. BaseResult parses first, then the same object goes to the
 * real-name response and to AccountInfo; callers read the status through
 * response.getRealNameStatus().
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;

import org.json.JSONObject;

public class UserRealNameDetailResult extends BaseResult
{
    public AccountInfo accountInfo = new AccountInfo();
    public UserRealNameDetailResponse response = new UserRealNameDetailResponse();
    @Override
    public void parseJson(JSONObject o)
    {
        if (o == null) {
            return ;
        }
        
        super.parseJson(o);
        response.parseJson(o);
        accountInfo.parseJson(o);
    }
}
