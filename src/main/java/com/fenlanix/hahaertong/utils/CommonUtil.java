package com.fenlanix.hahaertong.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenlanix.hahaertong.bean.JsonParser;

/**
 * 公共工具
 */
public class CommonUtil {

	/** 取字符串,没有或为null时返回null */
	public static String getProString(JSONObject json, String key) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	public static int getProInt(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return 0;
		}
		return json.optInt(key);
	}

	public static double getProDouble(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return 0;
		}
		return json.optDouble(key, 0);
	}

	public static boolean getProBoolean(JSONObject json, String key) {
		String value = getProString(json, key);
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	public static List parseJsonList(JSONArray array, JsonParserCreator creator) throws JSONException {
		List<JsonParser> list = new ArrayList<JsonParser>();
		for (int i = 0; i < array.length(); i++) {
			JsonParser parser = creator.create();
			parser.parseJson(array.getJSONObject(i));
			list.add(parser);
		}
		return list;
	}
}
