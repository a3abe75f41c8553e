/*
 * Holds a date and an item id; this class has only getters and no setters.
 */
package com.fenlanix.hahaertong.bean;

/**
 * 套餐日期项(Gson 解析)
 */
public class SpecBean {

	private String date;
	private String item_id;

	public String getDate() {
		return date;
	}

	public String getItem_id() {
		return item_id;
	}
}
