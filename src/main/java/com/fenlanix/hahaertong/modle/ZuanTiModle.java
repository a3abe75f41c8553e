/*
 * Parses one topic from JSON: five scalar fields plus an optional "data" array of activity
 * entries, each parsed by the nested Data.parseJson. Both classes are Serializable, so a whole
 * topic and its activities can go into an Intent or Bundle. The top-level parseJson always
 * overwrites the scalar fields. It changes the list only when "data" holds a non-empty array, so a
 * reused object keeps its earlier list when the new JSON has none.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */
public class ZuanTiModle implements Serializable {

	/**
	 * A fixed version id keeps serialized topics readable across builds as long as the fields of
	 * this class and of Data stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String content;
	private String mobile_img;
	/**
	 * Kept as raw text. If it is compared as a string, "10" sorts before "2", so numeric ordering
	 * needs the value parsed first.
	 */
	private String order;
	/**
	 * Null until a parse meets a non-empty "data" array; an empty or missing array never produces
	 * an empty list here.
	 */
	private ArrayList<Data> data;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setId(CommonUtil.getProString(jsonObject, "id"));
		setType(CommonUtil.getProString(jsonObject, "type"));
		setContent(CommonUtil.getProString(jsonObject, "content"));
		setMobile_img(CommonUtil.getProString(jsonObject, "mobile_img"));
		setOrder(CommonUtil.getProString(jsonObject, "order"));
		if (jsonObject.has("data")) {
			// The value is turned into text and parsed again. This accepts either a real array or
			// a string holding array text; any other value throws JSONException.
			JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
			// Both [] and [null] are skipped here, so setData is not called and the previous list,
			// or null, stays in place.
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<Data> list = new ArrayList<Data>();
				// getJSONObject throws on any element that is not an object, which aborts the
				// whole parse. setData runs only after the loop, so the field never holds a partly
				// filled list.
				for (int i = 0; i < jsonArray.length(); i++) {
					Data item = new Data();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setData(list);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMobile_img() {
		return mobile_img;
	}

	public void setMobile_img(String mobile_img) {
		this.mobile_img = mobile_img;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	/**
	 * 专题里的活动
	 */
	public static class Data implements Serializable {

		/**
		 * Data needs its own version id because it is serialized as part of the outer topic's
		 * list.
		 */
		private static final long serialVersionUID = 1L;
		private String goods_id;
		private String goods_name;
		private String goods_img;
		private String price;
		private String reservations;
		private String use_coupon;
		private String use_nums;

		/**
		 * All seven fields are overwritten on each call. Numbers such as the price, reservations
		 * and use_nums are kept as strings.
		 */
		public void parseJson(JSONObject jsonObject) throws JSONException {
			setGoods_id(CommonUtil.getProString(jsonObject, "goods_id"));
			setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
			setGoods_img(CommonUtil.getProString(jsonObject, "goods_img"));
			setPrice(CommonUtil.getProString(jsonObject, "price"));
			setReservations(CommonUtil.getProString(jsonObject, "reservations"));
			setUse_coupon(CommonUtil.getProString(jsonObject, "use_coupon"));
			setUse_nums(CommonUtil.getProString(jsonObject, "use_nums"));
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getGoods_img() {
			return goods_img;
		}

		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getReservations() {
			return reservations;
		}

		public void setReservations(String reservations) {
			this.reservations = reservations;
		}

		public String getUse_coupon() {
			return use_coupon;
		}

		public void setUse_coupon(String use_coupon) {
			this.use_coupon = use_coupon;
		}

		public String getUse_nums() {
			return use_nums;
		}

		public void setUse_nums(String use_nums) {
			this.use_nums = use_nums;
		}
	}
}
