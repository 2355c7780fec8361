/*
 * Implementers read their own block in parseJson and build it in buildJson.
 */
package com.abc.sdk.common.entity;

import org.json.JSONObject;

/**
 * 与服务器交换的 JSON 数据块；块名为 getShortName()
 */
public interface JsonEntity {
	String getShortName();

	JSONObject buildJson();

	void parseJson(JSONObject json);
}
