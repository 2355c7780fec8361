package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

/**
 * Description：协议消息类
 */

public interface ProtocolMessage {

	/**
	 * 可以序列化自己的属性字段到 json中
	 * @return json
	 */
	abstract JSONObject toJson();

	/**
	 * 可以反序列化json中相应的值到自己的属性中
	 * @param json
	 */
	abstract void fromJson(JSONObject json);

	/**
	 * 获得自己json对象的名字
	 * @return json对象的嵌套名字
	 */
	abstract String getName();
	
}
