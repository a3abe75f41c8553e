/*
 * Keeps one shared UserBean of the user's profile text in a static field. init(Map) builds it from
 * a map, and init(Context, UserBean) adopts a given bean and writes its fields out through
 * Setting.set. It has two different completeness checks.
 */
package com.fenlanix.hahaertong.bean;

import android.content.Context;

import com.fenlanix.android.core.tools.Setting;

import java.util.Map;

public class UserBean {

	/**
	 * This shared current user stays null until one of the init methods runs, and each init call
	 * replaces it.
	 */
	public static UserBean instance;
	// 用户已完善的信息
	String birthday;
	String region;
	String nickname;
	String gender;
	String provinceId;
	String cityId;
	String zoneId;

	String phone_mod;

	boolean usernameUpdated;
	
	/**
	 * The bean must be non-null, because its getters are read right after it is stored. Eight
	 * string fields go to Setting under keys equal to their field names, and usernameUpdated is
	 * not written.
	 */
	public static void init(Context ctx ,UserBean bean){
		instance = bean;
		Setting.set(ctx,"birthday",instance.getBirthday());
		Setting.set(ctx, "region", instance.getRegion());
		Setting.set(ctx, "nickname", instance.getNickname());
		Setting.set(ctx, "gender", instance.getGender());
		Setting.set(ctx, "provinceId", instance.getProvinceId());
		Setting.set(ctx, "cityId", instance.getCityId());
		Setting.set(ctx, "zoneId", instance.getZoneId());
		Setting.set(ctx, "phone_mod", instance.getPhone_mod());
	}

	//判断个人信息是否完善
	public boolean checkFinishInfo() {
		if (isEmpty(birthday) || isEmpty(provinceId) || isEmpty(cityId)
				|| isEmpty(zoneId) || isEmpty(gender)) {
			return false;
		}
		return true;
	}

	private boolean isEmpty(String str) {
		return (str == null || str.trim().equals(""));
	}

	// 读取inmap
	public static void init(Map<String, String> inmap) {
		// A fresh object is built each time, so usernameUpdated starts false and any key absent
		// from the map leaves its field null.
		instance = new UserBean();
		instance.setBirthday(inmap.get("birthday"));
		instance.setRegion(inmap.get("region"));
		instance.setNickname(inmap.get("nickname"));
		instance.setGender(inmap.get("gender"));
		instance.setProvinceId(inmap.get("provinceId"));
		instance.setCityId(inmap.get("cityId"));
		instance.setZoneId(inmap.get("zoneId"));
		instance.setPhone_mod(inmap.get("phone_mod"));
	}

	public static UserBean getBean() {
		return instance;
	}

	public String getPhone_mod() {
		return phone_mod;
	}

	public void setPhone_mod(String phone_mod) {
		this.phone_mod = phone_mod;
	}

	/**
	 * This check is looser than checkFinishInfo because only null fails it. A birthday of ""
	 * passes here but fails there, and the location ids are ignored.
	 */
	public boolean finished() {
		return birthday != null && region != null && nickname!=null && gender != null;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public boolean isUsernameUpdated() {
		return usernameUpdated;
	}

	public void setUsernameUpdated(boolean usernameUpdated) {
		this.usernameUpdated = usernameUpdated;
	}

}
