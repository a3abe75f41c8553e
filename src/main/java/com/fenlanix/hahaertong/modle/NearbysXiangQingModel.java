/*
 * Holds the full detail of a store, filled from either of two response layouts. parseJson first
 * picks the object holding the scalar fields, a nested store object if present or else the top
 * level, and copies fourteen keys from it; the seven lists are always read from the top level.
 * Each list key present with a non-empty array gets a fresh list whose elements are parsed by
 * ShopBean, GiftModel, CousultModle, shopImgs or Shop_act, and Shop_act serves three of the lists.
 * The class and both nested types implement Serializable.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详情(店铺详情与机构介绍共用)
 */
public class NearbysXiangQingModel implements Serializable, JsonParser {

	private static final long serialVersionUID = 1L;
	/**
	 * The scalar fields below come from either the store object or the top level, depending on
	 * which layout parseJson sees.
	 */
	private String store_id;
	private String store_name;
	private String store_logo;
	private String age;
	private String views;
	private String allreservation;
	private String description;
	private String shop_id;
	private String shop_name;
	private String address;
	private String tel;
	private String avgsort;
	private String favor;
	private String pageviews;
	/**
	 * All seven list fields start null and stay null unless the matching key holds a non-empty
	 * array, so every list getter can return null.
	 */
	private ArrayList<ShopBean> all;
	private ArrayList<GiftModel> gifts;
	private ArrayList<CousultModle> shopreview;
	/**
	 * Element type is the nested shopImgs below, holding a single image_url.
	 */
	private ArrayList<shopImgs> shopimage;
	/**
	 * shop_act, shop_edu and shopstuijian share the Shop_act element type and are parsed
	 * identically; they differ only by JSON key.
	 */
	private ArrayList<Shop_act> shop_act;
	private ArrayList<Shop_act> shop_edu;
	private ArrayList<Shop_act> shopstuijian;

	/**
	 * Scalars are set before any list, so a JSONException in a list leaves the scalars and the
	 * earlier lists filled and the later lists untouched.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// 机构介绍的门店信息在 store 里,店铺详情直接在顶层
		JSONObject store = jsonObject.has("store") ? jsonObject.getJSONObject("store") : jsonObject;
		// When store is present, getJSONObject throws JSONException if it is not an object; the
		// scalars are then read only from it, never from the top level.
		setStore_id(CommonUtil.getProString(store, "store_id"));
		setStore_name(CommonUtil.getProString(store, "store_name"));
		setStore_logo(CommonUtil.getProString(store, "store_logo"));
		setAge(CommonUtil.getProString(store, "age"));
		setViews(CommonUtil.getProString(store, "views"));
		setAllreservation(CommonUtil.getProString(store, "allreservation"));
		setDescription(CommonUtil.getProString(store, "description"));
		setShop_id(CommonUtil.getProString(store, "shop_id"));
		setShop_name(CommonUtil.getProString(store, "shop_name"));
		setAddress(CommonUtil.getProString(store, "address"));
		setTel(CommonUtil.getProString(store, "tel"));
		setAvgsort(CommonUtil.getProString(store, "avgsort"));
		setFavor(CommonUtil.getProString(store, "favor"));
		setPageviews(CommonUtil.getProString(store, "pageviews"));
		// Lists are always read from the top-level object, even when the scalars came from store.
		if (jsonObject.has("allshop")) {
			// Reparsed from the value's text; anything other than array text throws JSONException
			// and stops the remaining lists from being read.
			JSONArray jsonArray = new JSONArray(jsonObject.get("allshop").toString());
			// An empty array or one holding only JSON null leaves all as it was, which is null on
			// a fresh instance.
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<ShopBean> list = new ArrayList<ShopBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ShopBean item = new ShopBean();
					// ShopBean.parseJson fills each element; getJSONObject throws if an element is
					// not an object.
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				// A new list replaces any earlier one rather than appending to it.
				setAll(list);
			}
		}
		// Same steps as allshop, with GiftModel elements.
		if (jsonObject.has("gift")) {
			JSONArray jsonArray = new JSONArray(jsonObject.get("gift").toString());
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<GiftModel> list = new ArrayList<GiftModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					GiftModel item = new GiftModel();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setGifts(list);
			}
		}
		// Reviews use CousultModle, whose parseJson fills each element.
		if (jsonObject.has("shopreview")) {
			JSONArray jsonArray = new JSONArray(jsonObject.get("shopreview").toString());
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<CousultModle> list = new ArrayList<CousultModle>();
				for (int i = 0; i < jsonArray.length(); i++) {
					CousultModle item = new CousultModle();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setShopreview(list);
			}
		}
		// Images use the nested shopImgs, which reads only image_url.
		if (jsonObject.has("shopimage")) {
			JSONArray jsonArray = new JSONArray(jsonObject.get("shopimage").toString());
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<shopImgs> list = new ArrayList<shopImgs>();
				for (int i = 0; i < jsonArray.length(); i++) {
					shopImgs item = new shopImgs();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setShopimage(list);
			}
		}
		// The three Shop_act lists follow in the order shop_act, shop_edu, shopstuijian; an error
		// in an earlier one leaves the later ones unset.
		if (jsonObject.has("shop_act")) {
			JSONArray jsonArray = new JSONArray(jsonObject.get("shop_act").toString());
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<Shop_act> list = new ArrayList<Shop_act>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Shop_act item = new Shop_act();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setShop_act(list);
			}
		}
		if (jsonObject.has("shop_edu")) {
			JSONArray jsonArray = new JSONArray(jsonObject.get("shop_edu").toString());
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<Shop_act> list = new ArrayList<Shop_act>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Shop_act item = new Shop_act();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setShop_edu(list);
			}
		}
		if (jsonObject.has("shopstuijian")) {
			JSONArray jsonArray = new JSONArray(jsonObject.get("shopstuijian").toString());
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<Shop_act> list = new ArrayList<Shop_act>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Shop_act item = new Shop_act();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setShopstuijian(list);
			}
		}
	}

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

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getAllreservation() {
		return allreservation;
	}

	public void setAllreservation(String allreservation) {
		this.allreservation = allreservation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAvgsort() {
		return avgsort;
	}

	public void setAvgsort(String avgsort) {
		this.avgsort = avgsort;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public String getPageviews() {
		return pageviews;
	}

	public void setPageviews(String pageviews) {
		this.pageviews = pageviews;
	}

	public ArrayList<ShopBean> getAll() {
		return all;
	}

	public void setAll(ArrayList<ShopBean> all) {
		this.all = all;
	}

	public ArrayList<GiftModel> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<GiftModel> gifts) {
		this.gifts = gifts;
	}

	public ArrayList<CousultModle> getShopreview() {
		return shopreview;
	}

	public void setShopreview(ArrayList<CousultModle> shopreview) {
		this.shopreview = shopreview;
	}

	public ArrayList<shopImgs> getShopimage() {
		return shopimage;
	}

	public void setShopimage(ArrayList<shopImgs> shopimage) {
		this.shopimage = shopimage;
	}

	public ArrayList<Shop_act> getShop_act() {
		return shop_act;
	}

	public void setShop_act(ArrayList<Shop_act> shop_act) {
		this.shop_act = shop_act;
	}

	public ArrayList<Shop_act> getShop_edu() {
		return shop_edu;
	}

	public void setShop_edu(ArrayList<Shop_act> shop_edu) {
		this.shop_edu = shop_edu;
	}

	public ArrayList<Shop_act> getShopstuijian() {
		return shopstuijian;
	}

	public void setShopstuijian(ArrayList<Shop_act> shopstuijian) {
		this.shopstuijian = shopstuijian;
	}

	/**
	 * 机构的活动/课程/推荐
	 */
	public static class Shop_act implements Serializable, JsonParser {

