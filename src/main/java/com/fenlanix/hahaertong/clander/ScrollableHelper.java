/*
 * Tracks the scrollable view under ScrollableLayout so the layout can tell whether it is scrolled
 * to its top.
 */
package com.fenlanix.hahaertong.clander;

import android.view.View;
import android.widget.AbsListView;

/**
 * 记录ScrollableLayout下方当前的列表，判断它是否滚动到顶部
 */
public class ScrollableHelper {
    private View container;

    public void setCurrentContainer(View container) {
        this.container = container;
    }

    /**
     * An empty list or a null container counts as at the top; views that are not lists are checked
     * by scrollY alone.
     */
    boolean isTop() {
        if (container instanceof AbsListView) {
            AbsListView list = (AbsListView) container;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return container == null || container.getScrollY() <= 0;
    }
}
