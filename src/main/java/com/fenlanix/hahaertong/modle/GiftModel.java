/*
 * Holds one gift entry with status, name, content and color as strings. parseJson fills it from a
 * JSON object, and NearbyYuYueModel and NearbysXiangQingModel call it for each element of their
 * gift arrays.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品
 */
public class GiftModel implements Serializable {

	/**
	 * Being Serializable lets the gift lists inside the serializable store detail model be
	 * serialized too.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private String gift_name;
	private String gift_content;
	private String color;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setStatus(CommonUtil.getProString(jsonObject, "status"));
		setGift_name(CommonUtil.getProString(jsonObject, "gift_name"));
		setGift_content(CommonUtil.getProString(jsonObject, "gift_content"));
		setColor(CommonUtil.getProString(jsonObject, "color"));
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_content() {
		return gift_content;
	}

	public void setGift_content(String gift_content) {
		this.gift_content = gift_content;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
