/*
 * Collects one request's command number and typed parameters in a single Bundle, which callers
 * then read either as that Bundle or as a JSON string.
 */
package com.bradaria.app.net;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次请求的命令号和参数。参数按类型存入Bundle，上传时逐个写成表单字段，普通请求时整体写成JSON
 */
public class HttpParameters {

	private final int cmd;

	/**
	 * Keys are unique across all types. For example, add("a", 1) followed by add("a", "x") leaves
	 * only "x", and size counts distinct keys.
	 */
	private final Bundle params = new Bundle();

	public HttpParameters(int cmd) {
		this.cmd = cmd;
	}

	public void add(String key, String value) {
		params.putString(key, value);
	}

	public void add(String key, int value) {
		params.putInt(key, value);
	}

	public void add(String key, long value) {
		params.putLong(key, value);
	}

	public void add(String key, float value) {
		params.putFloat(key, value);
	}

	public void add(String key, double value) {
		params.putDouble(key, value);
	}

	public int getCmd() {
		return cmd;
	}

	public Bundle getBundleParams() {
		// Returns the live Bundle rather than a copy, so changes made through it show up in
		// getJsonStr and size.
		return params;
	}

	public int size() {
		return params.size();
	}

	/**
	 * 全部参数组成的JSON对象，值为null的参数不写入
	 */
	public String getJsonStr() {
		JSONObject json = new JSONObject();
		try {
			for (String key : params.keySet()) {
				// Values keep their Bundle type, so an int becomes a JSON number. A NaN or
				// infinite double makes put throw, which stops the loop and returns only the keys
				// added before it.
				json.put(key, params.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
