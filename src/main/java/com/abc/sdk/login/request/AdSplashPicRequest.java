/*
 * Builds the body of the AdSplashPic request from a game id and an SDK version, each under a
 * one-letter key. The constructor sets the fields and buildJson reads them. parseJson ignores its
 * input.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSplashPicRequest implements JsonEntity
{
    public  static final String NAME    = "AdSplashPic";
    private              String gameId      = "";
    private              String sdkVer        = "";
    private final String keyA   = "a";
    private final String keyB     = "b";

    public AdSplashPicRequest(String p_gameId, String p_sdkVer)
    {
        gameId = p_gameId;
        sdkVer = p_sdkVer ;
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
            // A null or empty value leaves its key out rather than sending an empty string, so
            // ("g1", "") builds {"a":"g1"} only and ("", "") builds {}.
            if (gameId != null && !"".equals(gameId))
            {
                jsonObject.put(keyA, gameId);
            }
            if (sdkVer != null && !"".equals(sdkVer))
            {
                jsonObject.put(keyB, sdkVer);
            }
            return jsonObject;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
