package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 第一页的ScrollView：滚到底部后继续上拉时把触摸事件交给父布局DragLayout
 */
public class CustScrollView extends ScrollView {
	private float downY;

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(
					!(ev.getY() < downY && !canScrollVertically(1)));
		}
		return super.dispatchTouchEvent(ev);
	}
}
