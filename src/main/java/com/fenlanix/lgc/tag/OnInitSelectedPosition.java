/*
 * Adapter hook FlowTagLayout asks, per position, whether a tag starts selected.
 */
package com.fenlanix.lgc.tag;

/**
 * 由adapter实现：哪些标签一开始是选中的
 */
public interface OnInitSelectedPosition {
	boolean isSelectedPosition(int position);
}
