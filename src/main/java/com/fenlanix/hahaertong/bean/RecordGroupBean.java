/*
 * Collects RecordDataBean items under one long date value; the constructor starts an empty list,
 * and addItem appends to whichever list is current.
 */
package com.fenlanix.hahaertong.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordGroupBean {

	long date;
	List<RecordDataBean> list;

	public RecordGroupBean(long date) {
		super();
		this.date = date;
		list = new ArrayList<RecordDataBean>();
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public List<RecordDataBean> getList() {
		return list;
	}

	/**
	 * Later addItem calls append to the list given here; passing null makes the next addItem
	 * throw.
	 */
	public void setList(List<RecordDataBean> list) {
		this.list = list;
	}

	public void addItem(RecordDataBean item) {
		this.list.add(item);
	}

}
