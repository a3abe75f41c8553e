/*
 * One ticket spec: parseJson copies spec_name, price and content into string fields, and the class
 * is Serializable.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 票务规格
 */
public class TicketsSpecBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 1L;
	private String specName;
	private String price;
	private String content;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setSpecName(CommonUtil.getProString(jsonObject, "spec_name"));
		// price is kept exactly as received, with no currency sign added and no number conversion.
		setPrice(CommonUtil.getProString(jsonObject, "price"));
		setContent(CommonUtil.getProString(jsonObject, "content"));
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
