/*
 * Scroll view that decides, on the first move past the touch slop, who handles a drag. A
 * horizontal drag goes to the parent, a downward drag while scrolled to the top also goes to the
 * parent, and any other vertical drag scrolls this view. dispatchTouchEvent sets scrollMode and
 * onTouchEvent reads it.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义的Scrollview，在顶部下拉时把触摸事件交给父布局
 * 
 */
public class ScrollViewExtend extends ScrollView {
	/**
	 * Replaced with the system scaled touch slop in the three-argument constructor, which the
	 * other constructors reach.
	 */
	private int mTouchSlop = 4;
	private float downX;
	private float downY;

	private static final int TOUCH_IDLE = 0;
	private static final int TOUCH_INNER_CONSIME = 1;
	private static final int TOUCH_DRAG_LAYOUT = TOUCH_INNER_CONSIME + 1;
	private int scrollMode;
	boolean isAtBottom;
	boolean isAtTop = true;

	public ScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mTouchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
	}

	public ScrollViewExtend(Context context) {
		this(context, null);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			downX = ev.getRawX();
			isAtBottom = isAtBottom();
			isAtTop = isAtTop();
			scrollMode = TOUCH_IDLE;
			// Each gesture starts by blocking parent interception and resetting the mode, so the
			// decision below is made once per gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			if (scrollMode == TOUCH_IDLE) {
				float distanceY = Math.abs(downY - ev.getRawY());
				float distanceX = Math.abs(downX - ev.getRawX());
				if (distanceX > distanceY && distanceX > mTouchSlop) {

					getParent().requestDisallowInterceptTouchEvent(false);

				} else if (distanceY > distanceX && distanceY > mTouchSlop) {
					// Example with slop 8: from rest at the top, a move of 3 across and 12 down
					// enters drag mode; the same move upward, or when not at the top, scrolls this
					// view.
					if (ev.getRawY() > downY && isAtTop) {
						scrollMode = TOUCH_DRAG_LAYOUT;
						getParent().requestDisallowInterceptTouchEvent(false);
						// Returning true here keeps this event from the scroll view itself.
						return true;
					}
					scrollMode = TOUCH_INNER_CONSIME;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// In drag mode touches are refused, so the parent handles the rest of the gesture.
		if (scrollMode == TOUCH_DRAG_LAYOUT)
			return false;
		return super.onTouchEvent(ev);
	}

	public boolean isAtTop() {
		return this.getScrollY() == 0;
	}

	/**
	 * @return true if scrollview is located at bottom.
	 */
	private boolean isAtBottom() {
		return this.getScrollY() + this.getMeasuredHeight() >= this
				.computeVerticalScrollRange() - 2;
	}

}
