/*
 * Tints the status bar with a colour darkened by a black overlay. On Lollipop and later it sets
 * the window's status bar colour directly. On KitKat it makes the bar translucent and adds a
 * coloured view, as tall as the status bar, to the decor view. On older versions it does nothing.
 */
package com.fenlanix.hahaertong.statusbareclipsedemo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtil {

	/** 设置状态栏颜色,alpha 为叠加的黑色透明度(0~255) */
	public static void setColor(Activity activity, int color, int statusBarAlpha) {
		int statusColor = calculateStatusColor(color, statusBarAlpha);
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor takes effect only when the window draws system bar backgrounds and
			// the translucent status flag is off, so both flags are set first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(statusColor);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup decorView = (ViewGroup) window.getDecorView();
			View statusView = new View(activity);
			// This looks up the platform's status bar height dimension so the added view exactly
			// covers the bar drawn over the content.
			int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					activity.getResources().getDimensionPixelSize(id)));
			statusView.setBackgroundColor(statusColor);
			// Each call adds one more view to the decor view.
			decorView.addView(statusView);
		}
	}

	/** 颜色叠加黑色透明度 */
	private static int calculateStatusColor(int color, int alpha) {
		// a is the share of each channel that remains. For alpha 0 the colour is unchanged, and
		// for alpha 255 it becomes black. For a red value of 200 with alpha 51, a is 0.8 and
		// 200*0.8+0.5 gives 160. The result is always fully opaque.
		float a = 1 - alpha / 255f;
		int red = (int) (Color.red(color) * a + 0.5);
		int green = (int) (Color.green(color) * a + 0.5);
		int blue = (int) (Color.blue(color) * a + 0.5);
		return Color.argb(255, red, green, blue);
	}
}
