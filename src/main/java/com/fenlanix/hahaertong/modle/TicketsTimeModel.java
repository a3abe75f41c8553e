/*
 * Holds one ticket session or price option: id, name, time, date text (riqi), content and a
 * selected flag. It implements Serializable, so instances can be put into an Intent or Bundle as
 * extras.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

/**
 * 票务场次/价格
 */
public class TicketsTimeModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable across builds as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String time;
	private String riqi;
	private String content;
	/**
	 * The selected flag starts false and is set only through setXuanzhong.
	 */
	private boolean xuanzhong;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRiqi() {
		return riqi;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isXuanzhong() {
		return xuanzhong;
	}

	public void setXuanzhong(boolean xuanzhong) {
		this.xuanzhong = xuanzhong;
	}
}
