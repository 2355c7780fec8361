/*
 * Turns server JSON text into JsonEntity objects. Each method creates the class through its no-arg
 * constructor and lets parseJson fill it from one of three sources: the whole object, one named
 * child, or each element of an array. Any failure on the way yields null instead of an exception.
 */
package com.abc.sdk.common.util;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;

/**
 * 解析服务器 JSON。结果类（fromJson 等）读整个应答、自取所需块；数据块类（fromJsonEntity）只读以
 * getShortName() 命名的子对象。解析失败返回 null。
 */
public class JsonUtil {

	public static <T> T fromJson(Class<T> clazz, String text) {
		try {
			// newInstance needs an accessible no-arg constructor, and a class that is not a
			// JsonEntity fails the cast below; both end in the catch and return null.
			T t = clazz.newInstance();
			((JsonEntity) t).parseJson(new JSONObject(text));
			return t;
		} catch (Exception e) {
			return null;
		}
	}

	/** 解析应答中的数据（如账号信息）并保存；返回解析结果 */
	public static <T> T validate(Class<T> clazz, String text) {
		// Returns fromJson's result unchanged; nothing is stored by this method itself.
		return fromJson(clazz, text);
	}

	public static <T> T fromJsonEntity(Class<T> clazz, String text) {
		try {
			T t = clazz.newInstance();
			// For a short name "X" and text {"X":{...}}, only the inner object reaches parseJson;
			// a missing or non-object child gives null.
			JSONObject block = new JSONObject(text).optJSONObject(((JsonEntity) t).getShortName());
			if (block == null) {
				return null;
			}
			((JsonEntity) t).parseJson(block);
			return t;
		} catch (Exception e) {
			return null;
		}
	}

	/** 解析 JSON 数组文本，每个元素是一个数据块 */
	@SuppressWarnings("unchecked")
	public static <T> T[] parseArray(Class<T> clazz, String text) {
		try {
			JSONArray array = new JSONArray(text);
			// Array.newInstance creates a real T[] of the element class, since a generic array
			// cannot be made directly; text "[]" gives a zero-length array, not null.
			T[] items = (T[]) Array.newInstance(clazz, array.length());
			for (int i = 0; i < array.length(); i++) {
				// A single element that is not an object, or that fails to parse, makes the whole
				// result null.
				items[i] = clazz.newInstance();
				((JsonEntity) items[i]).parseJson(array.getJSONObject(i));
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}
}
