/*
 * Builds the body of the UpdatePwd request: user name, old password, new password, user agent and
 * a game flag go under keys a to e. Only the constructor sets the values, buildJson serializes
 * them, and parseJson does nothing.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest implements JsonEntity {
    private           String userName      = "";
    private           String oldPwd     = "";
    private           String newPwd    = "";
    private           String userAgent    = "";
    /**
     * Defaults to 1, but the constructor always overwrites it with its argument.
     */
    private           int    gameFlag    =  1;
    public static final String NAME = "UpdatePwd";
    public final String keyA = "a";
    public final String keyB = "b";
    public final String keyC = "c";
    public final String keyD = "d";
    public final String keyE = "e";

    public UpdatePwdRequest(final String p_userName, final String p_oldPwd,final String p_newPwd, String p_userAgent, int gameFlag) {
        userName = p_userName;
        oldPwd = p_oldPwd;
        newPwd = p_newPwd;
        userAgent = p_userAgent;
        this.gameFlag = gameFlag;
    }

    @Override
    public String getShortName() {
        return NAME;
    }

    @Override
    public void parseJson(JSONObject o) {
        /* NOP */
    }

    @Override
    public JSONObject buildJson() {
        try {
           // Every key is written even when its value is empty. A null string drops its key,
           // because org.json's put removes a key when given null.
           JSONObject reqJson = new JSONObject();
           reqJson.put(keyA, userName);
           reqJson.put(keyB, oldPwd);
           reqJson.put(keyC, newPwd);
           reqJson.put(keyD, userAgent);
           reqJson.put(keyE, gameFlag);
          return reqJson;
        }
        catch (JSONException p_e) {
            p_e.printStackTrace();
        }
        return null;
    }
}
