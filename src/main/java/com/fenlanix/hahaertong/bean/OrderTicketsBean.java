/*
 * Holds the string fields of one JSON object, filled by parseJson. If showtime_data is present,
 * parseJson splits it into ItemBean entries and marks the one equal to showtime as selected. Two
 * getters change stored values on read: getSpecName turns null into an empty string, and
 * getTeamImage turns a relative image path into a full address.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTicketsBean implements Serializable {
	private static final long serialVersionUID = 3608784860553257132L;
	private String orderId;
	private String teamId;
	private String teamName;
	private String specId;
	private String specName;
	private String teamImage;
	private String quantity;
	private String promise;
	private String price;
	private String notice;
	private String content;
	private String summary;
	private String showtime;
	/**
	 * Null until parseJson sees a showtime_data key; left unchanged when the key is absent.
	 */
	private List<ItemBean> showTimeData;
	/**
	 * Filled from the same spec_name key as specName, but its getter returns the raw value, null
	 * included.
	 */
	private String spec_name;
	private String team_date;
	private String changci;

	public String getChangci() {
		return changci;
	}

	public void setChangci(String changci) {
		this.changci = changci;
	}

	public String getTeam_date() {
		return team_date;
	}

	public void setTeam_date(String team_date) {
		this.team_date = team_date;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public List<ItemBean> getShowTimeData() {
		return showTimeData;
	}

	public void setShowTimeData(List<ItemBean> showTimeData) {
		this.showTimeData = showTimeData;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getSpecName() {
		return specName == null ? "" : specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getTeamImage() {
		// The setter stores the path as given and only this getter adds the prefix, so passing
		// this getter's result back into setTeamImage would prefix it twice. A null path gives an
		// empty string, not the prefix alone.
		return teamImage == null ? "" : "http://www.kidsapp.example/" + teamImage;
	}

	public void setTeamImage(String teamImage) {
		this.teamImage = teamImage;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPromise() {
		return promise;
	}

	public void setPromise(String promise) {
		this.promise = promise;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void parseJson(JSONObject json) throws JSONException {
		this.setChangci(CommonUtil.getProString(json, "changci"));
		this.setTeam_date(CommonUtil.getProString(json, "team_date"));
		this.setOrderId(CommonUtil.getProString(json, "order_id"));
		this.setTeamId(CommonUtil.getProString(json, "team_id"));
		this.setTeamName(CommonUtil.getProString(json, "team_name"));
		this.setSpecId(CommonUtil.getProString(json, "spec_id"));
		this.setSpecName(CommonUtil.getProString(json, "spec_name"));
		this.setTeamImage(CommonUtil.getProString(json, "team_image"));
		this.setPromise(CommonUtil.getProString(json, "promise"));
		this.setQuantity(CommonUtil.getProString(json, "quantity"));
		this.setPrice(CommonUtil.getProString(json, "price"));
		this.setContent(CommonUtil.getProString(json, "content"));
		this.setSummary(CommonUtil.getProString(json, "summary"));
		this.setNotice(CommonUtil.getProString(json, "notice"));
		this.setSpec_name(CommonUtil.getProString(json, "spec_name"));
		// showtime must be set before the loop below, which compares each line against it.
		this.setShowtime(CommonUtil.getProString(json, "showtime"));
		if (json.has("showtime_data")) {
			String data = json.getString("showtime_data");
			// The regex matches a carriage return followed by a newline. "10:00\r\n14:00" yields
			// two lines, lines separated by a bare newline stay joined, and an empty value yields
			// one empty line.
			String[] tt = data.split("\\r\\n");
			List<ItemBean> list = new ArrayList<ItemBean>();
			for (String s : tt) {
				// The line is passed as both constructor arguments; with showtime "14:00", only
				// the second item of the example above is selected.
				ItemBean b = new ItemBean(s, s);
				if (s.equals(this.showtime)) {
					b.setSelected(true);
				}
				list.add(b);
			}
			this.setShowTimeData(list);
		}
	}
}
