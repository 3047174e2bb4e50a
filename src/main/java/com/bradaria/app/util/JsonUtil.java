/*
 * Wraps one shared Gson instance for reading JSON into a class and writing objects back out.
 */
package com.bradaria.app.util;

import com.google.gson.Gson;

/**
 * JSON与对象互转，字段名即JSON的键
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 解析失败（包括null和空串）时返回null
	 */
	public static <T> T objectFromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			LogYiHao.e("json解析失败: " + json);
			return null;
		}
	}

	public static String jsonFromObject(Object obj) {
		return gson.toJson(obj);
	}
}
