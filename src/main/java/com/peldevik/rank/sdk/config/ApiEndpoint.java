/*
 * Maps each server operation to a relative path and builds its full URL by appending that path to
 * ApiConfig.API_BASE_URL.
 */
package com.peldevik.rank.sdk.config;

/**
 * Description：所有的请求URL接口
 */

public enum ApiEndpoint {

	QUERY_RANK_LIST("rank/queryRankList"),
	
	SAVE_RANK_DATA("rank/saveRankData"),
	QUERY_ACHIVE_MENT("achive/queryAchiveMent"),
	ADD_ACHIVE_MENT("achive/addAchiveMent"),
	SAVA_SCHEDULT("schedule/saveCloudSchedule"),
	GET_SCHEDULT("schedule/getCloudSchedule"),
	
	GET_GIFT_COMMENT("gift/getGameComment"),
	EXCHANGE_GAME_GIFT("gift/exchangeGameGift"),
	
	GET_BULLETIN("bulletin/view"),
	
	GET_PUSH("pusher/list");
	
	private String path;
	
	ApiEndpoint(String path) {
		this.path = path;
	}
	
	public String getUrl() {
		return ApiConfig.API_BASE_URL + path;
	}
}
