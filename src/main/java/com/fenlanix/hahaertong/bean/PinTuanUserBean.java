/*
 * Holds six values from one JSON object, each read by parseJson as a string under the key matching
 * its field name. No numbers are parsed, so tui_price, cha and btw_timestamp stay as text.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any change to its
 * members changes the serialized form's identity.
 */
public class PinTuanUserBean implements Serializable, JsonParser {
	private String user_id;
	private String user_name;
	private String tui_price;
	private String cha;
	private String btw_timestamp;
	private String tuan_sn;

	public String getTuan_sn() {
		return tuan_sn;
	}

	public void setTuan_sn(String tuan_sn) {
		this.tuan_sn = tuan_sn;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTui_price() {
		return tui_price;
	}

	public void setTui_price(String tui_price) {
		this.tui_price = tui_price;
	}

	public String getCha() {
		return cha;
	}

	public void setCha(String cha) {
		this.cha = cha;
	}

	public String getBtw_timestamp() {
		return btw_timestamp;
	}

	public void setBtw_timestamp(String btw_timestamp) {
		this.btw_timestamp = btw_timestamp;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Each call overwrites all six fields with whatever getProString returns for each key.
		this.setUser_id(CommonUtil.getProString(json, "user_id"));
		this.setUser_name(CommonUtil.getProString(json, "user_name"));
		this.setTui_price(CommonUtil.getProString(json, "tui_price"));
		this.setCha(CommonUtil.getProString(json, "cha"));
		this.setBtw_timestamp(CommonUtil.getProString(json, "btw_timestamp"));
		this.setTuan_sn(CommonUtil.getProString(json, "tuan_sn"));
	}
}
