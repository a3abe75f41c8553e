/*
 * Interface for entities whose favorited flag can be read and set.
 */
package com.fenlanix.hahaertong.utils;

/**
 * 表示一个可以被收藏的实体接口
 */
public interface Favor {

	/**是否被收藏*/
	public boolean isFavor();
	
	public void setFavor(boolean isFavor);
	
}
