/*
 * Starts an activity by setting the target class on the given Intent, or on a new one, so extras
 * already on it are carried over; the four-argument form can also finish the calling activity.
 */
package com.fenlanix.android.core;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开界面
 */
public class GOTO {

	public static void execute(Activity from, Class<?> target) {
		execute(from, target, new Intent());
	}

	public static void execute(Activity from, Class<?> target, Intent intent) {
		execute(from, target, intent, false);
	}

	/**
	 * finish 为 true 时关闭当前界面
	 */
	public static void execute(Activity from, Class<?> target, Intent intent, boolean finish) {
		intent.setClass(from, target);
		from.startActivity(intent);
		if (finish) {
			from.finish();
		}
	}
}
