/*
 * Holds one reservation record as flat string fields and fills them from a JSON object in
 * parseJson, the JsonParser method it implements. parseJson reads each key through
 * CommonUtil.getProString and passes the value to the matching setter. Whether a field can end up
 * null depends on that setter: some turn null into an empty string and the rest store the value as
 * given. Only status_text gets a fixed label when its key is absent, and youhui_price is
 * null-checked inside parseJson before it is stored. The class is Serializable, so a parsed
 * instance can be passed on whole in serialized form.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationBean implements Serializable,JsonParser {
	/**
	 * Fixed serialization id; if it changes, instances serialized with the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 6087498834494644031L;
	/**
	 * Every field keeps the string form returned by CommonUtil.getProString, so amounts, counts
	 * and times are not parsed into numbers here and callers must convert them.
	 */
	private String add_time;
	private String amount_marks;
	private String amount_nums;
	private String btw_time;
	private String coupon_amount;
	private String daka;
	private String default_image;
	private String do_cancell;
	private String drawback;
	private String end_time;
	private String finished_time;
	private String goods_id;
	private String goods_name;
	private String if_try;
	private String item_date;
	private String online_amount;
	private String parent_name;
	private String place;
	private String reservation_sn;
	private String rid;
	private String share_contxt;
	private String shop_id;
	private String shop_name;
	private String spec_count;
	private String spec_name;
	private String start_time;
	private String status;
	private String status_text;
	private String store_id;
	private String store_name;
	private String tel;
	private String tuan_sn;
	private String tuan_sta;
	private String tuan_status;
	private String tuan_text;
	private String type;
	private String venues_id;
	private String youhui_price;
	
	/**
	 * Each setter from here down to setShop_id stores its argument unchanged. A null handed in by
	 * parseJson therefore stays null, and callers of these getters must allow for it.
	 */
	public String getShare_contxt() {
		return share_contxt;
	}
	public void setShare_contxt(String share_contxt) {
		this.share_contxt = share_contxt;
	}
	public String getAmount_marks() {
		return amount_marks;
	}
	public void setAmount_marks(String amount_marks) {
		this.amount_marks = amount_marks;
	}
	public String getDo_cancell() {
		return do_cancell;
	}
	public void setDo_cancell(String do_cancell) {
		this.do_cancell = do_cancell;
	}
	public String getVenues_id() {
		return venues_id;
	}
	public void setVenues_id(String venues_id) {
		this.venues_id = venues_id;
	}
	public String getDaka() {
		return daka;
	}
	public void setDaka(String daka) {
		this.daka = daka;
	}
	public String getAmount_nums() {
		return amount_nums;
	}
	public void setAmount_nums(String amount_nums) {
		this.amount_nums = amount_nums;
	}
	public String getYouhui_price() {
		return youhui_price;
	}
	public void setYouhui_price(String youhui_price) {
		this.youhui_price = youhui_price;
	}
	public String getTuan_sn() {
		return tuan_sn;
	}
	public void setTuan_sn(String tuan_sn) {
		this.tuan_sn = tuan_sn;
	}
	public String getTuan_sta() {
		return tuan_sta;
	}
	public void setTuan_sta(String tuan_sta) {
		this.tuan_sta = tuan_sta;
	}
	public String getTuan_status() {
		return tuan_status;
	}
	public void setTuan_status(String tuan_status) {
		this.tuan_status = tuan_status;
	}
	public String getDrawback() {
		return drawback;
	}
	public void setDrawback(String drawback) {
		this.drawback = drawback;
	}
	public String getIf_try() {
		return if_try;
	}
	public void setIf_try(String if_try) {
		this.if_try = if_try;
	}
	public String getBtw_time() {
		return btw_time;
	}
	public void setBtw_time(String btw_time) {
		this.btw_time = btw_time;
	}
	public String getTuan_text() {
		return tuan_text;
	}
	public void setTuan_text(String tuan_text) {
		this.tuan_text = tuan_text;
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
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getStatus_text() {
		return status_text;
	}
	/**
	 * From here down, every setter except setType replaces null with an empty string. After
	 * parseJson has run, these getters return "" rather than null; for example, a null
	 * finished_time value is stored as "".
	 */
	public void setStatus_text(String str) {
		status_text = str == null?"":str;
	}
	public String getFinished_time() {
		return finished_time;
	}
	public void setFinished_time(String str) {
		finished_time = str == null?"":str;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String str) {
		spec_name = str == null?"":str;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String str) {
		end_time = str == null ? "" : str;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String str) {
		goods_id = str == null?"":str;
	}
	public String getItem_date() {
		return item_date;
	}
	public void setItem_date(String str) {
		item_date = str == null?"":str;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String str) {
		start_time = str == null?"":str;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public void setCoupon_amount(String str) {
		coupon_amount = str == null?"":str;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String str) {
		place = str == null?"":str;
	}
	public String getSpec_count() {
		return spec_count;
	}
	public void setSpec_count(String str) {
		spec_count = str == null?"":str;
	}
	public String getOnline_amount() {
		return online_amount;
	}
	public void setOnline_amount(String str) {
		online_amount = str == null?"":str;
	}
	public String getType() {
		return type;
	}
	
	/**
	 * Unlike its neighbours, setType keeps a null argument as null.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	public String getRid() {
		return rid;
	}
	public void setRid(String str) {
		rid = str == null ? "" : str;
	}
	
	/**
	 * The accessors from here on use camelCase names, while their JSON keys and fields keep the
	 * underscore form; for example, getReservationSn reads reservation_sn.
	 */
	public String getReservationSn() {
		return reservation_sn;
	}
	public void setReservationSn(String str) {
		reservation_sn = str == null ? "" : str;
	}
	
	public String getStoreId() {
		return store_id;
	}
	public void setStoreId(String str) {
		store_id = str == null ? "" : str;
	}
	
	public String getParentName() {
		return parent_name;
	}
	public void setParentName(String str) {
		parent_name = str == null ? "" : str;
	}
	
	public String getTel() {
		return tel;
	}
	public void setTel(String str) {
		tel = str == null ? "" : str;
	}
	
	public String getAddTime() {
		return add_time;
	}
	public void setAddTime(String str) {
		add_time = str == null ? "" : str;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String str) {
		status = str == null ? "" : str;
	}
	
	public String getGoodsName() {
		return goods_name;
	}
	public void setGoodsName(String str) {
		goods_name = str == null ? "" : str;
	}
	
	public String getDefaultImage() {
		return default_image;
	}
	public void setDefaultImage(String str) {
		default_image = str == null ? "" : str;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// youhui_price uses a raw-storing setter, so parseJson guards it itself: a null from
		// getProString is stored as "". When the value is present, the lookup runs twice.
		if(CommonUtil.getProString(json, "youhui_price") == null)
			setYouhui_price("");
		else
			setYouhui_price(CommonUtil.getProString(json, "youhui_price"));
		// Each call reads one key and writes one field, and no field depends on another, so the
		// order of these calls has no effect on the result.
		setDo_cancell(CommonUtil.getProString(json, "do_cancell"));
		setVenues_id(CommonUtil.getProString(json, "venues_id"));
		setDaka(CommonUtil.getProString(json, "daka"));
		setAmount_nums(CommonUtil.getProString(json, "amount_nums"));
		setAmount_marks(CommonUtil.getProString(json, "amount_marks"));
		setShare_contxt(CommonUtil.getProString(json, "share_contxt"));
		setIf_try(CommonUtil.getProString(json, "if_try"));
		setTuan_sn(CommonUtil.getProString(json, "tuan_sn"));
		setBtw_time(CommonUtil.getProString(json, "btw_time"));
		setTuan_text(CommonUtil.getProString(json, "tuan_text"));
		setTuan_sta(CommonUtil.getProString(json, "tuan_sta"));
		setTuan_status(CommonUtil.getProString(json, "tuan_status"));
		setStore_name(CommonUtil.getProString(json, "store_name"));
		setShop_name(CommonUtil.getProString(json, "shop_name"));
		setShop_id(CommonUtil.getProString(json, "shop_id"));
		setDrawback(CommonUtil.getProString(json, "drawback"));
		setFinished_time(CommonUtil.getProString(json, "finished_time"));
		setSpec_name(CommonUtil.getProString(json, "spec_name"));
		setEnd_time(CommonUtil.getProString(json, "end_time"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setItem_date(CommonUtil.getProString(json, "item_date"));
		setCoupon_amount(CommonUtil.getProString(json, "coupon_amount"));
		setPlace(CommonUtil.getProString(json, "place"));
		setStart_time(CommonUtil.getProString(json, "start_time"));
		setSpec_count(CommonUtil.getProString(json,"spec_count"));
		setOnline_amount(CommonUtil.getProString(json,"online_amount"));
		setRid(CommonUtil.getProString(json, "rid"));
		setReservationSn(CommonUtil.getProString(json, "reservation_sn"));
		setStoreId(CommonUtil.getProString(json, "store_id"));
		setParentName(CommonUtil.getProString(json, "parent_name"));
		setTel(CommonUtil.getProString(json, "tel"));
		setAddTime(CommonUtil.getProString(json, "add_time"));
		setStatus(CommonUtil.getProString(json, "status"));
		setGoodsName(CommonUtil.getProString(json, "goods_name"));
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		// has() separates a missing key from a present one. When status_text is absent, the fixed
		// completed-status label is stored. When the key is present but yields null, the value
		// passes through setStatus_text and becomes "".
		if(json.has("status_text"))
			setStatus_text(CommonUtil.getProString(json, "status_text"));
		else
			setStatus_text("已完成");
		// type is read last and stored as given, so it may still be null after parsing.
		setType(CommonUtil.getProString(json, "type"));
	}
}
