/*
 * Holds one push message: fromJson reads code, title, content and action from keys "a" to "d" of
 * the object it is given. Unlike the other responses, it does not look up a sub-object by getName,
 * so it expects a single push entry rather than a whole response.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class PusherResp implements ProtocolMessage {
	public static final String KEY_CODE = "a";
	public static final String KEY_TITLE = "b";
	public static final String KEY_CONTENT = "c";
	public static final String KEY_ACTION = "d";
	private int code;
	private String title;
	private String content;
	private String action;
	private final String responseName = "PusherRep";
	
	public int getCode() {
		return code;
	}
	
	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		try{
			if (json != null) {
				// getInt and getString throw on missing keys, unlike the opt calls used elsewhere;
				// getString also accepts non-string values by converting them.
				code = json.getInt(KEY_CODE);
				title = json.getString(KEY_TITLE);
				content = json.getString(KEY_CONTENT);
				action = json.getString(KEY_ACTION);
			}
		}catch(Exception e){
			// A push missing a key or with a non-numeric code is not taken half-filled.
			throw new IllegalArgumentException(e);
		}
		
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getName() {
		return responseName;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAction() {
		return action;
	}

}
