/*
 * Holds one course listing parsed from a JSON object and hands it to the screen as display-ready
 * values. parseJson fills the fields through the setters. It wraps some raw values in fixed label
 * text, and it builds the nested ImageBean lists and a ReviewConfigBean when their keys are
 * present. Several fields carry @UI view ids, and several getters derive their result instead of
 * returning the field. Image paths become absolute addresses, the float prices mirror the plain
 * prices, and the description address is built from the goods id.
 */
package com.fenlanix.hahaertong.bean;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseBean extends UIView implements Serializable, JsonParser {

	private static final long serialVersionUID = 8394998945767242478L;
	@UI(id = R.id.action_image)
	String address;
	@UI(id = R.id.action_text)
	private String age;
	private String classId;

	@UI(id = R.id.right_side)
	private String classType;
	private String defaultImage;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.description)
	private String description;
	private boolean favor = false;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.distance)
	private String distance;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.floatMarketPrice)
	String floatMarketPrice;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.floatPrice)
	String floatPrice;

	private String goodsId;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.goodsName)
	private String goodsName;
	/**
	 * Filled from the "images" array. It stays null until parseJson sees that key or setImages is
	 * called, and the image address getters then return null.
	 */
	private List<ImageBean> images;
	private double mapLat;
	private double mapLng;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.marketPrice)
	private String marketPrice;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.periodNum)
	private String periodNum;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.price)
	private String price;

	int rate;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.reservations)
	private String reservations;
	private ReviewConfigBean reviewConfigBean;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.reviews)
	String reviews;

	private String shopId;
	private List<ImageBean> shopImages;

	@UI(id = com.fenlanix.hahaertong.ui.R.id.shopName)
	String shopName;
	private String sortTime;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.studentNum)
	private String studentNum;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.teachingTime)
	private String teachingTime;
	@UI(id = com.fenlanix.hahaertong.ui.R.id.tel)
	String tel;

	public ReviewConfigBean getReviewConfigBean() {
		return reviewConfigBean;
	}

	public void setReviewConfigBean(ReviewConfigBean reviewConfigBean) {
		this.reviewConfigBean = reviewConfigBean;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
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

	/**
	 * Mirrors getPrice rather than the floatPrice field, so setting price is what changes this
	 * value.
	 */
	public String getFloatPrice() {
		return getPrice();
	}

	/**
	 * Mirrors getMarketPrice in the same way.
	 */
	public String getFloatMarketPrice() {
		return getMarketPrice();
	}
	
	/**
	 * Built on each call from a fixed site address plus the goods id, so it follows goodsId; the
	 * value passed to setDescription is not used here.
	 */
	public String getDescription() {
		return "http://www.kids-portal.example/index.php?app=msearch&act=minfo_desc&id="+getGoodsId();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMapLat(double mapLat) {
		this.mapLat = mapLat;
	}

	public String getGoodsName() {
		return goodsName;
	}

	/**
	 * Returns an empty string when no image path is set; otherwise the stored relative path is
	 * appended to the fixed site root, so callers get an absolute address.
	 */
	public String getDefaultImage() {
		return defaultImage == null ? "" : "http://www.kids-portal.example/"
				+ defaultImage;
	}

	public String getPrice() {
		return price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getTeachingTime() {
		return teachingTime;
	}

	public String getAge() {
		return age;
	}

	public String getPeriodNum() {
		return periodNum;
	}

	public String getStudentNum() {
		return studentNum;
	}

	public String getClassType() {
		return classType;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Joins rate and the review count with fixed label text. For example, rate 95 and reviews "12"
	 * give 95, a label, 12, then a second label. A null reviews value is rendered as the text
	 * null.
	 */
	public String getReviews() {
		return getRate() + "%好评     " + reviews + "人评论";
	}

	public String getTel() {
		return tel;
	}

	public int getRate() {
		return rate;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setTeachingTime(String teachingTime) {
		this.teachingTime = teachingTime;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setPeriodNum(String periodNum) {
		this.periodNum = periodNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setReviews(String reviews) {
		this.reviews = reviews;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * Returns null when shopImages was never set and an empty list when it is empty; each entry is
	 * the thumbnail address from ImageBean.getThumbnail, in list order.
	 */
	public List<String> getShopImagesThumbnail() {
		if (shopImages == null)
			return null;
		List<String> list = new ArrayList<>();
		for (ImageBean bean : shopImages) {
			list.add(bean.getThumbnail());
		}
		return list;
	}

	/**
	 * Same null and empty handling as the thumbnail list, but gives the full image addresses as an
	 * array.
	 */
	public String[] getShopImagesUrl() {
		if (shopImages == null)
			return null;
		List<String> list = new ArrayList<>();
		for (ImageBean bean : shopImages) {
			list.add(bean.getImageUrl());
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Works like getShopImagesUrl over the course's own images list.
	 */
	public String[] getImagesUrl() {
		if (images == null)
			return null;
		List<String> list = new ArrayList<>();
		for (ImageBean bean : images) {
			list.add(bean.getImageUrl());
		}
		return list.toArray(new String[list.size()]);
	}

	public List<ImageBean> getImages() {
		return images;
	}

	public void setImages(List<ImageBean> images) {
		this.images = images;
	}

	public List<ImageBean> getShopImages() {
		return shopImages;
	}

	public void setShopImages(List<ImageBean> shopImages) {
		this.shopImages = shopImages;
	}

	public String getSortTime() {
		return sortTime;
	}

	public void setSortTime(String sortTime) {
		this.sortTime = sortTime;
	}

	public String getReservations() {
		return reservations;
	}

	public void setReservations(String reservations) {
		this.reservations = reservations;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Reads each key through the CommonUtil helpers. age, reservations and sortTime are stored
	 * already wrapped in fixed text, so their getters return display strings rather than raw
	 * values.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setGoodsName(CommonUtil.getProString(jsonObject, "goods_name"));
		setClassId(CommonUtil.getProString(jsonObject, "class_id"));
		setShopId(CommonUtil.getProString(jsonObject, "shop_id"));
		setDefaultImage(CommonUtil.getProString(jsonObject, "default_image"));
		setPrice(CommonUtil.getProString(jsonObject, "price"));
		setMarketPrice(CommonUtil.getProString(jsonObject, "market_price"));
		setTeachingTime(CommonUtil.getProString(jsonObject, "teaching_time"));
		setAge("适合" + CommonUtil.getProString(jsonObject, "age") + "年龄");
		setPeriodNum(CommonUtil.getProString(jsonObject, "period_num"));
		setStudentNum(CommonUtil.getProString(jsonObject, "student_num"));
		setClassType(CommonUtil.getProString(jsonObject, "class_type"));
		setShopName(CommonUtil.getProString(jsonObject, "shop_name"));
		setFavor(CommonUtil.getProBoolean(jsonObject, "favor"));
		setShopName(CommonUtil.getProString(jsonObject, "shop_name"));
		setAddress(CommonUtil.getProString(jsonObject, "address"));
		setMapLng(CommonUtil.getProDouble(jsonObject, "map_lng"));
		setMapLat(CommonUtil.getProDouble(jsonObject, "map_lat"));
		setReviews(CommonUtil.getProString(jsonObject, "reviews"));
		setTel(CommonUtil.getProString(jsonObject, "tel"));
		setRate(CommonUtil.getProInt(jsonObject, "rate"));
		setGoodsId(CommonUtil.getProString(jsonObject, "goods_id"));
		setReservations(CommonUtil.getProString(jsonObject, "reservations")
				+ "人预约过");
		setSortTime(CommonUtil.getProString(jsonObject, "sort_time") + "更新");
		// The image lists are only replaced when their keys exist, so on a reused instance the
		// earlier lists survive when a key is absent.
		if (jsonObject.has("images")) {
			images = parseImage(jsonObject.getJSONArray("images"));
		}
		if (jsonObject.has("shop_images")) {
			shopImages = parseImage(jsonObject.getJSONArray("shop_images"));
		}
		if (jsonObject.has("review_config")) {
			// The nested object is parsed into a fresh ReviewConfigBean before it is attached, so
			// if that parse throws, the previous config stays while the fields set above keep
			// their new values.
			ReviewConfigBean configBean = new ReviewConfigBean();
			configBean.parseJson(jsonObject.getJSONObject("review_config"));
			setReviewConfigBean(configBean);
		}
	}

	/**
	 * Builds ImageBeans in array order. At the first element that fails to parse, it prints the
	 * error and stops, returning only the beans before it. For example, if index 1 of three is not
	 * an object, the list holds just index 0. It always returns a list, never null.
	 */
	public List<ImageBean> parseImage(JSONArray jsonArray) {
		int length = jsonArray.length();
		List<ImageBean> list = new ArrayList<>();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ImageBean imageBean = new ImageBean();
				imageBean.parseJson(jsonObject);
				list.add(imageBean);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
