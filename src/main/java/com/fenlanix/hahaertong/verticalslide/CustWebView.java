package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 第二页的WebView：在顶部继续下拉时把触摸事件交给父布局DragLayout
 */
public class CustWebView extends WebView {
	private float downY;

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(
					!(ev.getY() > downY && !canScrollVertically(-1)));
		}
		return super.dispatchTouchEvent(ev);
	}
}
