/*
 * Stacks its children vertically, one full layout height each, and moves between the first two by
 * scrolling itself. Interception hands a drag to the layout only once the active page's content
 * can scroll no further that way. onTouchEvent then follows the finger and, on release, snaps to a
 * page.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的容器：第一页滑到底部后继续上拉进入第二页（详情），第二页在顶部下拉回到第一页
 */
public class DragLayout extends ViewGroup {
    /**
     * Current page, 0 or 1; every resting scroll offset is page times height.
     */
    private int page;
    /**
     * Set only on ACTION_DOWN during interception; onTouchEvent measures each drag from it.
     */
    private float downY;
    private int touchSlop;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured with exactly the layout's height, so it fills one page.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
    }

    /**
     * 滚动到第page页（0第一页，1第二页）
     */
    public void animTopOrBottom(View view, int page) {
        this.page = page;
        scrollTo(0, page * getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (page == 0 && dy < -touchSlop) {
                // Direction 1 asks whether the first page can still scroll toward its bottom; the
                // layout takes over only when it cannot.
                return !canScroll(getChildAt(0), 1);
            }
            if (page == 1 && dy > touchSlop) {
                return !canScroll(getChildAt(1), -1);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollTo(0, (int) (page * getHeight() - dy));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 拖动超过四分之一高度时翻页
            if (Math.abs(dy) > getHeight() / 4) {
                page = dy < 0 ? 1 : 0;
            }
            animTopOrBottom(null, page);
        }
        return true;
    }

    // 页面内是否还有可以滚动的内容
    private boolean canScroll(View v, int direction) {
        if (v == null) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Any scrollable descendant counts, so a list nested inside a page keeps the gesture.
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
