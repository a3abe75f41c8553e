/*
 * Holds one selectable entry: a display label, an id, and a selected flag. The flag starts false
 * and changes only through setXuanZhong.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 选择项
 */
public class Pickers {

	private String showContent;
	private String id;
	private boolean xuanZhong;

	public String getShowConetnt() {
		return showContent;
	}

	public boolean isXuanZhong() {
		return xuanZhong;
	}

	public void setXuanZhong(boolean xuanZhong) {
		this.xuanZhong = xuanZhong;
	}

	public Pickers(String showContent, String id) {
		this.showContent = showContent;
		this.id = id;
	}
}
