/*
 * Reads the names of up to eight custom order fields from a JSON object, one under each key field1
 * to field8, and keeps them as plain strings behind getters and setters. Every parseJson call sets
 * all eight fields. A key that is missing, or that does not hold a nested object, therefore
 * replaces any earlier value with null.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单自定义字段的名称
 */
public class OrderModel {

	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;

	/**
	 * Each key should hold a nested object whose "name" entry is the label. For example,
	 * {"field1":{"name":"X"}} sets field1 from that "name" entry and sets field2 through field8 to
	 * null.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setField1(name(jsonObject, "field1"));
		setField2(name(jsonObject, "field2"));
		setField3(name(jsonObject, "field3"));
		setField4(name(jsonObject, "field4"));
		setField5(name(jsonObject, "field5"));
		setField6(name(jsonObject, "field6"));
		setField7(name(jsonObject, "field7"));
		setField8(name(jsonObject, "field8"));
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getField4() {
		return field4;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public String getField5() {
		return field5;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}

	public String getField6() {
		return field6;
	}

	public void setField6(String field6) {
		this.field6 = field6;
	}

	public String getField7() {
		return field7;
	}

	public void setField7(String field7) {
		this.field7 = field7;
	}

	public String getField8() {
		return field8;
	}

	public void setField8(String field8) {
		this.field8 = field8;
	}

	/** 取字段描述里的名称 */
	private String name(JSONObject jsonObject, String key) throws JSONException {
		// optJSONObject returns null both when the key is missing and when its value is not a JSON
		// object. A plain string under "field3" is therefore treated as absent and does not throw.
		JSONObject field = jsonObject.optJSONObject(key);
		return field == null ? null : CommonUtil.getProString(field, "name");
	}
}
