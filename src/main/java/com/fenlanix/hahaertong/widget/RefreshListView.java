/*
 * ListView that adds an empty, unselectable header view in its constructor.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 分页列表的ListView，下拉刷新由外层SwipeRefreshLayout完成
 */
public class RefreshListView extends ListView {

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 下拉头（收起时不占高度）：列表项的位置因此从 1 开始，各页面按 position-1 取数据
        addHeaderView(new View(context), null, false);
    }
}
