/*
 * Serializable ticket order read from one JSON object: parseJson copies the order's own string
 * fields and then builds an OrderTicketsBean from that same object, so order and ticket details
 * sit at one flat JSON level.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 票务订单
 */
public class OrderBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 1L;
	private String orderId;
	private String orderSn;
	/**
	 * orderAmount stays a string, with no number conversion here.
	 */
	private String orderAmount;
	private String addTime;
	private String status;
	private String statusValue;
	private String show_place;
	private String team_date;
	private String changci;
	/**
	 * Null until the first parse, then replaced by a fresh instance on every parseJson call.
	 */
	private OrderTicketsBean orderTeam;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setOrderId(CommonUtil.getProString(jsonObject, "order_id"));
		setOrderSn(CommonUtil.getProString(jsonObject, "order_sn"));
		setOrderAmount(CommonUtil.getProString(jsonObject, "order_amount"));
		setAddTime(CommonUtil.getProString(jsonObject, "add_time"));
		setStatus(CommonUtil.getProString(jsonObject, "status"));
		// statusValue comes from "status_value" alongside the raw "status", and both are kept as
		// strings.
		setStatusValue(CommonUtil.getProString(jsonObject, "status_value"));
		setShow_place(CommonUtil.getProString(jsonObject, "show_place"));
		setTeam_date(CommonUtil.getProString(jsonObject, "team_date"));
		setChangci(CommonUtil.getProString(jsonObject, "changci"));
		// The whole order object is passed in rather than a nested key, so the ticket bean picks
		// its own keys from the top level. If it throws a JSONException, the order fields above
		// are already set and orderTeam keeps its old value.
		OrderTicketsBean b = new OrderTicketsBean();
		b.parseJson(jsonObject);
		setOrderTeam(b);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	public String getShow_place() {
		return show_place;
	}

	public void setShow_place(String show_place) {
		this.show_place = show_place;
	}

	public String getTeam_date() {
		return team_date;
	}

	public void setTeam_date(String team_date) {
		this.team_date = team_date;
	}

	public String getChangci() {
		return changci;
	}

	public void setChangci(String changci) {
		this.changci = changci;
	}

	public OrderTicketsBean getOrderTeam() {
		return orderTeam;
	}

	public void setOrderTeam(OrderTicketsBean orderTeam) {
		this.orderTeam = orderTeam;
	}
}
