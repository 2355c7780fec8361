/*
 * Connects the SDK to its backend: each public method builds a JSON request body with
 * LoginParamBuilder or PayParamBuilder, sends it through HttpRequester under one RequestType, logs
 * the exchange, and either parses the reply into a result object or hands back the raw string.
 * Every method reads the static appContext, which the private constructor sets, so callers first
 * obtain the shared object through getInstance. Login and account calls pass false as the second
 * request argument; pay calls pass true, and most of them log getSecureUrl instead of getUrl.
 * downloadLines is the one path that skips HttpRequester and issues a plain GET itself.
 */
package com.abc.sdk.login.account;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import com.abc.sdk.common.request.RequestType;
import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.GameLoginResult;
import com.abc.sdk.common.util.HttpRequester;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.login.request.ActivateRequest;
import com.abc.sdk.login.request.ChargeDetailRequest;
import com.abc.sdk.login.request.GameLoginRequest;
import com.abc.sdk.login.request.RealNameRequest;
import com.abc.sdk.login.response.GenerateAccountResult;
import com.abc.sdk.login.response.LoginVerifyCodeResult;
import com.abc.sdk.login.response.OneKeyGameResult;
import com.abc.sdk.login.response.PlainResult;
import com.abc.sdk.login.response.UserLoginResult;
import com.abc.sdk.login.response.UserRealNameDetailResult;
import com.abc.sdk.login.response.UserRegEnvelope;
import com.abc.sdk.login.response.UserRegFullResult;
import com.abc.sdk.login.response.UserRegResult;
import com.abc.sdk.pay.common.entity.ChargeRequest;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.pay.common.entity.ChargeResponse;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.ChargeStyle;
import com.abc.sdk.pay.common.entity.OrderParams;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.sms.entity.OrderRequest;
import com.abc.sdk.pay.sms.entity.SmsChargeRequest;
import com.abc.sdk.pay.sms.entity.SmsOrderResponse;
import com.abc.sdk.pay.weixin.WeixinPayInfo;
import com.abc.sdk.pay.weixin.WxChargeResponse;

/**
 * 背景：负责连接sdk和后台的格式化数据 内容：按照sdk不同功能，分发不同的后台访问
 */
public class LoginApi {

    /**
     * Keeps the application context rather than the passed one, so the shared object does not pin
     * an Activity; every request method below reads this field.
     */
    private LoginApi(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The single shared object handed out by getInstance; null until the first call.
     */
    private static LoginApi instance;
    /**
     * Public and static, so any code can read or clear it; getInstance treats a null value here as
     * a reason to build a new object.
     */
    public static Context appContext;

    /**
     * Synchronized so two first callers cannot both construct. After the first call the argument
     * is ignored unless instance or appContext is null; for example, a later call from another
     * Activity gets the existing object, still bound to the first application context.
     */
    public static synchronized LoginApi getInstance(Context context) {
        if (instance == null || appContext == null) {
            instance = new LoginApi(context);
        }
        return instance;
    }


    /**
     * 登陆游戏
     */
    public GameLoginResult gameLogin(GameLoginRequest gameLoginRequest) {

        //数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildGameLogin(gameLoginRequest);
        // Login calls follow one pattern: build the body, log it and the URL, send it, return null
        // when no string comes back, otherwise parse it with JsonUtil.fromJson.
        Logger.log("doGameLogin() - Request_Jason", mJsonObject.toString());
        Logger.log("doGameLogin() - Request_Url", RequestType.GAME_LOGIN.getUrl());
        // The JSON object travels as its string form; false is the flag the login and account
        // calls use, while the pay calls further down pass true.
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.GAME_LOGIN, false,
                        mJsonObject.toString());
        // A missing response string ends the call with null before logging or parsing, so callers
        // must check for null as well as for an error inside the parsed result.
        if (responseJasonString == null) {
            return null;
        }
        Logger.log("doGameLogin() - Response_Jason_String", responseJasonString);
        return JsonUtil.fromJson(GameLoginResult.class, responseJasonString);
    }


    /**
     * 校验用户
     */
    public BaseResult validateUser() {

        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildValidUser();
        // buildValidUser takes no input here, so everything in this body is supplied by the
        // builder itself.
        Logger.log("Request_Jason",
                mJsonObject.toString());
        Logger.log("Request_Url", RequestType.VALID_USER.getUrl());

        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.VALID_USER, false,
                        mJsonObject.toString());

