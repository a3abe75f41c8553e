/*
 * Plain holder for one shipping address; every field is a String, including isDefault.
 */
package com.fenlanix.hahaertong.bean;


/**
 * 收货地址
 */
public class AddressBean {

	private String regionName;
	private String address;
	private String mobile;
	private String consignee;
	private String isDefault;
	private String addressId;

	/**
	 * Only region name, address and address id can be read here; mobile, consignee and isDefault
	 * have setters only.
	 */
	public String getRegionName() {
		return regionName;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
}
