package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的拖动布局：第一页到底后上拉显示第二页（详情），第二页到顶后下拉回到第一页
 */
public class DragLayout extends ViewGroup {
	private Scroller scroller;
	private VelocityTracker tracker;
	private float downY, lastY;
	private int touchSlop;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// 每一页都占满整个布局
		measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			scroller.forceFinished(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// 子视图已滚到边缘（未禁止拦截）时由本布局接管
			boolean firstPage = getScrollY() < getHeight() / 2;
			return firstPage ? dy < -touchSlop : dy > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int y = getScrollY() - (int) (ev.getY() - lastY);
			scrollTo(0, Math.max(0, Math.min(y, getHeight())));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			float v = tracker.getYVelocity();
			tracker.recycle();
			tracker = null;
			animTopOrBottom(this, Math.abs(v) > 1000 ? v : 0);
			break;
		}
		return true;
	}

	/**
	 * 松手后滑到第一页或第二页；releasedChild为null时回到第一页
	 */
	public void animTopOrBottom(View releasedChild, float yvel) {
		int finalY = 0;
		if (releasedChild != null) {
			if (yvel != 0) {
				finalY = yvel < 0 ? getHeight() : 0;
			} else {
				finalY = getScrollY() > getHeight() / 2 ? getHeight() : 0;
			}
		}
		scroller.startScroll(0, getScrollY(), 0, finalY - getScrollY());
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}
}
