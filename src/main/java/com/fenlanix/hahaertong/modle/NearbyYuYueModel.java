/*
 * Holds the detail of one course offered by a store. parseJson copies fifteen scalar keys as
 * strings, then, when the object has a gift key holding a non-empty array, parses each element
 * with GiftModel.parseJson into a new list. Ages, counts and the price stay strings, so callers
 * convert them; gifts stays null when the response has no usable gift array.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构课程详情
 */
public class NearbyYuYueModel {

	private String goods_name;
	private String default_image;
	private String price;
	private String address;
	private String course_type;
	private String min_age;
	private String max_age;
	private String period_num;
	private String teach_duration;
	private String student_num;
	private String numact;
	private String numcourse;
	private String reservationnun;
	private String tel;
	private String description;
	/**
	 * Null until parseJson finds a non-empty gift array, so getGifts must be null-checked; an
	 * empty or [null] array leaves it as it was.
	 */
	private ArrayList<GiftModel> gifts;

	/**
	 * Scalars are assigned first, so a JSONException from the gift array leaves them set but gifts
	 * unchanged.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
		setDefault_image(CommonUtil.getProString(jsonObject, "default_image"));
		setPrice(CommonUtil.getProString(jsonObject, "price"));
		setAddress(CommonUtil.getProString(jsonObject, "address"));
		setCourse_type(CommonUtil.getProString(jsonObject, "course_type"));
		setMin_age(CommonUtil.getProString(jsonObject, "min_age"));
		setMax_age(CommonUtil.getProString(jsonObject, "max_age"));
		setPeriod_num(CommonUtil.getProString(jsonObject, "period_num"));
		setTeach_duration(CommonUtil.getProString(jsonObject, "teach_duration"));
		setStudent_num(CommonUtil.getProString(jsonObject, "student_num"));
		setNumact(CommonUtil.getProString(jsonObject, "numact"));
		setNumcourse(CommonUtil.getProString(jsonObject, "numcourse"));
		setReservationnun(CommonUtil.getProString(jsonObject, "reservationnun"));
		setTel(CommonUtil.getProString(jsonObject, "tel"));
		setDescription(CommonUtil.getProString(jsonObject, "description"));
		if (jsonObject.has("gift")) {
			// The gift value is reparsed from its text; if it is not array text, such as an object
			// or a plain string, the constructor throws JSONException.
			JSONArray jsonArray = new JSONArray(jsonObject.get("gift").toString());
			// Both an empty array and one holding only JSON null count as no gifts.
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<GiftModel> list = new ArrayList<GiftModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					GiftModel item = new GiftModel();
					// getJSONObject throws JSONException for an element that is not an object,
					// ending the parse before gifts is set.
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				// The list is replaced, not appended, so parsing again with new gifts drops the
				// old ones.
				setGifts(list);
			}
		}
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCourse_type() {
		return course_type;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}

	public String getMin_age() {
		return min_age;
	}

	public void setMin_age(String min_age) {
		this.min_age = min_age;
	}

	public String getMax_age() {
		return max_age;
	}

	public void setMax_age(String max_age) {
		this.max_age = max_age;
	}

	public String getPeriod_num() {
		return period_num;
	}

	public void setPeriod_num(String period_num) {
		this.period_num = period_num;
	}

	public String getTeach_duration() {
		return teach_duration;
	}

	public void setTeach_duration(String teach_duration) {
		this.teach_duration = teach_duration;
	}

	public String getStudent_num() {
		return student_num;
	}

	public void setStudent_num(String student_num) {
		this.student_num = student_num;
	}

	public String getNumact() {
		return numact;
	}

	public void setNumact(String numact) {
		this.numact = numact;
	}

	public String getNumcourse() {
		return numcourse;
	}

	public void setNumcourse(String numcourse) {
		this.numcourse = numcourse;
	}

	public String getReservationnun() {
		return reservationnun;
	}

	public void setReservationnun(String reservationnun) {
		this.reservationnun = reservationnun;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<GiftModel> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<GiftModel> gifts) {
		this.gifts = gifts;
	}
}
