/*
 * Builds a store introduction from a JSON object with two optional parts. A store object supplies
 * the store's string values, and an allshop array is turned into ShopBean items by parseImage. Of
 * the store values, only store_logo gets a fixed host prefix; store_banner is stored as read. Each
 * part is skipped when its key is missing, which leaves those fields as they were.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbysIntroModel implements JsonParser{
	private String store_id;
	private String store_name;
	private String age;
	private String store_logo;
	private String store_banner;
	
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getStore_logo() {
		return store_logo;
	}
	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}
	
	public String getStore_banner() {
		return store_banner;
	}
	public void setStore_banner(String store_banner) {
		this.store_banner = store_banner;
	}
	
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAllreservation() {
		return allreservation;
	}
	public void setAllreservation(String allreservation) {
		this.allreservation = allreservation;
	}

	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	
	public ArrayList<ShopBean> getAllshop() {
		return allshop;
	}
	public void setAllshop(ArrayList<ShopBean> allshop) {
		this.allshop = allshop;
	}
	/**
	 * Only setTel writes this field; parseJson reads no tel key.
	 */
	private String tel;
	private String address;
	private String description;
	private String allreservation;
	private String views;
	private ArrayList<ShopBean> allshop;
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject.has("store")){
			// The value is cast rather than fetched with getJSONObject. A store value that is not
			// a JSONObject, JSON null included, therefore throws ClassCastException instead of
			// JSONException.
			JSONObject store = (JSONObject)jsonObject.get("store");
			setStore_id(CommonUtil.getProString(store, "store_id"));
			setStore_name(CommonUtil.getProString(store, "store_name"));
			setAge(CommonUtil.getProString(store, "age"));
			setStore_logo("http://www.kids-portal.example/"+CommonUtil.getProString(store, "store_logo"));
			setStore_banner(CommonUtil.getProString(store, "store_banner"));
			setAddress(CommonUtil.getProString(store, "address"));
			setDescription(CommonUtil.getProString(store, "description"));
			setAllreservation(CommonUtil.getProString(store, "allreservation"));
			setViews(CommonUtil.getProString(store, "views"));
		}
		if(jsonObject.has("allshop")){
			allshop = parseImage(jsonObject.getJSONArray("allshop"));
		}
		
	}
	
	/**
	 * Builds one ShopBean per element and stops at the first element that is not an object or that
	 * ShopBean.parseJson rejects with JSONException. It then prints the trace and returns the
	 * shops read so far. For example, an array of four with a bad third element yields two.
	 */
	public ArrayList<ShopBean> parseImage(JSONArray jsonArray) {
		int length = jsonArray.length();
		ArrayList<ShopBean> parserLists = new ArrayList<ShopBean>();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ShopBean serviceModel = new ShopBean();
				serviceModel.parseJson(jsonObject);
				parserLists.add(serviceModel);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return parserLists;
	}
}