        // Same null rule as gameLogin: no response string means a null result and no response log.
        if (responseJasonString == null) {
            return null;
        } else {

            Logger.log("Response_Jason_String", responseJasonString);

            return JsonUtil.fromJson(BaseResult.class, responseJasonString);
        }
    }

    /**
     * 激活用户
     */
    public BaseResult activateAction(ActivateRequest activateRequest) {
        // 数据请求

        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildActivate(activateRequest);
        Logger.log("doActivatyAction() - Request_Jason",
                mJsonObject.toString());
        // Sent under ACTIVE_ACTION; unlike most calls here the URL is not logged, only the body
        // and the response.
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.ACTIVE_ACTION, false,
                        mJsonObject.toString());
        if (responseJasonString == null) {
            return null;
        }
        Logger.log("doActivatyAction() - Response_Jason_String",
                responseJasonString);
        return JsonUtil.fromJson(BaseResult.class, responseJasonString);
    }

    /**
     * 请求广告
     */
    public BaseResult loadSplashPic(String gameId, String sdkVersion) {
        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildSplashPic(gameId, sdkVersion);

        Logger.log("doAdSplashPic() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doAdSplashPic() - Request_Url",
                RequestType.AD_SPLASH_PIC.getUrl());

        // The splash-image reply is parsed only as a BaseResult; any fields beyond that type are
        // left for the caller to read some other way.
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.AD_SPLASH_PIC, false,
                        mJsonObject.toString());
        if (responseJasonString == null) {
            return null;
        }

        Logger.log("doAdSplashPic() - Response_Jason_String",
                responseJasonString);

        return JsonUtil.fromJson(BaseResult.class, responseJasonString);
    }

    /**
     * 绑定或解绑手机信息
     */
    public UserRegResult bindOrUnbindPhone(String userName, String phone,
                                           String verifyCode, int actionType) {
        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildBindUnbind(userName, phone, verifyCode, actionType);
        Logger.log("doBindUnbindPhone() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doBindUnbindPhone() - Request_Url",
                RequestType.BIND_UNBIND_PHONE.getUrl());
        // One endpoint serves both binding and unbinding; actionType is forwarded to the builder
        // unchanged and this method does not check its range.
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.BIND_UNBIND_PHONE, false, mJsonObject.toString());
        if (responseJasonString == null) {
            return null;
        }
        Logger.log("doBindUnbindPhone() - Response_Jason_String",
                responseJasonString);
        return JsonUtil.fromJson(UserRegResult.class,
                responseJasonString);
    }

    /**
     * 用户登录
     */
    public UserLoginResult userLogin(String loginName, String password,
                                     int loginType, String verifyCode) {
        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext).buildUserLogin(loginName,
                password, loginType, verifyCode);
        Logger.log("doUserLogin() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doUserLogin() - Request_Url",
                RequestType.USER_LOGIN.getUrl());

        // loginType and verifyCode are passed through untouched, so which combinations are valid
        // is decided by the builder and the server.
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.USER_LOGIN, false, mJsonObject.toString());

        if (responseJasonString == null) {
            return null;
        }
        Logger.log("doUserLogin() - Response_Jason_String",
                responseJasonString);
        return JsonUtil.fromJson(UserLoginResult.class,
                responseJasonString);
    }


    /**
     * 实名认证
     */
    public UserRealNameDetailResult realNameAction(RealNameRequest realNameRequest) {
        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildRealName(realNameRequest);
        // The body is logged, but the response is not logged here, unlike the other login calls.
        Logger.log("获取支付明细 Request_Jason：" + mJsonObject.toString());
        // Real-name results come back as UserRealNameDetailResult after the same null test as the
        // other login calls.
        String responseJasonString = HttpRequester.getInstance(appContext)
                .request(RequestType.REAL_NAME_ACTION, false,
                        mJsonObject.toString());

        if (responseJasonString == null) {
            return null;
        }

        return JsonUtil.fromJson(UserRealNameDetailResult.class,
                responseJasonString);

    }


    /**
     * 用户注册
     */
    public UserRegFullResult userRegister(String userName, String password,
                                          String verifyCode, String certNum, int regType) {
        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildUserRegister(userName, password, verifyCode, certNum, regType);
        Logger.log("doUserRegister() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doUserRegister() - Request_Url",
                RequestType.USER_REGISTER.getUrl());

        // certNum and regType are forwarded with the credentials; the response string is logged
        // and parsed as UserRegFullResult.
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.USER_REGISTER, false, mJsonObject.toString());

        Logger.log("doUserRegister() - Response_Jason_String",
                responseJasonString);

        return JsonUtil.fromJson(UserRegFullResult.class,
                responseJasonString);
    }

    /**
     * 获取验证码
     */
    public PlainResult requestVerifyCode(String account, String phone, int actionType) {
        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildVerifyCode(account, phone, actionType);
        Logger.log("doVerifyCode() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doVerifyCode() - Request_Url",
                RequestType.GET_VERIFY_CODE.getUrl());
        // account, phone and actionType all go into one body; the reply is parsed as a
        // PlainResult.
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.GET_VERIFY_CODE,
                        false, mJsonObject.toString());

        if (responseJasonString == null) {
            return null;
        }

        Logger.log("doVerifyCode() - Response_Jason_String",
                responseJasonString);
        return JsonUtil.fromJson(PlainResult.class,
                responseJasonString);
    }

    /**
     * 充值时，请求运营商通道信息
     */
    public ChargeResponse createYysCharge(PayRequest payRequest, OrderParams orderParams) {

        // The charge body is built by PayParamBuilder from both the pay request and the order
        // parameters, then sent to GET_CHARGE with the flag set to true.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildYysCharge(payRequest, orderParams);
        Logger.log("doYysCharge() Request Jason -" + mJsonObject.toString());
        Logger.log("doYysCharge() Request_Url - " + RequestType.GET_CHARGE.getSecureUrl());

        String rsp = HttpRequester.getInstance(appContext).request(RequestType.GET_CHARGE, true, mJsonObject.toString());
        // JsonUtil.validate is run for AccountInfo and ChargeResp on the raw reply before the
        // empty test below.
        JsonUtil.validate(AccountInfo.class, rsp);
        JsonUtil.validate(ChargeResp.class, rsp);

        // Here an empty string counts the same as a missing reply; the login calls test only for
        // null.
        if ((rsp == null) || ("".equals(rsp))) {
            return null;
        }

        Logger.log("doYysCharge() Response Jason -" + rsp);

        // new JSONObject throws JSONException when the text is not a JSON object, such as an HTML
        // error page; that case prints the stack trace and falls through to the null return below.
        try {
            JSONObject p = new JSONObject(rsp);
            ChargeResponse charge = new ChargeResponse();
            // ChargeResponse fills its own fields from the parsed object; this method adds nothing
            // to it.
            charge.parseJson(p);

            return charge;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 从微信获取微信二维码链接
     */
    public WxChargeResponse getWxEwmResult(ChargeResult payRequest) {

        // Although this is a pay call, the body comes from LoginParamBuilder; it is sent with true
        // and nothing is logged.
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildWxEwmResult(payRequest);

        String responseString = HttpRequester.getInstance(appContext)
                .request(RequestType.GET_WX_EWM_RESULT, true,
                        mJsonObject.toString());
        if (responseString == null) {
            return null;
        }

        // Only a null reply short-circuits; any other string, empty included, goes to
        // JsonUtil.fromJson as WxChargeResponse.
        return JsonUtil.fromJson(WxChargeResponse.class, responseString);

    }

    /**
     * 获取订单详情
     *
     * @param request chargeDetailRequest
     * @return json
     */
    public String getPayDeal(ChargeDetailRequest request) {
        // The raw reply is returned as is, null included, so parsing the order detail is the
        // caller's job.
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext).buildChargeDetail(request);
        Logger.log("获取支付明细 Request_Jason：" + mJsonObject.toString());
        return HttpRequester.getInstance(appContext).request(RequestType.GET_PAYDEAL, true, mJsonObject.toString());
    }

    /**
     * 获取支付列表
     *
     * @param order 数据
     * @return 数据解析
     */
    public String getPayList(ChargeStyle order) {
        // The pay-list body is built from the ChargeStyle and sent to GET_PAYLIST with true.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildPayList(order);
        Logger.log("请求支付列表 Request_Jason：" + mJsonObject.toString());
        Logger.log("Request_Url:" + RequestType.GET_PAYLIST.getSecureUrl());
        String rsp = HttpRequester.getInstance(appContext).request(RequestType.GET_PAYLIST, true, mJsonObject.toString());
        // JsonUtil.fromJson receives the raw response for AccountInfo. The string is then returned
        // unchanged, possibly null.
        JsonUtil.fromJson(AccountInfo.class, rsp);
        return rsp;
    }

    /**
     * 非卡类获取订单号
     *
     * @param chargeRequest 数据
     * @return 数据解析
     */
    public String getChargeOrderNo(PayRequest chargeRequest) {
        // Same GET_CHARGE endpoint as createYysCharge and weixinCharge; only the body differs,
        // built by buildNonCardOrder from the PayRequest alone.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildNonCardOrder(chargeRequest);
        Logger.log("非卡类获取订单号 Request_Jason：" + mJsonObject.toString());
        Logger.log("Request_Url：" + RequestType.GET_CHARGE.getSecureUrl());
        String rsp = HttpRequester.getInstance(appContext).request(RequestType.GET_CHARGE, true, mJsonObject.toString());
        // The raw response goes to JsonUtil.fromJson for AccountInfo and then ChargeResp, and is
        // returned unchanged, possibly null.
        JsonUtil.fromJson(AccountInfo.class, rsp);
        JsonUtil.fromJson(ChargeResp.class, rsp);
        return rsp;

    }

    /**
     * 获取订单号
     */
    public String getChargeOrderNoByAccount(PayRequest payRequest, ChargeRequest chargeRequest) {
        // Differs from getChargeOrderNo only in the body: buildAccountOrder adds the ChargeRequest
        // to the PayRequest.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildAccountOrder(payRequest, chargeRequest);
        Logger.log("非卡类获取订单号 Request_Jason：" + mJsonObject.toString());
        Logger.log("Request_Url：" + RequestType.GET_CHARGE.getSecureUrl());
        String rsp = HttpRequester.getInstance(appContext).request(RequestType.GET_CHARGE, true, mJsonObject.toString());
        // The raw response goes to JsonUtil.fromJson for AccountInfo and then ChargeResp, and is
        // returned unchanged, possibly null.
        JsonUtil.fromJson(AccountInfo.class, rsp);
        JsonUtil.fromJson(ChargeResp.class, rsp);
        return rsp;
    }

    /**
     * @param chargeResult chargeResult
     * @return 返回数据
     */
    public String returnChargeResult(PayRequest payRequest, ChargeResult chargeResult, SmsOrderResponse smsOrderResponse, OrderParams orderParams) {
        // Four inputs are merged into one body; the reply is checked with JsonUtil.validate for
        // AccountInfo, logged, and returned raw.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildReturnResult(payRequest, chargeResult, smsOrderResponse, orderParams);
        Logger.log("支付返回结果 Request_Jason：" + mJsonObject.toString());
        Logger.log("Request_Url：" + RequestType.RETURN_CHARGERESULT.getSecureUrl());
        String rsp = HttpRequester.getInstance(appContext).request(RequestType.RETURN_CHARGERESULT, true,
                mJsonObject.toString());
        JsonUtil.validate(AccountInfo.class, rsp);
        Logger.log("rsp：" + rsp);
        return rsp;

    }

    /**
     * 获取SMS通道信息
     */
    public String getSmsChannelInfo(PayRequest chargeRequest, SmsChargeRequest smsChannel) {
        // The SMS channel reply is returned raw with no null test, logging or parsing, so the
        // caller decodes it.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildSmsChannel(chargeRequest, smsChannel);
        Logger.log("获取SMS通道信息 " + " Request_Jason：" + mJsonObject.toString());
        Logger.log("Request_Url：" + RequestType.GET_SMS_CHANNELINFO.getSecureUrl());
        String rsp = HttpRequester.getInstance(appContext).request(RequestType.GET_SMS_CHANNELINFO, true, mJsonObject.toString());
        return rsp;
    }

    /**
     * SMS渠道时，第二次获取订单号
     */
    public String getChargeOrderNoBySms(PayRequest chargeRequest, SmsOrderResponse smsChannelResponse) {
        // Also goes to GET_CHARGE, with a body built from the PayRequest plus the SmsOrderResponse
        // the caller passes in.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildOrderNo(chargeRequest, smsChannelResponse);
        Logger.log("非卡类获取订单号 Request_Jason：" + mJsonObject.toString());
        Logger.log("Request_Url：" + RequestType.GET_CHARGE.getSecureUrl());
        String rsp = HttpRequester.getInstance(appContext).request(RequestType.GET_CHARGE, true,
                mJsonObject.toString());
        // Only the AccountInfo check runs here; the raw string is returned whatever it holds, null
        // included.
        JsonUtil.validate(AccountInfo.class, rsp);
        return rsp;

    }

    /**
     * 第三次获取指令
     */
    public String getThirdCommand(PayRequest chargeRequest, SmsOrderResponse smsChannelResponse, OrderRequest copyCommandRequest) {
        // Combines the PayRequest, the SmsOrderResponse and the OrderRequest into one body for
        // GET_THIRD_COMMAND and returns the raw reply.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildThirdCommand(chargeRequest, smsChannelResponse, copyCommandRequest);
        Logger.log("第三次获取指令 Request_Jason：" + mJsonObject.toString());
        Logger.log("Request_Url：" + RequestType.GET_THIRD_COMMAND.getSecureUrl());
        String rsp = HttpRequester.getInstance(appContext).request(RequestType.GET_THIRD_COMMAND, true,
                mJsonObject.toString());
        return rsp;
    }

    /**
     * 按行读取指定地址返回的文本内容
     */
    public List downloadLines(String url) {
        // Used only to build the status message for the log.
        String tag = null;
        // A null or empty url returns null before any client is made. Null is also the result for
        // a missing client, a status other than 200 and an I/O error, so a caller cannot tell
        // these apart; an empty list means a 200 reply with no lines.
        if (url == null || url.length() == 0) {
            return null;
        }

        List lines = new ArrayList();

        // Uses NetworkUtil's Apache HttpClient directly, so no RequestType, JSON body or flag is
        // involved.
        HttpClient httpclient = NetworkUtil.getHttpClient(appContext);
        if (httpclient == null) {
            return null;
        }

        HttpGet httpget = new HttpGet(url);
        HttpResponse response = null;

        try {
            // execute blocks until the server answers, so this method has to run off Android's
            // main thread.
            response = httpclient.execute(httpget);
            int status = response.getStatusLine().getStatusCode();

            tag = "status == " + status;
            Logger.log(tag);
            // Only exactly 200 is read; for example a 204 or 404 returns null even though 204 has
            // no body to read.
            if (status == 200) {
                // InputStreamReader without a charset uses the platform default, which is UTF-8 on
                // Android.
                BufferedReader r = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                while (true) {
                    // readLine drops the line terminator and returns null at the end. The log runs
                    // before the null test, so a body of "a\nb" gives the list [a, b] and three
                    // log lines, the last showing null.
                    String str = r.readLine();
                    Logger.log("----lx----" + str);
                    if (str == null) {
                        break;
                    }
                    lines.add(str);
                }
                // Closing the reader also closes the entity stream under it.
                r.close();
            } else {
                return null;
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException and is handled identically: the
            // message is logged and null returned.
            Logger.log(e.getMessage());
            return null;
        } catch (IOException e) {
            Logger.log(e.getMessage());
            return null;
        }

        // A raw List whose elements are the body's lines as Strings, in order.
        return lines;
    }

    /**
     * 获取默认账号密码
     */
    public GenerateAccountResult getGeneratedAccount() {
        // The builder takes no input; the generated account comes back parsed as
        // GenerateAccountResult.
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildGeneratedAccount();
        Logger.log("doGeneratedAccount() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doGeneratedAccount() - Request_Url",
                RequestType.GET_GENERATED_ACCOUNT.getUrl());
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.GET_GENERATED_ACCOUNT, false,
                        mJsonObject.toString());
        if (responseJasonString == null) {
            return null;
        }
        Logger.log("doGeneratedAccount() - Response_Jason_String",
                responseJasonString);
        return JsonUtil.fromJson(GenerateAccountResult.class,
                responseJasonString);
    }

    /**
     * 修改密码
     */
    public UserRegEnvelope modifyPassword(String userName,
                                          String oldPassword, String newPassword, String verifyCode,
                                          int updateType) {
        // 数据请求
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildModifyPassword(userName, oldPassword, newPassword,
                        verifyCode, updateType);
        // oldPassword, verifyCode and updateType are all forwarded, so which of them the server
        // needs depends on updateType; the reply is a UserRegEnvelope.
        Logger.log("doModifyPassword() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doModifyPassword() - Request_Url",
                RequestType.MODIFY_PASSWORD.getUrl());

        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.MODIFY_PASSWORD, false, mJsonObject.toString());
        if (responseJasonString == null) {
            return null;
        }
        Logger.log("doModifyPassword() - Response_Jason_String",
                responseJasonString);
        return JsonUtil.fromJson(UserRegEnvelope.class,
                responseJasonString);
    }

    /**
     * 微信充值时，请求运营商通道信息
     */
    public WeixinPayInfo weixinCharge(PayRequest payRequest) {

        // Same GET_CHARGE endpoint as createYysCharge, but the body comes from buildWeixinCharge
        // using only the PayRequest.
        JSONObject mJsonObject = PayParamBuilder.getInstance(appContext).buildWeixinCharge(payRequest);
        Logger.log("doWeixinCharge() Request Jason -"
                + mJsonObject.toString());
        Logger.log("doWeixinCharge() Request_Url - "
                + RequestType.GET_CHARGE.getSecureUrl());

        String rsp = HttpRequester.getInstance(appContext).request(
                RequestType.GET_CHARGE, true, mJsonObject.toString());
        // The raw reply goes to JsonUtil.fromJson for AccountInfo and ChargeResp before the empty
        // test, and neither result is kept.
        JsonUtil.fromJson(AccountInfo.class, rsp);
        JsonUtil.fromJson(ChargeResp.class, rsp);

        // Null and empty replies both give null, as in createYysCharge.
        if ((rsp == null) || ("".equals(rsp))) {
            return null;
        }

        Logger.log("doWeixinCharge() Response Jason -" + rsp);
        try {
            JSONObject p = new JSONObject(rsp);
            WeixinPayInfo charge = new WeixinPayInfo();
            charge.parseJson(p);
            // After parsing, paymentId is set to this app's package name, replacing whatever
            // parseJson stored there.
            charge.paymentId = appContext.getPackageName();

            return charge;
        } catch (JSONException e1) {
            // A reply that is not a JSON object prints the stack trace and leads to the null
            // return below.
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 记录玩家信息
     */
    public BaseResult recordUserRole(PayRequest payRequest) {

        // Role data is built by LoginParamBuilder from a PayRequest and, unlike the other login
        // calls, sent with the flag set to true.
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext).buildRecordUserRole(payRequest);

        Logger.log("doRecordUserRole() - Request_Jason",
                mJsonObject.toString());

        String responseJasonString = HttpRequester
                .getInstance(appContext).request(
                        RequestType.RECORD_USERROLE, true,
                        mJsonObject.toString());

        if (responseJasonString == null) {
            return null;
        } else {
            Logger.log("doRecordUserRole() - Response_Jason_String",
                    responseJasonString);
            return JsonUtil.fromJson(BaseResult.class, responseJasonString);
        }
    }

    /**
     * 一键成游戏
     */
    public OneKeyGameResult oneKeyGame() {

        // No input is taken; the one-key game reply is parsed as OneKeyGameResult after the usual
        // null test.
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildOneKeyGame();
        Logger.log("doOneKeyGame() - Request_Jason",
                mJsonObject.toString());
        Logger.log("doOneKeyGame() - Request_Url",
                RequestType.ONE_KEY_GAME.getUrl());
        String responseJasonString = HttpRequester
                .getInstance(appContext)
                .request(RequestType.ONE_KEY_GAME, false, mJsonObject.toString());

        if (responseJasonString == null) {
            return null;
        }

        Logger.log("doOneKeyGame() - Response_Jason_String",
                responseJasonString);

        return JsonUtil.fromJson(OneKeyGameResult.class, responseJasonString);

    }

    /**
     * 获取验证码
     */
    public LoginVerifyCodeResult getAccountVerifyCode() {
        // Neither the body nor the reply is logged here; only a null reply is special-cased.
        JSONObject jsonObject = LoginParamBuilder.getInstance(appContext).buildAccountVerifyCode();
        RequestType.GET_ACCOUNT_VERIFY_CODE.getUrl();

        String responseJasonString = HttpRequester.getInstance(appContext)
                .request(RequestType.GET_ACCOUNT_VERIFY_CODE, false, jsonObject.toString());

        if (responseJasonString == null) {
            return null;
        }

        return JsonUtil.fromJson(LoginVerifyCodeResult.class, responseJasonString);
    }


    /**
     * 点击注册按钮打点接口
     */
    public BaseResult clickRegBtn() {
        // Sends the register-button click to REGBTN_ACTION; the reply is parsed as a plain
        // BaseResult.
        JSONObject mJsonObject = LoginParamBuilder.getInstance(appContext)
                .buildClickRegBtn();
        Logger.log("doClickRegBtnAction() - Request_Jason", mJsonObject.toString());

        String responseJasonString = HttpRequester.getInstance(appContext)
                .request(RequestType.REGBTN_ACTION, false, mJsonObject.toString());

        if (responseJasonString == null) {
            return null;
        }

        Logger.log("doClickRegBtnAction() - Response_Jason_String",
                responseJasonString);

        return JsonUtil.fromJson(BaseResult.class, responseJasonString);
    }


}
