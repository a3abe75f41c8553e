/*
 * Vertical ticker built on ViewFlipper: setViews replaces the items and starts flipping, one every
 * 3 seconds with 500 ms slides set in the constructor.
 */
package com.fenlanix.lgc.luanbo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的跑马灯
 */
public class UPMarqueeView extends ViewFlipper {

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		setInAnimation(slide(1, 0));
		setOutAnimation(slide(0, -1));
	}

	/**
	 * Offsets are fractions of the view's own height: 1 to 0 enters from below, and 0 to -1 leaves
	 * upward.
	 */
	private static Animation slide(float fromY, float toY) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(500);
		return anim;
	}

	/** 设置滚动的条目，先清掉旧的 */
	public void setViews(List<View> views) {
		// An empty or null list keeps the current items and the flipping state.
		if (views == null || views.size() == 0) {
			return;
		}
		removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			addView(views.get(i));
		}
		startFlipping();
	}
}