		/**
		 * One activity, course or recommendation entry; parseJson copies sixteen keys as strings,
		 * so price, ages, avgsort and the map coordinates need converting before use.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * type is copied as given; this class does not interpret its values.
		 */
		private String type;
		private String goods_id;
		private String goods_name;
		private String default_image;
		private String price;
		private String cate_name;
		private String min_age;
		private String max_age;
		private String shop_id;
		private String store_name;
		private String shop_name;
		private String avgsort;
		private String region_name;
		/**
		 * Longitude and latitude are strings; parse them, e.g. with Double.parseDouble, before
		 * using them as a map position.
		 */
		private String map_lng;
		private String map_lat;
		private String isnum;

		@Override
		public void parseJson(JSONObject jsonObject) throws JSONException {
			// Each call overwrites all sixteen fields from the given object.
			setType(CommonUtil.getProString(jsonObject, "type"));
			setGoods_id(CommonUtil.getProString(jsonObject, "goods_id"));
			setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
			setDefault_image(CommonUtil.getProString(jsonObject, "default_image"));
			setPrice(CommonUtil.getProString(jsonObject, "price"));
			setCate_name(CommonUtil.getProString(jsonObject, "cate_name"));
			setMin_age(CommonUtil.getProString(jsonObject, "min_age"));
			setMax_age(CommonUtil.getProString(jsonObject, "max_age"));
			setShop_id(CommonUtil.getProString(jsonObject, "shop_id"));
			setStore_name(CommonUtil.getProString(jsonObject, "store_name"));
			setShop_name(CommonUtil.getProString(jsonObject, "shop_name"));
			setAvgsort(CommonUtil.getProString(jsonObject, "avgsort"));
			setRegion_name(CommonUtil.getProString(jsonObject, "region_name"));
			setMap_lng(CommonUtil.getProString(jsonObject, "map_lng"));
			setMap_lat(CommonUtil.getProString(jsonObject, "map_lat"));
			setIsnum(CommonUtil.getProString(jsonObject, "isnum"));
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getDefault_image() {
			return default_image;
		}

		public void setDefault_image(String default_image) {
			this.default_image = default_image;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getCate_name() {
			return cate_name;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
		}

		public String getMin_age() {
			return min_age;
		}

		public void setMin_age(String min_age) {
			this.min_age = min_age;
		}

		public String getMax_age() {
			return max_age;
		}

		public void setMax_age(String max_age) {
			this.max_age = max_age;
		}

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getStore_name() {
			return store_name;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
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

		public String getMap_lng() {
			return map_lng;
		}

		public void setMap_lng(String map_lng) {
			this.map_lng = map_lng;
		}

		public String getMap_lat() {
			return map_lat;
		}

		public void setMap_lat(String map_lat) {
			this.map_lat = map_lat;
		}

		public String getIsnum() {
			return isnum;
		}

		public void setIsnum(String isnum) {
			this.isnum = isnum;
		}
	}

	/**
	 * 机构图片
	 */
	public static class shopImgs implements Serializable {

		/**
		 * Holds one image_url string; it does not implement JsonParser, so the outer parser calls
		 * its parseJson directly.
		 */
		private static final long serialVersionUID = 1L;
		private String image_url;

		public void parseJson(JSONObject jsonObject) throws JSONException {
			setImage_url(CommonUtil.getProString(jsonObject, "image_url"));
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
	}
}
