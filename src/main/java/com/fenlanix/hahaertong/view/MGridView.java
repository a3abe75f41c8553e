/*
 * Grid view that, while hasScrollBar is true, measures itself tall enough for all rows instead of
 * taking the height its parent offers.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {
	public boolean hasScrollBar = true;

	public MGridView(Context context) {
		this(context, null);
	}

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (hasScrollBar) {
			// Shifting right by two keeps the size inside the bits a measure spec reserves for
			// size, since the top two bits hold the mode.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
