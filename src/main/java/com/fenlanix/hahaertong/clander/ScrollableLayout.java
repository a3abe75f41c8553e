/*
 * Lets the first child act as a collapsible header by scrolling the whole layout between 0 and the
 * header's height. onInterceptTouchEvent decides when a drag belongs to the layout, onTouchEvent
 * turns each move into scrollBy, and scrollTo clamps the offset and reports it to the listener.
 * The helper says whether the content below is at its top, so pulling down reopens the header only
 * then.
 */
package com.fenlanix.hahaertong.clander;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部（日历）可随下方列表上滑收起、下拉展开的布局，第一个子View为头部
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private OnScrollListener onScrollListener;
    private ScrollableHelper helper = new ScrollableHelper();
    private int maxY;
    private float lastY;
    private int touchSlop;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // UNSPECIFIED lets the header take its full natural height, which becomes maxY, the
            // largest scroll offset.
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxY = header.getMeasuredHeight();
            // 头部收起后下方内容占满整个高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                // Moves within the touch slop stay with the children so taps are not taken; dy is
                // positive when the finger moves up.
                if (Math.abs(dy) > touchSlop) {
                    // Takes the gesture when dragging up while the header still shows, or dragging
                    // down while it is partly hidden and the content is at its top.
                    if ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop())) {
                        // Resetting lastY keeps the slop distance out of the first scroll step.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // scrollBy goes through the overridden scrollTo, so the offset stays clamped; e.g.
            // lastY 500 and y 480 scroll by 20.
            scrollBy(0, (int) (lastY - ev.getY()));
            lastY = ev.getY();
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: maxY 300 and y 350 scroll to 300, and the listener receives the clamped value.
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }
}
