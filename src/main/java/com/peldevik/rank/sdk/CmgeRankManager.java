/*
 * Static entry point to the ranking features: each method either opens a screen (RatingDialog,
 * GiftDialog, RankActivity) or forwards to RankApi.getInstance(c) and returns its result
 * unchanged. The save and query calls return whatever RankApi returns, so how long they block and
 * which thread they need are decided in RankApi. The screen-opening calls share RankActivity.start
 * and differ mainly in the trailing mode number.
 */
package com.peldevik.rank.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldevik.rank.activity.GiftDialog;
import com.peldevik.rank.activity.RankActivity;
import com.peldevik.rank.activity.RatingDialog;
import com.peldevik.rank.sdk.client.RankApi;

/**
 * Description：
 * 1. query rank,achive,schedual,gift,bulletin
 * 2. add rank data,achive information
 */
public class CmgeRankManager {
	
	private static CmgeRankManager instance;
	
	/**
	 * Creates the single instance on first use; synchronized so two threads calling at once cannot
	 * each build one.
	 */
	public static synchronized CmgeRankManager getInstance() {
		if(instance == null) {
			instance = new CmgeRankManager();
		}
		return instance;
	}
	
	public static void getPusher(Context c){
		// Only starts the push fetch; nothing comes back to the caller from here.
		RankApi.getInstance(c).fetchPush();
		
	}
	/**
	 * open rate dialog
	 */
	public static void rate(Activity c) {
		RatingDialog d = new RatingDialog(c);
		d.show();
	}
	
	/**
	 * query and exchange gifts
	 * @param c
	 * @param gameId
	 * @param listener
	 */
	public static void giftExchange(Activity c, int gameId, ResultListener listener) {
		GiftDialog d = new GiftDialog(c, gameId, listener);
		// The dialog is not shown here; queryGift drives it, and the listener is handed to the
		// dialog rather than called in this method.
		d.queryGift();
	}
	
	/**
	    * 排行榜
	    * @param c 调用 该方法的context
	    * @param appid app id
	    * @param thirdUserId	玩家唯一的id
	    * 
	    *  */
	public static void QueryRankList(Context c,String appid,int ranktype,String thirdUserId){
		// Mode 0; QueryAchiveList passes 1 and openBulletin 2 to the same entry point.
		RankActivity.start(c, ranktype,appid,thirdUserId, 0);
	}
	
	/**
	 * 成就列表
	 * @param c 调用 该方法的context
	 * @param appid app id
	 * @param thirdUserId	玩家唯一的id
	 * 
	 *  */
	public static void QueryAchiveList(Context c,String appid,int ranktype,String thirdUserId){
		RankActivity.start(c, ranktype,appid,thirdUserId, 1);
	}
	
	 /**
    * 公告界面
    * @param c 调用 该方法的context
    * @param appid app id
    * 
    *  */
	public static void openBulletin(Context c,int appid){
		// Mode 2 with no user, so both string arguments are empty.
		RankActivity.start(c, appid,"","", 2);
		
	}
	
	
	/**
	 * 存储云存档
	 * @param c	 调用 该方法的context
	 * @param thirdUserId	玩家唯一的id
	 * @param appid app id
	 * @param gameid	游戏ID
	 * @param gameData	游戏数据
	 * @return
	 */
	public static boolean SavaGameSchedule(Context c,String thirdUserId,int appid,String gameid,String gameData){
		// gameData is passed through untouched, so its encoding is the caller's choice; the
		// boolean is RankApi's.
		return RankApi.getInstance(c).saveSchedule( thirdUserId, appid, gameid, gameData);
		
	}
	
	/**
	 * 获取云存档
	 * @param c 调用 该方法的context
	 * @param thirdUserId	玩家唯一的id
	 * @param appid app id
	 * @param gameid 	游戏ID
	 * @return 游戏数据
	 */
	public static String GetGameSchedule(Context c,String thirdUserId,int appid,String gameid){
		return  RankApi.getInstance(c).getSchedule( thirdUserId, appid, gameid);
		
	}
	
	/**
	 * 保存成就
	 * @param c
	 * @param thirdUserId	玩家唯一的id
	 * @param appid app id
	 * @param nickname	用户昵称
	 * @param achievementId 
	 * @param schedule
	 * @return
	 */
	
	public static boolean AddAchievement(Context c,String thirdUserId,int appid,String nickname,int achievementId,int schedule){
		// achievementId and schedule are both ints, so swapping them still compiles; keep this
		// order in step with addAchievement.
		return  RankApi.getInstance(c).addAchievement( thirdUserId, appid, nickname,achievementId, schedule);
	}
	
	
	/**
	 * 排行榜
	 * @param c
	 * @param thirdUserId	玩家唯一的id
	 * @param appid
	 * @param nickname	用户昵称
	 * @param rankType	
	 * @param dataValue
	 * @param ranking
	 * @return
	 */
	
	public  static boolean AddRankData(Context c,String thirdUserId,int appid,String nickname,int rankType,int dataValue,String ranking){
		return RankApi.getInstance(c).saveRankData(thirdUserId, appid, nickname, rankType, dataValue, ranking);
	}
}
