/*
 * Grid view that lays out its full content height rather than a clipped one.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NonScrollGridView extends GridView {

    public NonScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
// 关键代码,不写会不能全部显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 fits a MeasureSpec's size bits, so AT_MOST with this bound lets the grid
        // report every row's height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
