/*
 * Describes one traveller and, when parsed from a whole response, also the travellers listed under
 * data. parseJson copies the scalar keys, then, if data holds a non-empty array, builds a
 * ChuXingRenModel for each element by calling parseJson on it recursively and replaces cxrs with
 * that list.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出行人(整个返回也用它,列表在 data 里)
 */
public class ChuXingRenModel {

	private String childs_id;
	private String child_name;
	private String sex;
	private String type;
	private String birth;
	private String birth_month;
	private String card_num;
	private String user_id;
	/**
	 * Selection flag that parseJson never touches; it keeps whatever the caller set and defaults
	 * to false.
	 */
	private boolean xuanzhong;
	/**
	 * Starts as an empty list, so getCxrs returns null only after setCxrs(null); an absent or
	 * empty data array leaves the current list in place.
	 */
	private ArrayList<ChuXingRenModel> cxrs = new ArrayList<ChuXingRenModel>();

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setChilds_id(CommonUtil.getProString(jsonObject, "childs_id"));
		setChild_name(CommonUtil.getProString(jsonObject, "child_name"));
		setSex(CommonUtil.getProString(jsonObject, "sex"));
		setType(CommonUtil.getProString(jsonObject, "type"));
		setBirth(CommonUtil.getProString(jsonObject, "birth"));
		setBirth_month(CommonUtil.getProString(jsonObject, "birth_month"));
		setCard_num(CommonUtil.getProString(jsonObject, "card_num"));
		setUser_id(CommonUtil.getProString(jsonObject, "user_id"));
		if (jsonObject.has("data")) {
			// The value is turned to text and parsed again; anything that is not array text, such
			// as an object, throws JSONException and aborts the parse.
			JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
			// A one-element array holding only JSON null is treated like an empty one, so cxrs is
			// kept rather than filled from it.
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<ChuXingRenModel> list = new ArrayList<ChuXingRenModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ChuXingRenModel item = new ChuXingRenModel();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setCxrs(list);
			}
		}
	}

	public String getChilds_id() {
		return childs_id;
	}

	public void setChilds_id(String childs_id) {
		this.childs_id = childs_id;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getBirth_month() {
		return birth_month;
	}

	public void setBirth_month(String birth_month) {
		this.birth_month = birth_month;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public boolean isXuanzhong() {
		return xuanzhong;
	}

	public void setXuanzhong(boolean xuanzhong) {
		this.xuanzhong = xuanzhong;
	}

	public ArrayList<ChuXingRenModel> getCxrs() {
		return cxrs;
	}

	public void setCxrs(ArrayList<ChuXingRenModel> cxrs) {
		this.cxrs = cxrs;
	}
}
