package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分页列表的ListView，下拉刷新由外层SwipeRefreshLayout完成
 */
public class RefreshListView extends ListView {

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
