/*
 * Builds a category tree from JSON. parseJson reads an id and a name, then recursively parses the
 * optional child2 and child3 arrays into nested NearbyBean lists. It puts a synthetic "全部" entry
 * first in each non-empty list. parseListJson applies this to every object in a top-level array.
 * The child lists are created with the object and only ever appended to, so each instance should
 * be parsed once.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyBean implements Serializable, JsonParser {
	private static final long serialVersionUID = -2872584993774185103L;
	private String cate_id;
	private String cate_name;
	private String alias;
	/**
	 * Defaults to "0"; parseJson never sets it, and it never sets alias either.
	 */
	private String isxuan = "0";

	public ArrayList<NearbyBean> getChild3() {
		return child3;
	}

	public void setChild3(ArrayList<NearbyBean> child3) {
		this.child3 = child3;
	}

	public ArrayList<NearbyBean> getChild2() {
		return child2;
	}

	public void setChild2(ArrayList<NearbyBean> child2) {
		this.child2 = child2;
	}

	private ArrayList<NearbyBean> child2 = new ArrayList<NearbyBean>();
	private ArrayList<NearbyBean> child3 = new ArrayList<NearbyBean>();

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIsxuan() {
		return isxuan;
	}

	public void setIsxuan(String isxuan) {
		this.isxuan = isxuan;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setCate_id(CommonUtil.getProString(json, "cate_id"));
		setCate_name(CommonUtil.getProString(json, "cate_name"));
		// For child2 = [A, B] the list becomes [全部 + this name, A, B], where the first entry
		// carries this node's own cate_id; an empty array adds nothing.
		if (json.has("child2")) {
			JSONArray childs2 = json.getJSONArray("child2");
			int len = childs2.length();
			if (len > 0) {
				NearbyBean b1 = new NearbyBean();
				b1.setCate_id(this.getCate_id());
				b1.setCate_name("全部" + this.getCate_name());
				child2.add(b1);
			}
			for (int i = 0; i < len; i++) {
				NearbyBean b = new NearbyBean();
				// Recursive: each child builds its own child2 and child3 lists the same way.
				b.parseJson(childs2.getJSONObject(i));
				child2.add(b);
			}
		}

		if (json.has("child3")) {
			JSONArray childs3 = json.getJSONArray("child3");
			int len = childs3.length();
			if (len > 0) {
				NearbyBean b1 = new NearbyBean();
				// The lead entry for child3 also takes this node's id and name, not those of any
				// child2 entry.
				b1.setCate_id(this.getCate_id());
				b1.setCate_name("全部" + this.getCate_name());
				child3.add(b1);
			}
			for (int i = 0; i < len; i++) {
				NearbyBean b = new NearbyBean();
				b.parseJson(childs3.getJSONObject(i));
				child3.add(b);
			}
		}

	}

	public static List<NearbyBean> parseListJson(JSONArray array) {

		try {
			ArrayList<NearbyBean> list = new ArrayList<NearbyBean>();
			int n = array.length();
			for (int i = 0; i < n; i++) {
				NearbyBean b = new NearbyBean();
				b.parseJson(array.getJSONObject(i));
				list.add(b);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<NearbyBean>();
	}
}
