/*
 * Holds a province, city and zone as three ItemBean values; each is null until set, and nothing
 * checks that they belong together.
 */
package com.fenlanix.hahaertong.bean;

public class RegionBean {
	ItemBean province;
	ItemBean city;
	ItemBean zone;

	public ItemBean getProvince() {
		return province;
	}

	public void setProvince(ItemBean province) {
		this.province = province;
	}

	public ItemBean getCity() {
		return city;
	}

	public void setCity(ItemBean city) {
		this.city = city;
	}

	public ItemBean getZone() {
		return zone;
	}

	public void setZone(ItemBean zone) {
		this.zone = zone;
	}

}
