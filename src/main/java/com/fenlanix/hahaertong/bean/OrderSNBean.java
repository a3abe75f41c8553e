/*
 * Maps one record from a flat JSON object. parseJson copies eight string fields and bundles the
 * team fields found at the same level into a fresh OrderTicketsBean stored as orderTeam. parseJson
 * never sets the order field; only its setter does.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSNBean implements Serializable, JsonParser {
	private static final long serialVersionUID = -7181832118159967391L;
	private String status;
	private String expiration;
	private String orderId;
	private String couponSn;
	/**
	 * Stays null after parseJson unless a caller sets it.
	 */
	private OrderBean order;
	private OrderTicketsBean orderTeam;
	private String sendMobile;
	private String addTime;
	private String useTime;
	private String leftTime;

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

	public OrderTicketsBean getOrderTeam() {
		return orderTeam;
	}

	public void setOrderTeam(OrderTicketsBean orderTeam) {
		this.orderTeam = orderTeam;
	}

	public String getCouponSn() {
		return couponSn;
	}

	public void setCouponSn(String couponSn) {
		this.couponSn = couponSn;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// All values stay strings; left_time, add_time and use_time are not converted to numbers
		// here.
		this.setLeftTime(CommonUtil.getProString(json, "left_time"));
		this.setCouponSn(CommonUtil.getProString(json, "coupon_sn"));
		this.setOrderId(CommonUtil.getProString(json, "order_id"));
		this.setExpiration(CommonUtil.getProString(json, "expiration"));
		this.setStatus(CommonUtil.getProString(json, "status"));
		this.setSendMobile(CommonUtil.getProString(json, "send_mobile"));
		this.setAddTime(CommonUtil.getProString(json, "add_time"));
		this.setUseTime(CommonUtil.getProString(json, "use_time"));
		// team_name, spec_name, team_image and team_id sit in the same object as the fields above,
		// not in a nested one, and every call replaces any previous orderTeam with a new bean.
		// Only these four are filled, so its other getters return null. The exceptions are
		// getSpecName and getTeamImage, which return an empty string when their value is null.
		OrderTicketsBean b = new OrderTicketsBean();
		b.setTeamName(CommonUtil.getProString(json, "team_name"));
		b.setSpecName(CommonUtil.getProString(json, "spec_name"));
		b.setTeamImage(CommonUtil.getProString(json, "team_image"));
		b.setTeamId(CommonUtil.getProString(json, "team_id"));
		this.setOrderTeam(b);
	}
}
