/*
 * Holds a review configuration parsed from JSON: a use_price flag, a price name, and a map from
 * option keys to their string values.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewConfigBean implements Serializable,JsonParser {
	private static final long serialVersionUID = -5118842885118454935L;
	
	private boolean usePrice;
	private String priceName;
	private Map<String,String> options = new HashMap<String,String>();
	
	public boolean isUsePrice() {
		return usePrice;
	}
	public void setUsePrice(boolean usePrice) {
		this.usePrice = usePrice;
	}
	public String getPriceName() {
		return priceName;
	}
	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}
	public Map<String, String> getOptions() {
		return options;
	}
	public void setOptions(Map<String, String> options) {
		this.options = options;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// getString throws JSONException when use_price is absent. Only the exact string "1" gives
		// true.
		setUsePrice(json.getString("use_price").equals("1"));
		setPriceName(CommonUtil.getProString(json, "price_name"));
		// Entries are added to the existing map rather than a fresh one, so a second parseJson
		// call keeps keys from the first unless it overwrites them.
		JSONObject options = json.getJSONObject("options");
		Iterator<String> keys = options.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			this.options.put(key, options.getString(key));
		}
	}
}
