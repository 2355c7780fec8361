/*
 * Builds the gift-exchange request body: game ID under "a", gift ID under "b" and quantity under
 * "e", to sit under the key exchangeGameGiftReq.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGiftReq implements ProtocolMessage {

	public static final String KEY_GAME_ID = "a";
	public static final String KEY_GIFT_ID = "b";
	public static final String KEY_QUANTITY = "e";
	
	private final String requestName = "exchangeGameGiftReq";
	
	private String gameId;
	private String giftId;
	private int quantity;
	
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// A null gameId or giftId removes the key instead of writing JSON null, so unset IDs
			// are simply absent.
			json.put(KEY_GAME_ID, gameId);
			json.put(KEY_GIFT_ID, giftId);
			// quantity is 0 if setQuantity was never called.
			json.put(KEY_QUANTITY, quantity);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public String getName() {
		return requestName;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

}
