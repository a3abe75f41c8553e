/*
 * Holds one activity recommended after a successful sign-up: goods id, shop id, name, image and
 * price, all strings. parseJson copies each value from the JSON key of the same name through
 * CommonUtil.getProString and overwrites all five fields on every call. The setters let callers
 * build or adjust an entry by hand.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名成功后推荐的活动
 */
public class SuccessModel {

	private String goods_id;
	private String shop_id;
	private String goods_name;
	private String default_image;
	private String price;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setGoods_id(CommonUtil.getProString(jsonObject, "goods_id"));
		setShop_id(CommonUtil.getProString(jsonObject, "shop_id"));
		setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
		setDefault_image(CommonUtil.getProString(jsonObject, "default_image"));
		// The price is stored as the text it arrives in, so formatting or arithmetic is left to
		// whoever displays it.
		setPrice(CommonUtil.getProString(jsonObject, "price"));
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getDefault_image() {
		return default_image;
	}

	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
