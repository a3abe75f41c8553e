/*
 * Returns one fixed city, whatever the caller: code "shanghai", name 上海, id 1.
 */
package com.fenlanix.hahaertong.utils;

public class CityContext {

	public static String getCurrentCity() {
		return "shanghai";

	}

	public static String getCurrentCityName() {
		return "上海";

	}

	public static int getCurentCityId() {
		return 1;

	}

}
