/*
 * Maps one card record from JSON: ten string values read with CommonUtil.getProString, then an
 * optional coupons array turned into Coupon objects. Each Coupon fills its own thirteen string
 * values the same way in its parseJson. Dates, counts and amounts all stay as text; nothing here
 * converts them. coupons is replaced only when the array is neither empty nor a single null and
 * every element parses. Otherwise it keeps its prior value, which is null on a new instance.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaBaoModel implements Serializable,JsonParser {
	
	private static final long serialVersionUID = 1L;
	private String star_time;
	private String end_time;
	private String nums;
	private String card_num;
	private String invalid;
	private String card_name;
	private String id;
	private String rid;
	private String coupon_count;
	private String coupon_bag;
	/**
	 * Public, so outside code can replace it directly as well as through setCoupons. It is null
	 * until parsing or a setter assigns it.
	 */
	public ArrayList<Coupon> coupons;
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setInvalid(CommonUtil.getProString(jsonObject, "invalid"));
		setCard_num(CommonUtil.getProString(jsonObject, "card_num"));
		setId(CommonUtil.getProString(jsonObject, "id"));
		setStar_time(CommonUtil.getProString(jsonObject, "star_time"));
		setEnd_time(CommonUtil.getProString(jsonObject, "end_time"));
		setCard_name(CommonUtil.getProString(jsonObject, "card_name"));
		setRid(CommonUtil.getProString(jsonObject, "rid"));
		setNums(CommonUtil.getProString(jsonObject, "nums"));
		setCoupon_bag(CommonUtil.getProString(jsonObject, "coupon_bag"));
		setCoupon_count(CommonUtil.getProString(jsonObject, "coupon_count"));
		
		if(jsonObject.has("coupons")){
			
				// The value is turned to text and parsed again, so it must be JSON array text. A
				// string or object value makes the JSONArray constructor throw JSONException.
				JSONArray jsonArray = 	new JSONArray(jsonObject.get("coupons").toString());
				// Two cases leave coupons unchanged: an empty array, whose text is "[]", and an
				// array holding one JSON null, whose text is "[null]". Any other content,
				// including [null,null], goes on to the loop.
				if(jsonArray.toString().equals("[null]")||jsonArray.toString().equals("[]")){
					
				}else{
					int length = jsonArray.length();
					ArrayList<Coupon> parserLists = new ArrayList<Coupon>();
					for (int i = 0; i < length; i++) {
						// getJSONObject throws on a non-object element, and nothing catches it
						// here, so the exception leaves parseJson. Because coupons is assigned
						// only after the loop, a failed pass keeps the earlier list. For
						// [{"id":"1"},{"id":"2"}] the loop builds two Coupon objects, and coupons
						// then holds both.
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						Coupon serviceModel = new Coupon();
						serviceModel.parseJson(jsonObject2);
						parserLists.add(serviceModel);
					}
					coupons=parserLists;
				}
		   }
	}
	
	public String getInvalid() {
		return invalid;
	}
	public void setInvalid(String invalid) {
		this.invalid = invalid;
	}

	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}
	public void setCoupons(ArrayList<Coupon> coupons) {
		this.coupons = coupons;
	}
	/**
	 * Holds one coupon's values, all as strings. Being static, it can be created without a
	 * KaBaoModel instance.
	 */
	public static class Coupon implements JsonParser{
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getCoupon_num() {
			return coupon_num;
		}
		public void setCoupon_num(String coupon_num) {
			this.coupon_num = coupon_num;
		}
		public String getCoupon_id() {
			return coupon_id;
		}
		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getEnd_time() {
			return end_time;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public String getIs_use() {
			return is_use;
		}
		public void setIs_use(String is_use) {
			this.is_use = is_use;
		}
		public String getUse_time() {
			return use_time;
		}
		public void setUse_time(String use_time) {
			this.use_time = use_time;
		}
		
		
		public String getRid() {
			return rid;
		}
		public void setRid(String rid) {
			this.rid = rid;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getYear_card_id() {
			return year_card_id;
		}
		public void setYear_card_id(String year_card_id) {
			this.year_card_id = year_card_id;
		}
		private String id;
		private String user_id;
		private String coupon_num;
		private String coupon_id;
		private String add_time;
		private String count;
		private String amount;
		private String end_time;
		private String is_use;
		private String use_time;
		private String rid;
		private String remark;
		private String year_card_id;
		
		/**
		 * Reads thirteen keys, each into its own field, so the order of the calls does not change
		 * the result.
		 */
		@Override
		public void parseJson(JSONObject jsonObject) throws JSONException {
			setRid(CommonUtil.getProString(jsonObject, "rid"));
			setRemark(CommonUtil.getProString(jsonObject, "remark"));
			setYear_card_id(CommonUtil.getProString(jsonObject, "year_card_id"));
			setCount(CommonUtil.getProString(jsonObject, "count"));
			setAmount(CommonUtil.getProString(jsonObject, "amount"));
			setId(CommonUtil.getProString(jsonObject, "id"));
			setUser_id(CommonUtil.getProString(jsonObject, "user_id"));
			setCoupon_num(CommonUtil.getProString(jsonObject, "coupon_num"));
			setCoupon_id(CommonUtil.getProString(jsonObject, "coupon_id"));
			setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
			setEnd_time(CommonUtil.getProString(jsonObject, "end_time"));
			setIs_use(CommonUtil.getProString(jsonObject, "is_use"));
			setUse_time(CommonUtil.getProString(jsonObject, "use_time"));
		}
		
	}
	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getCoupon_count() {
		return coupon_count;
	}

	public void setCoupon_count(String coupon_count) {
		this.coupon_count = coupon_count;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStar_time() {
		return star_time;
	}

	public void setStar_time(String star_time) {
		this.star_time = star_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getCoupon_bag() {
		return coupon_bag;
	}

	public void setCoupon_bag(String coupon_bag) {
		this.coupon_bag = coupon_bag;
	}

	
}
