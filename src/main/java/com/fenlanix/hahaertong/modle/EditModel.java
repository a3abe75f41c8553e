/*
 * Holds what is entered in a traveller form as strings. parseJson copies fourteen keys from a JSON
 * object through CommonUtil.getProString, one setter per key, and the getters return the values
 * unchanged; nothing is validated, so idcard, month and mobile can hold any text. It does not
 * implement JsonParser, so it is parsed through its own type.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出行人表单填写的值
 */
public class EditModel {

	private String id;
	private String type;
	private String child_name;
	private String idcard;
	private String month;
	private String mobile;
	/**
	 * field1 to field8 are generic slots whose meaning is not set here; each maps only to the JSON
	 * key of the same name.
	 */
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		// Every field is reassigned on each call, so a reused instance takes the values of the
		// latest object passed in.
		setId(CommonUtil.getProString(jsonObject, "id"));
		setType(CommonUtil.getProString(jsonObject, "type"));
		setChild_name(CommonUtil.getProString(jsonObject, "child_name"));
		setIdcard(CommonUtil.getProString(jsonObject, "idcard"));
		setMonth(CommonUtil.getProString(jsonObject, "month"));
		setMobile(CommonUtil.getProString(jsonObject, "mobile"));
		// The eight generic keys are read in order; adding a ninth needs a field, its accessors
		// and a matching line here.
		setField1(CommonUtil.getProString(jsonObject, "field1"));
		setField2(CommonUtil.getProString(jsonObject, "field2"));
		setField3(CommonUtil.getProString(jsonObject, "field3"));
		setField4(CommonUtil.getProString(jsonObject, "field4"));
		setField5(CommonUtil.getProString(jsonObject, "field5"));
		setField6(CommonUtil.getProString(jsonObject, "field6"));
		setField7(CommonUtil.getProString(jsonObject, "field7"));
		setField8(CommonUtil.getProString(jsonObject, "field8"));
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

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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
}
