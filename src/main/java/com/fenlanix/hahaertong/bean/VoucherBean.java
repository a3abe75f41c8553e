/*
 * Holds four voucher figures, two point counts, a cost and a transfer amount as a double, which
 * parseJson fills from a JSON object. The class is Serializable with a fixed serialVersionUID.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherBean implements Serializable{

	private static final long serialVersionUID = -3408407088124271735L;
	private int point;
	private int cost;

	private int transPoint;
	private double transAmount;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getTransPoint() {
		return transPoint;
	}

	public void setTransPoint(int transPoint) {
		this.transPoint = transPoint;
	}

	public double getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(double transAmount) {
		this.transAmount = transAmount;
	}

	/**
	 * The setters run in order, so a JSONException from a later key leaves the earlier fields
	 * already updated. The JSON keys use underscores where the fields use camel case.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		setPoint(CommonUtil.getProInt(json, "point"));
		setCost(CommonUtil.getProInt(json, "cost"));
		setTransPoint(CommonUtil.getProInt(json, "trans_point"));
		setTransAmount(CommonUtil.getProDouble(json, "trans_amount"));
	}

}
