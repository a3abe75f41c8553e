/*
 * Carries one home-page entry made of image, type, item and content strings, each copied by
 * parseJson from the JSON key of the same name.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页儿童优选
 */
public class GoodsGoodsBean {

	private String default_img;
	private String type;
	private String item;
	private String content;

	/**
	 * Keys match the field names exactly, and all four values stay strings, so type and item are
	 * never converted to numbers here.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setDefault_img(CommonUtil.getProString(jsonObject, "default_img"));
		setType(CommonUtil.getProString(jsonObject, "type"));
		setItem(CommonUtil.getProString(jsonObject, "item"));
		setContent(CommonUtil.getProString(jsonObject, "content"));
	}

	public String getDefault_img() {
		return default_img;
	}

	public void setDefault_img(String default_img) {
		this.default_img = default_img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
