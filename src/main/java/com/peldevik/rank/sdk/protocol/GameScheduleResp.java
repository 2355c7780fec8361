/*
 * Carries cloud save data both ways: fromJson reads "a" from the "GetGameSchedule" sub-object,
 * while toJson writes scheduleData under "a" in a flat object.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class GameScheduleResp implements ProtocolMessage {
	private final String KEY_SCHEDULE_DATA = "a";
	
	private final String requestName = "GetGameSchedule";
	
	private String scheduleData;
	
	public String getScheduleData() {
		return scheduleData;
	}
	
	public void setScheduleData(String scheduleData) {
		this.scheduleData = scheduleData;
	}
	
	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		// Output from toJson is not nested, so it must be wrapped before it can be read back:
		// {"GetGameSchedule":{"a":"x"}} yields "x".
		JSONObject jsonObj = (JSONObject) json.opt(getName());
		
		if (jsonObj != null) {
			scheduleData = jsonObj.optString(KEY_SCHEDULE_DATA, "");
		}
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(KEY_SCHEDULE_DATA, scheduleData);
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

}
