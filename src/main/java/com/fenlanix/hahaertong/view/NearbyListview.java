/*
 * List view that keeps the height the standard measurement gives but chooses its own width from
 * the width measure spec.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NearbyListview extends ListView {

	public NearbyListview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NearbyListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An exact spec keeps the given size, an at-most spec uses the widest attached child, and
		// an unspecified spec gives zero; children not yet attached are not counted, so before the
		// first layout the width can be zero.
		if (mode != MeasureSpec.EXACTLY) {
			width = 0;
			if (mode == MeasureSpec.AT_MOST) {
				// 宽度取最宽子项的宽度
				int count = this.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
					width = Math.max(width, child.getMeasuredWidth());
				}
			}
		}
		setMeasuredDimension(width, height);
	}

}
