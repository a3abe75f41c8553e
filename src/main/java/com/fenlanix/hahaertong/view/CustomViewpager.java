/*
 * ViewPager whose own height follows one page's content. The adapter registers page views by
 * position, and resetHeight applies the measured height of the chosen page.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的ViewPager
 */
public class CustomViewpager extends ViewPager {
    private Map<Integer, View> views = new HashMap<Integer, View>();

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        // A later view for the same position replaces the earlier one.
        views.put(position, view);
    }

    /**
     * 按第position页的内容高度重设自身高度
     */
    public void resetHeight(int position) {
        View view = views.get(position);
        if (view != null) {
            // The width is fixed to the pager's current width and the height is unbounded, so the
            // view reports its full content height. Before layout, that width is 0.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = view.getMeasuredHeight();
            setLayoutParams(params);
        }
    }
}
