/*
 * Pairs a date string with its activity count, both kept as text.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 日历每天的活动数(Gson)
 */
public class CalendarModle {

	private String date;
	private String count;

	public String getDate() {
		return date;
	}

	public String getCount() {
		return count;
	}
}
