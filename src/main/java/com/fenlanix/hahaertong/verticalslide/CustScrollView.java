/*
 * ScrollView subclass that serves as DragLayout's first page and can be inflated from XML through
 * its two-argument constructor.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * DragLayout第一页的ScrollView，滚到底部后由DragLayout接管上拉
 */
public class CustScrollView extends ScrollView {

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
