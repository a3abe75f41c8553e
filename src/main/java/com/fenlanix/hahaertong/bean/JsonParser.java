/*
 * Contract for beans that fill their own fields from a JSONObject.
 */
package com.fenlanix.hahaertong.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json 所用接口
 * 
 */
public interface JsonParser {
	public abstract void parseJson(JSONObject jsobj) throws JSONException;
}
