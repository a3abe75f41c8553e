/*
 * Holds one coupon as strings; with no parse method the values come from outside, and amount and
 * the three time fields stay text for the caller to convert.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 优惠券
 */
public class CouponsModel {

	/**
	 * id has a getter but no setter, unlike the other fields, so only something writing fields
	 * directly can fill it.
	 */
	private String id;
	private String name;
	private String amount;
	private String add_time;
	private String end_time;
	private String coupon_id;
	private String remark;
	private String use_time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
}
