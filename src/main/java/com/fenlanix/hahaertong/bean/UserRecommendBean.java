/*
 * One scrolling recommendation entry: a user name, a goods name and a goods id, copied by
 * parseJson from the keys of the same names.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页用户推荐滚动
 */
public class UserRecommendBean {

	private String user_name;
	private String goods_name;
	private String goods_id;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setUser_name(CommonUtil.getProString(jsonObject, "user_name"));
		setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
		// goods_id is kept as a string and is the only identifier in the entry.
		setGoods_id(CommonUtil.getProString(jsonObject, "goods_id"));
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
}
