/*
 * Fetches the game-card config for platform DEFAULT_MODE and stores it in PayConfig only on a
 * complete 200 reply.
 */
package com.example.tianhongpaysdk;

import com.sylaza.common.PayConfig;
import com.sylaza.common.WebBasePay;

public class Function {
	private static final String GAME_INFO_URL = "https://pay.example/GetGameInfo_Android.aspx?platid=";

	/**
	 * 读取游戏卡信息: the server answers "code#message#game-card JSON"; on 200 the reply becomes
	 * PayConfig's local config.
	 */
	public static boolean read_Game_info() {
		String[] config = WebBasePay.doGet(GAME_INFO_URL + PayConfig.DEFAULT_MODE).split("#", 3);
		// The limit of 3 keeps any '#' inside the JSON. A reply like "200#ok" splits into 2 parts,
		// returns false and leaves the earlier config in place.
		if (!config[0].equals("200") || config.length < 3) {
			return false;
		}
		PayConfig.setLocalConfig(config);
		return true;
	}
}
