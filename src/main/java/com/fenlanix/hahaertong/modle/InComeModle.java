/*
 * Plain holder for one income line: five string fields with getters and setters and no parse
 * method, so values are set from outside; fanxian and add_time stay text and need converting
 * before arithmetic or date handling.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 收益明细
 */
public class InComeModle {

	private String add_time;
	private String goods_name;
	private String fanxian;
	private String user_name;
	private String nick_name;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getFanxian() {
		return fanxian;
	}

	public void setFanxian(String fanxian) {
		this.fanxian = fanxian;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
}
