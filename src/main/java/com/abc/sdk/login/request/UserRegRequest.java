/*
 * Builds the body of the UserReg request: user name, password, real name and certificate number go
 * under keys a to d, and a game flag goes under e. The constructor sets every field. buildJson
 * writes the strings selectively, and parseJson ignores its input.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegRequest implements JsonEntity {
    private           String userName      = "";
    private           String pwd     = "";
    private           String realName    = "";
    private           String realCertNum     = "";
    private           int    gameFlag     =  1;
    public static final String NAME = "UserReg";
    private final String keyA = "a";
    private final String keyB = "b";
    private final String keyC = "c";
    private final String keyD = "d";
    private final String keyE = "e";

    public UserRegRequest(final String p_userName, final String p_pwd,final String realName, final String realCertNum, int gameFlag) {
        userName = p_userName;
        pwd = p_pwd;
        this.realName = realName;
        this.gameFlag = gameFlag;
        this.realCertNum = realCertNum;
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
           JSONObject reqJson = new JSONObject();
            // Each string key is added only when its value is non-null and non-empty, so ("u",
            // "p", "", null, 2) builds {"a":"u","b":"p","e":2}.
            if (userName != null && !"".equals(userName)) {
                reqJson.put(keyA, userName);
            }

            if (pwd != null && !"".equals(pwd)) {
                reqJson.put(keyB, pwd);
            }

           if (realName != null && !"".equals(realName)) {
               reqJson.put(keyC, realName  );
          }

           if (realCertNum != null && !"".equals(realCertNum)) {
               reqJson.put(keyD, realCertNum);
          }

          // The flag is written unconditionally, so the body always contains key e even when all
          // the strings are empty.
          reqJson.put(keyE, gameFlag);
          return reqJson;
        }
        catch (JSONException p_e) {
            p_e.printStackTrace();
        }
        // Reached only when a put throws; the caller then gets null instead of a body.
        return null;
    }
}
