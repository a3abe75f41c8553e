/*
 * Computes month facts for a calendar: leap year, month length from a leap flag, and the weekday
 * of the first day.
 */
package com.fenlanix.hahaertong.clander;

import java.util.Calendar;

public class SpecialCalendar {
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几

	/**
	 * 
	 * @param year
	 * 
	 * @return 判断是否为闰年
	 */
	public boolean isLeapYear(int year) {
		// Century years are leap only when divisible by 400; other years when divisible by 4.
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param isLeapyear
	 * @param month
	 * @return 某月有多少天
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			} else
				daysOfMonth = 28;

		}
		// For a month outside 1 to 12, this returns the previous call's value, initially 0.
		return daysOfMonth;
	}

	/**
	 * 
	 * @param year
	 * @param month
	 * @return 某年某月的第一天是星期几
	 */
	public int getWeekdayOfMonth(int year, int month) {

		Calendar cal = Calendar.getInstance();
		// Calendar months start at zero, so January is 0.
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs 1 for Sunday to 7, giving 0 to 6.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
		
		return dayOfWeek;
	}
}
