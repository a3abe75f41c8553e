/*
 * Row of equal-width title tabs with a bar along the bottom edge, which the owner moves by calling
 * scroll from its ViewPager's scroll callback. Tab clicks switch the pager held in
 * ListenerConstans.mQunZuPager, so that field must be set before any tab is tapped.
 */
package com.fenlanix.hahaertong.view.baby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签指示器：一行标题，下方的横线随ViewPager滑动
 */
public class SimpleViewPagerIndicator extends LinearLayout {
    private Paint paint = new Paint();
    private int tabCount;
    private float translationX;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        // Stored so that scroll and dispatchDraw can split the width into equal tab slots.
        tabCount = titles.length;
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles[i]);
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenerConstans.mQunZuPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each title an equal share of the row.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void scroll(int position, float offset) {
        // With a width of 900 and three tabs, position 1 with offset 0.5 puts the bar's left edge
        // at 450.
        translationX = getWidth() / (float) tabCount * (position + offset);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabCount > 0) {
            float w = getWidth() / (float) tabCount;
            // Drawn after the children, so the 4-pixel bar sits on top of the titles.
            canvas.drawRect(translationX, getHeight() - 4, translationX + w, getHeight(), paint);
        }
    }
}
