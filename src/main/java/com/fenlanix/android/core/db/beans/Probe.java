package com.fenlanix.android.core.db.beans;

/**
 * 按属性名读写对象的值
 */
public interface Probe {
	public Object getObject(Object bean, String property);

	/**
	 * 通过 setter 写入，值转换为 setter 的类型；没有该属性时忽略
	 */
	public void setObject(Object bean, String property, String value);
}
