/*
 * Handles double-press-to-exit for the back key. It returns false for other keys. A first press,
 * or one more than 2000 ms after the last recorded press, shows a toast and records the time. A
 * second press within 2000 ms runs onExit and then finishes the activity.
 */
package com.fenlanix.android.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;

/**
 * 再按一次返回键退出
 */
public class BackTo {

	/**
	 * Static, so every activity calling onBackKey shares it.
	 */
	private static long lastBackTime;

	public static boolean onBackKey(int keyCode, KeyEvent event, Activity activity, OnExit onExit) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			ToastUtil.show(activity, "再按一次退出程序", Toast.LENGTH_SHORT);
			return true;
		}
		onExit.execute();
		activity.finish();
		return true;
	}

	public interface OnExit {
		public void execute();
	}
}
