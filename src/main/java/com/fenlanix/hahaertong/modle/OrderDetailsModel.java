/*
 * Holds one order's details as 23 text fields filled from a JSON object. parseJson reads each key
 * through CommonUtil.getProString and passes the value to the matching setter, so one call
 * reassigns every field and leaves nothing over from earlier content. Thirteen setters turn a null
 * into an empty string. The other ten store whatever they receive: amount marks and nums,
 * reservation number, store id, description, parent name, add time, message, goods name and image.
 * After parseJson, only those ten can still return null from their getters. Before any setter or
 * parseJson runs, every field is null.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsModel implements Serializable, JsonParser {

	/**
	 * A fixed serialVersionUID lets serialized instances still be read after the class is
	 * recompiled, as long as this value stays the same.
	 */
	private static final long serialVersionUID = 971655892838649361L;
	/**
	 * Every value is kept as the raw text from the JSON, including counts, amounts and times.
	 * Callers must parse numbers or dates themselves and handle empty or null text.
	 */
	private String amount_marks;
	private String amount_nums;
	private String reservation_sn;
	private String store_id;
	private String activity_description;
	private String parent_name;
	private String add_time;
	private String message;
	private String goods_name;
	private String finished_time;
	private String spec_name;
	private String end_time;
	private String rid;
	private String goods_id;
	private String item_date;
	private String coupon_amount;
	private String place;
	private String spec_count;
	private String online_amount;
	private String start_time;
	private String tel;
	private String status;
	private String default_image;

	public String getAmount_marks() {
		return amount_marks;
	}

	public void setAmount_marks(String amount_marks) {
		this.amount_marks = amount_marks;
	}

	public String getAmount_nums() {
		return amount_nums;
	}

	public void setAmount_nums(String amount_nums) {
		this.amount_nums = amount_nums;
	}

	public String getReservation_sn() {
		return reservation_sn;
	}

	public void setReservation_sn(String reservation_sn) {
		this.reservation_sn = reservation_sn;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getActivity_description() {
		return activity_description;
	}

	public void setActivity_description(String activity_description) {
		this.activity_description = activity_description;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public String getFinished_time() {
		return finished_time;
	}

	public void setFinished_time(String finished_time) {
		// From here down, each setter swaps null for "", so these getters return "" rather than
		// null once a value has been set. For example, setFinished_time(null) leaves
		// getFinished_time() returning "".
		this.finished_time = finished_time == null ? "" : finished_time;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name == null ? "" : spec_name;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time == null ? "" : end_time;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id == null ? "" : goods_id;
	}

	public String getItem_date() {
		return item_date;
	}

	public void setItem_date(String item_date) {
		this.item_date = item_date == null ? "" : item_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time == null ? "" : start_time;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount == null ? "" : coupon_amount;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place == null ? "" : place;
	}

	public String getSpec_count() {
		return spec_count;
	}

	public void setSpec_count(String spec_count) {
		this.spec_count = spec_count == null ? "" : spec_count;
	}

	public String getOnline_amount() {
		return online_amount;
	}

	public void setOnline_amount(String online_amount) {
		this.online_amount = online_amount == null ? "" : online_amount;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid == null ? "" : rid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel == null ? "" : tel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status == null ? "" : status;
	}

	/**
	 * Fills every field from json, one key per field, with no dependence between steps, so the
	 * order of the calls does not matter. A key that is absent or null is stored as null or as "",
	 * depending on which setter receives it. A new field needs a line here as well as a field and
	 * accessors, or it will never be filled.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// These setters store their argument unchanged, so a null from the lookup stays null in
		// the field.
		setAmount_marks(CommonUtil.getProString(json, "amount_marks"));
		setAmount_nums(CommonUtil.getProString(json, "amount_nums"));
		setActivity_description(CommonUtil
				.getProString(json, "activity_description"));
		setMessage(CommonUtil.getProString(json, "message"));
		setFinished_time(CommonUtil.getProString(json, "finished_time"));
		setSpec_name(CommonUtil.getProString(json, "spec_name"));
		setEnd_time(CommonUtil.getProString(json, "end_time"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setItem_date(CommonUtil.getProString(json, "item_date"));
		setCoupon_amount(CommonUtil.getProString(json, "coupon_amount"));
		setPlace(CommonUtil.getProString(json, "place"));
		setStart_time(CommonUtil.getProString(json, "start_time"));
		setSpec_count(CommonUtil.getProString(json, "spec_count"));
		setOnline_amount(CommonUtil.getProString(json, "online_amount"));
		setRid(CommonUtil.getProString(json, "rid"));
		// reservation_sn, store_id, parent_name, add_time, goods_name and default_image also go
		// through setters without a null check.
		setReservation_sn(CommonUtil.getProString(json, "reservation_sn"));
		setStore_id(CommonUtil.getProString(json, "store_id"));
		setParent_name(CommonUtil.getProString(json, "parent_name"));
		setTel(CommonUtil.getProString(json, "tel"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setStatus(CommonUtil.getProString(json, "status"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setDefault_image(CommonUtil.getProString(json, "default_image"));
	}
}
