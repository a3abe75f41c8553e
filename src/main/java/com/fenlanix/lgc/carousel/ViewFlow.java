/*
 * Shows one adapter page at a time as its only child, rebuilt by setSelection, which swipes, the
 * auto-advance Runnable, adapter changes and setAdapter all call. setSelection wraps the position
 * modulo the adapter count, slides the new page in from the side the move came from and passes the
 * indicator the dot count and the folded index. The Handler timer keeps advancing until
 * stopAutoFlowTimer. Measure and layout size the view to the given width and the child's height.
 */
package com.fenlanix.lgc.carousel;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 轮播图：一次显示一页，左右滑动翻页，定时自动翻到下一页，点击回调OnItemClickListener
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter mAdapter;
	/**
	 * setSelection stores it reduced modulo the adapter count, so it stays below the count in
	 * effect at that call.
	 */
	private int mCurrentPos;
	private int mSideBuffer;
	private CircleFlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private float mDownX;
	private final int mTouchSlop;
	private final Handler mHandler = new Handler();

	/**
	 * Advances one page and reposts itself, so once started it fires every mTimeSpan ms until its
	 * callbacks are removed.
	 */
	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(mCurrentPos + 1);
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	/**
	 * On a data change, rebuilds the current page with no slide, because the direction works out
	 * to zero.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mCurrentPos);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mCurrentPos = 0;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(0);
	}

	@Override
	public void setSelection(int position) {
		// Negative positions are ignored, so a rightward swipe on the first page (position -1)
		// does nothing.
		if (mAdapter == null || mAdapter.getCount() == 0 || position < 0) {
			return;
		}
		// Direction comes from the unreduced position before mCurrentPos changes. With 3 pages at
		// index 2, setSelection(3) gives dir 1 and index 0, so the wrap still slides in from the
		// right.
		int dir = position - mCurrentPos;
		mCurrentPos = position % mAdapter.getCount();
		// No view is passed for reuse; the old child is dropped just below.
		View child = mAdapter.getView(mCurrentPos, null, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		removeAllViewsInLayout();
		addViewInLayout(child, 0, lp, true);
		// 滑入动画
		if (dir != 0 && getWidth() > 0) {
			// Starts one full width to the right for forward moves and to the left for backward
			// ones, and ends in place; it is skipped before the first layout, while the width is
			// still 0.
			TranslateAnimation anim = new TranslateAnimation(dir > 0 ? getWidth() : -getWidth(), 0, 0, 0);
			anim.setDuration(300);
			child.startAnimation(anim);
		}
		if (mIndicator != null && mSideBuffer > 0) {
			// Folds the page index into the dot range: with 3 dots, page 7 gives 1.
			mIndicator.setCurrent(mSideBuffer, mCurrentPos % mSideBuffer);
		}
		requestLayout();
		invalidate();
	}

	/** 实际图片数量（指示器圆点数） */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Clears any pending run first, so repeated starts don't stack two advancing loops.
		mHandler.removeCallbacks(mAutoFlow);
		mHandler.postDelayed(mAutoFlow, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mHandler.removeCallbacks(mAutoFlow);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// Claiming DOWN is what makes the matching UP reach this view.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// A drag left past the touch slop goes forward and a drag right goes back. Anything
			// shorter counts as a tap on the current page. With a 16 px slop, dx -40 goes forward.
			if (dx < -mTouchSlop) {
				setSelection(mCurrentPos + 1);
			} else if (dx > mTouchSlop) {
				setSelection(mCurrentPos - 1);
			} else if (getChildCount() > 0) {
				performItemClick(getChildAt(0), mCurrentPos, mAdapter.getItemId(mCurrentPos));
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		View child = getChildAt(0);
		if (child != null) {
			// The child gets exactly this view's width and the parent's height spec; its measured
			// height then sets this view's height.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = child.getMeasuredHeight();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		if (child != null) {
			child.layout(0, 0, r - l, b - t);
		}
	}
}
