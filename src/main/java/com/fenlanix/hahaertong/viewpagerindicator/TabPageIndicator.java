/*
 * Horizontally scrolling tab strip bound to a ViewPager. setViewPager builds one clickable tab per
 * adapter page and registers this view as the pager's page listener. Page changes mark the
 * matching tab selected and center it. The single outside listener set through
 * setOnPageChangeListener receives every page event after this class handles it. setViewPager must
 * run before setCurrentItem, which relies on the pager.
 */
package com.fenlanix.hahaertong.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方可横向滚动的标签栏，标题取自PagerAdapter.getPageTitle
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout);
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			// Detaching from the previous pager stops it from driving these tabs after a switch.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		tabLayout.removeAllViews();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		// The pager's adapter must already be set. The tabs are rebuilt from scratch on each call.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab);
		}
		setCurrentItem(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// Only the tab at item is selected, so its selected-state drawables and colors apply
			// to that one alone.
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		final View tab = tabLayout.getChildAt(item);
		if (tab != null) {
			// 选中的标签滚到中间
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before the outside listener hears of the change.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
