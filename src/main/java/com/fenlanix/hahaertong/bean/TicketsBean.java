/*
 * Describes one ticket item for display and purchase. parseJson fills its fields from a server
 * JSON object, including nested shop, seller, image, spec and show-time data, and the getters
 * supply the view. Several fields carry @UI view ids for the UIView base it extends. Some getters
 * derive their result instead of returning the stored field: the float getters return the plain
 * price, market price and orders fields, and the seller info, content and notice getters build a
 * portal URL from the seller or team id. Nested arrays are handed element by element to ImageBean
 * and TicketsSpecBean.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsBean extends UIView implements Serializable,JsonParser {
	private static final long serialVersionUID = -6518158222738469372L;
	
	/**
	 * Holds the nested order_date object as JSON text, not as a parsed date.
	 */
	private String order_date;
	private String begin_time;
	private String end_time;
	private String postage;

	String sellerName;
	
	private String maxprice;
	
	private String minprice;
	
	/**
	 * Choices for picking a show time, built by parseJson from the lines of showtime_data. It
	 * stays null when that key is absent or all of its lines are blank.
	 */
	private List<ItemBean> showTimeData;

	@UI(id = R.id.title)
	String title;
	String state;
	String teamId;
	String sellerInfo;
	String floatPrice;
	String floatMarketPrice;
	String floatOrders;
	
	@UI(id = R.id.map)
	String shopAddress;

	private List<ImageBean> images;
	
	private List<TicketsSpecBean> specs;

	@UI(id = R.id.summary)
	String summary;
	@UI(id = R.id.orders)
	String orders;
	@UI(id = R.id.txt_now_price)
	String price;
	String storeName;
	String shopCount;
	String distance;
	
	/**详情*/
	String content;
	String notice;
	
	private boolean favor = false;
	private String defaultImage;
	String sellerId;
	String marketPrice;
	
	private String voucherPrice;
	private String maxNumber;
	private String minNumber;
	private String stock;
	
	private String need_idcard;
	
	private String delivery;
	
	private String endTime;
	private String cost;
	
	
	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getMinprice() {
		return minprice;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public List<TicketsSpecBean> getSpecs() {
		return specs;
	}
	
	/**
	 * Trims whitespace and strips every ¥ sign before parsing; for example, "¥12.50" gives 12.5. A
	 * null price throws NullPointerException, and other non-numeric text throws
	 * NumberFormatException.
	 */
	public double getDoublePrice() {
		return Double.parseDouble(price.trim().replaceAll("¥", ""));
	}
	/**
	 * 用做选择场次的数据源
	 */
	public List<ItemBean> getShowTimeData() {
		return showTimeData;
	}

	public void setShowTimeData(List<ItemBean> showTimeData) {
		this.showTimeData = showTimeData;
	}

	public void setSpecs(List<TicketsSpecBean> specs) {
		this.specs = specs;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns orders, which parseJson stores with the sold-count prefix already added. The
	 * floatOrders field is not read here.
	 */
	public String getFloatOrders() {
		return getOrders();
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public String getFloatPrice() {
		return getPrice();
	}

	public String getFloatMarketPrice() {
		return getMarketPrice();
	}

	/**
	 * Builds the seller page URL from the seller id instead of returning the stored sellerInfo. A
	 * null id is concatenated as the text "null".
	 */
	public String getSellerInfo() {
		return "http://www.portal.example/mobile/index.php?app=tickets&act=minfo_seller&id="+getSellerId();
	}

	public void setSellerInfo(String sellerInfo) {
		this.sellerInfo = sellerInfo;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getTeamId() {
		return teamId;
	}
	
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	
	public String getTitle() {
		return title;
	}

	/**
	 * As with getNotice, the URL is keyed by the team id, and the stored content field is not
	 * returned.
	 */
	public String getContent() {
		return "http://www.portal.example/mobile/index.php?app=tickets&act=minfo_content&id="+getTeamId();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNotice() {
		return "http://www.portal.example/mobile/index.php?app=tickets&act=minfo_notice&id="+getTeamId();
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getSummary() {
		return summary;
	}

	public String getOrders() {
		return orders;
	}
	public String getPrice() {
		return price;
	}
	/**
	 * A null image path gives "" rather than a bare host URL. Any other value, even an empty one,
	 * gets the portal host prefixed.
	 */
	public String getDefaultImage() {
		return defaultImage == null ? "" : "http://www.portal.example/"+defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	/**
	 * Returns one URL per image, in list order. With no image list, it returns a list holding a
	 * single empty string, so the result always has at least one entry.
	 */
	public List getImagesUrl() {
		List list = new ArrayList();
		if(images==null) {
			list.add("");
			return list;
		}
		for(ImageBean bean:images) {
			list.add(bean.getImageUrl());
		}
		return list;
	}
	public List<ImageBean> getImages() {
		return images;
	}

	public void setImages(List<ImageBean> images) {
		this.images = images;
	}

	public void setTitle(String title) {
		this.title = title;
	}



	public void setSummary(String summary) {
		this.summary = summary;
	}



	public void setOrders(String orders) {
		this.orders = orders;
	}



	public void setPrice(String price) {
		this.price = price;
	}



	public String getShopCount() {
		return shopCount;
	}



	public void setShopCount(String shopCount) {
		this.shopCount = shopCount;
	}



	/** 店铺名称 **/
	public String getStoreName() {
		return storeName;
	}



	/** 店铺名称 **/
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}



	/** 距离我多远 **/
	public String getDistance() {
		return distance;
	}



	/** 距离我多远 **/
	public void setDistance(String distance) {
		this.distance = distance;
	}



	/** 店铺地址 **/
	public String getShopAddress() {
		return shopAddress;
	}



	/** 店铺地址 **/
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	/**最大购买数量*/
	public String getMaxNumber() {
		return maxNumber;
	}
	/**最大购买数量*/
	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}
	/**最小购买数量*/
	public String getMinNumber() {
		return minNumber;
	}
	/**最小购买数量*/
	public void setMinNumber(String minNumber) {
		this.minNumber = minNumber;
	}
	/**可抢购总数*/
	public String getStock() {
		return stock;
	}
	/**可抢购总数*/
	public void setStock(String stock) {
		this.stock = stock;
	}
	/**限时限量优惠 */
	public String getVoucherPrice() {
		return voucherPrice;
	}
	/**限时限量优惠 */
	public void setVoucherPrice(String voucherPrice) {
		this.voucherPrice = voucherPrice;
	}



	public String getNeed_idcard() {
		return need_idcard;
	}



	public void setNeed_idcard(String need_idcard) {
		this.need_idcard = need_idcard;
	}



	public String getDelivery() {
		return delivery;
	}



	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}



	public String getEndTime() {
		return endTime;
	}



	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}



	public String getCost() {
		return cost;
	}



	public void setCost(String cost) {
		this.cost = cost;
	}



	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		// Each key is read via CommonUtil.getProString. end_time feeds both end_time and endTime,
		// so getEnd_time and getEndTime return the same value.
		setBegin_time(CommonUtil.getProString(jo, "begin_time"));
		setEnd_time(CommonUtil.getProString(jo, "end_time"));
		setPostage(CommonUtil.getProString(jo, "postage"));
		setNeed_idcard(CommonUtil.getProString(jo, "need_idcard"));
		setTitle(CommonUtil.getProString(jo, "title"));
		setTeamId(CommonUtil.getProString(jo, "team_id"));
		setDefaultImage(CommonUtil.getProString(jo, "default_image"));
		setSummary(CommonUtil.getProString(jo, "summary"));
		// The sold-count prefix is added before storing, so getOrders and getFloatOrders return
		// display text such as 已售:25 rather than a bare number.
		setOrders("已售:"+CommonUtil.getProString(jo, "orders"));
		setPrice(CommonUtil.getProString(jo, "price"));
		setSellerId(CommonUtil.getProString(jo, "seller_id"));
		setState(CommonUtil.getProString(jo, "state"));
		setEndTime(CommonUtil.getProString(jo, "end_time"));
		//日期json数据
		if(jo.has("order_date")){
			// getJSONObject throws JSONException if order_date is present but is not an object,
			// which aborts the rest of parseJson.
			setOrder_date(jo.getJSONObject("order_date").toString());
		}
		// 区间价格
		setMinprice(CommonUtil.getProString(jo, "appminprice"));
		setMaxprice(CommonUtil.getProString(jo, "appmaxprice"));
		
		setMaxNumber(CommonUtil.getProString(jo, "max_number"));
		setMinNumber(CommonUtil.getProString(jo, "min_number"));
		
		setDelivery(CommonUtil.getProString(jo, "delivery"));
		
		setFavor(CommonUtil.getProBoolean(jo, "favor"));
		setShopAddress(CommonUtil.getProString(jo, "show_place"));
		if(jo.has("shop")) {
			JSONObject shop = jo.getJSONObject("shop");
			// shop_count is read from the top-level object, not from shop, and wrapped in the
			// fixed merchant-count wording.
			setShopCount("全部"+CommonUtil.getProString(jo, "shop_count")+"家商户");
			setStoreName(CommonUtil.getProString(shop, "store_name"));
			double distance = CommonUtil.getProDouble(shop, "distance");
			// A distance of exactly 0 leaves the distance text empty; any other value is formatted
			// by CommonUtil.parseDistance.
			if(distance == 0)
				setDistance("");
			else
				setDistance(CommonUtil.parseDistance(distance));
		}
		setMarketPrice(CommonUtil.getProString(jo, "market_price"));
		if(jo.has("seller")) {
			JSONObject seller = jo.getJSONObject("seller");
			setSellerInfo(CommonUtil.getProString(seller, "info"));
			setSellerName(CommonUtil.getProString(seller, "seller_name"));
		}
		if(jo.has("_images")) {
			// The image list is replaced only when _images is present, so a later parseJson
			// without that key keeps the earlier list.
			images = parseImage(jo.getJSONArray("_images"));
		}
		// Specs are set only for a non-empty array. If an element fails to parse, the catch ends
		// the loop, and the specs parsed before it are still stored.
		if(jo.has("_specs")&&jo.getJSONArray("_specs").length()>0){
			JSONArray specs = jo.getJSONArray("_specs");
			int length = specs.length();
			List<TicketsSpecBean> list = new ArrayList<TicketsSpecBean>();
			try {
				for (int i = 0; i < length; i++) {
					JSONObject spec = specs.getJSONObject(i);
					TicketsSpecBean image = new TicketsSpecBean();
					image.parseJson(spec);
					list.add(image);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setSpecs(list);
		}
		
		if(jo.has("showtime_data")) {
			// Splits on the two-character CR LF sequence, so lines separated only by \n stay
			// joined. For example, "A\r\nB\r\n\r\nC" yields A, B, an empty string and C; the blank
			// entry is skipped below, giving three items.
			String[] data = jo.getString("showtime_data").split("\\r\\n");
			List<ItemBean> list = new ArrayList<ItemBean>();
			for (String item : data) {
				// Each non-blank line becomes an ItemBean that uses the same text for both
				// constructor arguments.
				if(item!=null&&!item.trim().equals(""))
					list.add(new ItemBean(item,item));
			}
			// An all-blank value leaves showTimeData unchanged rather than setting an empty list.
			if(list.size()>0)
				setShowTimeData(list);
		}
		
		
	}

	/**
	 * Creates one ImageBean per array element. A JSONException ends the loop, and the images
	 * parsed so far are returned instead of the exception being thrown.
	 */
	public List<ImageBean> parseImage(JSONArray images) {
		int length = images.length();
		List<ImageBean> list = new ArrayList<ImageBean>();
		try {
			for (int i = 0; i < length; i++) {
				JSONObject image = images.getJSONObject(i);
				ImageBean image2 = new ImageBean();
				image2.parseJson(image);
				list.add(image2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Static accessor that returns the serialization id constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
