/*
 * Client for the ranking service. Each public call fills one or more protocol messages, turns them
 * through buildSignedBody into a signed, URL-encoded body and sends it with HttpDispatcher to an
 * ApiEndpoint URL. A response counts as successful only when it is non-null with code 1; otherwise
 * the boolean methods return false and the string methods return an empty string. One shared
 * instance is kept, and every call uses the static appContext. That context supplies the package
 * name sent as an identifier and the signing secret read from manifest meta-data.
 */
package com.peldevik.rank.sdk.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.peldevik.rank.sdk.config.ApiEndpoint;
import com.peldevik.rank.sdk.protocol.AchiveListRsp;
import com.peldevik.rank.sdk.protocol.AchiveReq;
import com.peldevik.rank.sdk.protocol.BaseResponse;
import com.peldevik.rank.sdk.protocol.BulletinRsp;
import com.peldevik.rank.sdk.protocol.ExchangeGiftReq;
import com.peldevik.rank.sdk.protocol.ExchangeGiftRsp;
import com.peldevik.rank.sdk.protocol.GameCommentReq;
import com.peldevik.rank.sdk.protocol.GameScheduleResp;
import com.peldevik.rank.sdk.protocol.GameScheduleRsp;
import com.peldevik.rank.sdk.protocol.GiftCommentRsp;
import com.peldevik.rank.sdk.protocol.ProtocolMessage;
import com.peldevik.rank.sdk.protocol.PusherRsp;
import com.peldevik.rank.sdk.protocol.RankRsp;
import com.peldevik.rank.sdk.protocol.RankReq;
import com.peldevik.rank.sdk.protocol.RequestDataReq;
import com.peldevik.rank.sdk.protocol.UserInfoReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RankApi {

    private static RankApi instance = null;
    /**
     * Static and assigned in the constructor, so it holds the application context from the call
     * that created the current instance.
     */
    public static Context appContext = null;

    private RankApi(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Creates the instance on first use, or again if appContext is null. Every other call ignores
     * the passed context and returns the existing instance.
     */
    public static synchronized RankApi getInstance(Context context) {
        if (instance == null || appContext == null) {
            instance = new RankApi(context);
        }
        return instance;
    }

    /**
     * 查询排名列表
     */
    public RankRsp queryRankList(String userId, int appId, String nickName) {
        // The user id and app id are sent as given, the nickName argument goes into the avatar
        // field, and the nickname field carries this app's package name.
        UserInfoReq userInfoReq = new UserInfoReq();
        userInfoReq.setAppId(appId);
        userInfoReq.setUserId(userId);
        userInfoReq.setAvatar(nickName);
        userInfoReq.setNickname(appContext.getPackageName());

        String params = buildSignedBody(userInfoReq);
        // The dispatcher's result is returned without checking its code, so callers must inspect
        // the response themselves.
        return HttpDispatcher.getInstance(appContext).request(RankRsp.class, ApiEndpoint.QUERY_RANK_LIST.getUrl(), params);
    }

    /**
     * 保存排行榜数据
     */
    public boolean saveRankData(String userId, int appId, String nickName, int rankType, int rankValue, String rankDesc) {
        UserInfoReq userInfoReq = new UserInfoReq();
        userInfoReq.setAppId(appId);
        userInfoReq.setUserId(userId);
        userInfoReq.setAvatar(nickName);
        userInfoReq.setNickname(appContext.getPackageName());

        RankReq rankReq = new RankReq();
        rankReq.setRankType(rankType);
        rankReq.setRankValue(rankValue);
        rankReq.setRankDesc(rankDesc);

        // Both messages go into one JSON object keyed by their names, so they are signed and sent
        // together in a single request.
        String params = buildSignedBody(userInfoReq, rankReq);
        BaseResponse baseResponse = HttpDispatcher.getInstance(appContext).request(BaseResponse.class, ApiEndpoint.SAVE_RANK_DATA.getUrl(), params);
        // True only for a non-null response whose code is 1; any other code, or no response, gives
        // false.
        return baseResponse != null && baseResponse.getCode() == 1;
    }

    /**
     * 保存日程数据
     */
    public boolean saveSchedule(String userId, int appId, String nickName, String content) {
        UserInfoReq userInfoReq = new UserInfoReq();
        userInfoReq.setAppId(appId);
        userInfoReq.setUserId(userId);
        userInfoReq.setAvatar(nickName);
        userInfoReq.setNickname(appContext.getPackageName());

        GameScheduleResp gameScheduleResp = new GameScheduleResp();
        gameScheduleResp.setScheduleData(content);

        // The schedule text travels in a GameScheduleResp message alongside the user info.
        String params = buildSignedBody(userInfoReq, gameScheduleResp);
        BaseResponse baseResponse = HttpDispatcher.getInstance(appContext).request(BaseResponse.class, ApiEndpoint.SAVA_SCHEDULT.getUrl(), params);
        return baseResponse != null && baseResponse.getCode() == 1;
    }

    /**
     * 获取日程公告内容
     */
    public String getSchedule(String userId, int appId, String nickName) {
        UserInfoReq userInfoReq = new UserInfoReq();
        userInfoReq.setUserId(userId);
        userInfoReq.setAvatar(nickName);
        userInfoReq.setAppId(appId);
        userInfoReq.setNickname(appContext.getPackageName());

        String params = buildSignedBody(userInfoReq);
        GameScheduleRsp gameScheduleRsp = HttpDispatcher.getInstance(appContext).request(GameScheduleRsp.class, ApiEndpoint.GET_SCHEDULT.getUrl(), params);
        if (gameScheduleRsp != null && gameScheduleRsp.getCode() == 1) {
            return gameScheduleRsp.gameScheduleResp.getScheduleData();
        }
        // An empty string covers both a failed request and a non-1 code, so callers cannot tell
        // either apart from an empty schedule.
        return "";
    }

    /**
     * 兑换游戏礼包
     */
    public ExchangeGiftRsp exchangeGameGift(String giftId, int count) {
        ExchangeGiftReq exchangeGiftReq = new ExchangeGiftReq();
        // The game id sent is this app's package name, not a value the caller supplies.
        exchangeGiftReq.setGameId(appContext.getPackageName());
        exchangeGiftReq.setQuantity(count);
        exchangeGiftReq.setGiftId(giftId);

        String params = buildSignedBody(exchangeGiftReq);
        return HttpDispatcher.getInstance(appContext).request(ExchangeGiftRsp.class, ApiEndpoint.EXCHANGE_GAME_GIFT.getUrl(), params);
    }

    /**
     * 查询成就信息列表
     */
    public AchiveListRsp queryAchievement(String userId, int appId, String nickName) {
        UserInfoReq userInfoReq = new UserInfoReq();
        userInfoReq.setAppId(appId);
        userInfoReq.setUserId(userId);
        userInfoReq.setAvatar(nickName);
        userInfoReq.setNickname(appContext.getPackageName());

        String params = buildSignedBody(userInfoReq);
        return HttpDispatcher.getInstance(appContext).request(AchiveListRsp.class, ApiEndpoint.QUERY_ACHIVE_MENT.getUrl(), params);
    }

    /**
     * 增加用户成就次数
     */
    public boolean addAchievement(String userId, int appId, String nickName, int achiveId, int achiveValue) {
        UserInfoReq userInfoReq = new UserInfoReq();
        userInfoReq.setAppId(appId);
        userInfoReq.setUserId(userId);
        userInfoReq.setAvatar(nickName);
        userInfoReq.setNickname(appContext.getPackageName());

        AchiveReq achiveReq = new AchiveReq();
        achiveReq.setAchiveId(achiveId);
        achiveReq.setProgress(achiveValue);

        String params = buildSignedBody(userInfoReq, achiveReq);
        BaseResponse baseResponse = HttpDispatcher.getInstance(appContext).request(BaseResponse.class, ApiEndpoint.ADD_ACHIVE_MENT.getUrl(), params);
        return baseResponse != null && baseResponse.getCode() == 1;
    }

    /**
     * 获取推送通知列表
     */
    public void fetchPush() {
        RequestDataReq requestDataReq = new RequestDataReq();
        requestDataReq.setData(appContext.getPackageName());

        String params = buildSignedBody(requestDataReq);
        PusherRsp pusherRsp = HttpDispatcher.getInstance(appContext).request(PusherRsp.class, ApiEndpoint.GET_PUSH.getUrl(), params);
        if (pusherRsp != null && pusherRsp.getCode() == 1) {
            // Only a successful response reaches PushScheduler; on failure nothing is scheduled
            // and no error is reported.
            PushScheduler.schedulePush(appContext, pusherRsp.pushers);
        }
    }

    /**
     * 获取公告
     */
    public String getBulletin() {
        RequestDataReq requestDataReq = new RequestDataReq();
        requestDataReq.setData(appContext.getPackageName());

        String params = buildSignedBody(requestDataReq);
        BulletinRsp bulletinRsp = HttpDispatcher.getInstance(appContext).request(BulletinRsp.class, ApiEndpoint.GET_BULLETIN.getUrl(), params);
        if (bulletinRsp != null && bulletinRsp.getCode() == 1) {
            return bulletinRsp.bulletinResp.getData();
        }
        return "";
    }

    /**
     * 获取有礼评论
     */
    public String getGiftComment(int appInfoId) {
        GameCommentReq gameCommentReq = new GameCommentReq();
        gameCommentReq.setGameId(appContext.getPackageName());

        String params = buildSignedBody(gameCommentReq);
        GiftCommentRsp giftCommentRsp = HttpDispatcher.getInstance(appContext).request(GiftCommentRsp.class, ApiEndpoint.GET_GIFT_COMMENT.getUrl(), params);
        if (giftCommentRsp != null && giftCommentRsp.getCode() == 1) {
            return giftCommentRsp.giftCommentResp.getData();
        }
        return "";
    }

    //构建查询字符串（值按 charset 做 URL 编码）
    public String buildQueryString(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Set<String> keys = params.keySet();
        boolean hasParam = false;

        for (String key : keys) {
            String value = params.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            if (hasParam) {
                query.append("&");
            } else {
                hasParam = true;
            }
            query.append(key).append("=").append(URLEncoder.encode(value, charset));
        }
        return query.toString();
    }

    //请求签名
    public String buildSignedBody(ProtocolMessage... messages) {
        try {
            JSONObject data = new JSONObject();
            if (messages != null && messages.length > 0) {
                for (int i = 0; i < messages.length; i++) {
                    ProtocolMessage protocolMessage = messages[i];
                    if (protocolMessage != null) {
                        // Each non-null message is stored under its getName key, so two messages
                        // with the same name keep only the later one.
                        data.put(protocolMessage.getName(), protocolMessage.toJson());
                    }
                }
            }
            //获取签名所需的密钥
            String secret = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("Rank_AppSecret");
            // The digest covers the literal prefix data=, the JSON text and the secret appended
            // directly, e.g. {"a":1} with secret S hashes data={"a":1}S. The receiver must rebuild
            // this exact string, so the JSON sent must be the same JSON that was signed.
            String content = "data=" + data.toString() + secret;
            String sign = Md5Util.md5(content);
            // Lowercased so the hex digest always has one case, whatever case Md5Util returns.
            String signStr = sign.toLowerCase();
            //构建查询字符串数据（请求参数）
            Map<String, String> queryStringParams = new HashMap<String, String>();
            queryStringParams.put("data", data.toString());
            queryStringParams.put("packageName", appContext.getPackageName());
            queryStringParams.put("sign", signStr);
            return buildQueryString(queryStringParams, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
