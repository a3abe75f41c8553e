/*
 * Row of dot indicators for the carousel. setCurrent stores the dot count and active index, then
 * redraws. onDraw centers the dots, drawing the active one opaque white and the rest
 * half-transparent.
 */
package com.fenlanix.lgc.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下面的圆点指示器
 */
public class CircleFlowIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	void setCurrent(int count, int current) {
		mCount = count;
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for four radii, leaving room around each dot's diameter; the width takes
		// what the parent offers.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mRadius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float sep = mRadius * 3;
		// At radius 8 the spacing is 24, so three dots in a 300-pixel view sit at 126, 150 and
		// 174.
		float x = (getWidth() - (mCount - 1) * sep) / 2;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mCurrent ? 0xffffffff : 0x80ffffff);
			canvas.drawCircle(x + i * sep, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
