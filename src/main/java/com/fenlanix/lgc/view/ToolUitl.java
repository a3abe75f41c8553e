/*
 * Two static helpers: one reads the system status bar height, the other wires a back-to-top button
 * to a ListView.
 */
package com.fenlanix.lgc.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

public class ToolUitl {

	/** 状态栏高度 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		Resources resources = context.getResources();
		// getIdentifier returns 0 when the platform has no such dimension, which leaves the result
		// at 0.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/** 回到顶部按钮：列表滚过第n条后显示，点击回到顶部 */
	public static void setTopView(final ImageView top, final ListView listView, final int n) {
		top.setVisibility(View.GONE);
		// Replaces any scroll listener the list already had. With n at 5, the button shows once
		// item 6 is the first visible row.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				top.setVisibility(firstVisibleItem > n ? View.VISIBLE : View.GONE);
			}
		});
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to the top without scroll animation and hides the button at once.
				listView.setSelection(0);
				top.setVisibility(View.GONE);
			}
		});
	}
}
