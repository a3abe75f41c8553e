/*
 * Serializable store record built from one JSON object, holding names, images, rating, region,
 * category and map position. Every value stays a string except the two coordinates, which
 * parseJson reads as doubles.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构
 */
public class ShopBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 1L;
	private String shopId;
	/**
	 * shopName and storeName come from separate keys, shop_name and store_name, and are kept
	 * independently.
	 */
	private String shopName;
	private String storeName;
	/**
	 * defaultImage and store_logo are two separate image values read from default_image and
	 * store_logo.
	 */
	private String defaultImage;
	private String store_logo;
	private String avgsort;
	private String region_name;
	private String cate_name;
	/**
	 * Longitude and latitude are separate doubles; neither setter depends on the other, so their
	 * order in parseJson does not matter.
	 */
	private double mapLng;
	private double mapLat;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setShopId(CommonUtil.getProString(jsonObject, "shop_id"));
		setShopName(CommonUtil.getProString(jsonObject, "shop_name"));
		setStoreName(CommonUtil.getProString(jsonObject, "store_name"));
		setDefaultImage(CommonUtil.getProString(jsonObject, "default_image"));
		setStore_logo(CommonUtil.getProString(jsonObject, "store_logo"));
		// avgsort is kept as the raw string.
		setAvgsort(CommonUtil.getProString(jsonObject, "avgsort"));
		setRegion_name(CommonUtil.getProString(jsonObject, "region_name"));
		setCate_name(CommonUtil.getProString(jsonObject, "cate_name"));
		// getProDouble reads map_lng and map_lat, and CommonUtil decides what comes back for a
		// missing key.
		setMapLng(CommonUtil.getProDouble(jsonObject, "map_lng"));
		setMapLat(CommonUtil.getProDouble(jsonObject, "map_lat"));
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	public String getAvgsort() {
		return avgsort;
	}

	public void setAvgsort(String avgsort) {
		this.avgsort = avgsort;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public double getMapLng() {
		return mapLng;
	}

	public void setMapLng(double mapLng) {
		this.mapLng = mapLng;
	}

	public double getMapLat() {
		return mapLat;
	}

	public void setMapLat(double mapLat) {
		this.mapLat = mapLat;
	}
}
