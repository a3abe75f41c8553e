/*
 * Holds one annual-card template: id, name, amount, detail and valid time, all as strings. There
 * are getters only, so the values come from JSON keys with the same names.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 年卡模板(Gson)
 */
public class YearCardScpeModel {

	private String card_id;
	private String card_name;
	private String amount;
	private String detail;
	private String valid_time;

	public String getCard_id() {
		return card_id;
	}

	public String getCard_name() {
		return card_name;
	}

	public String getAmount() {
		return amount;
	}

	public String getDetail() {
		return detail;
	}

	public String getValid_time() {
		return valid_time;
	}
}
