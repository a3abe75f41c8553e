/*
 * Static values shared by the calendar classes, plus a dp-to-pixel helper.
 */
package com.fenlanix.hahaertong.clander;

import android.content.Context;

/**
 * 日历用到的公共值
 */
public class Constants {

	/** 日历每行高度占的比例 */
	public static float scale;
	/** 选中的年月日 */
	public static String zYear = "";
	public static String zMonth = "";
	public static String zDay = "";

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		final float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, cast to 5.
		return (int) (dpValue * density + 0.5f);
	}
}
