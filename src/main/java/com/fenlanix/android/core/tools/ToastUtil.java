/*
 * Shows a toast from any thread. On the main thread it shows it directly; otherwise it posts the
 * same call to the main looper, because a Toast needs a looper thread.
 */
package com.fenlanix.android.core.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * 不在主线程时转到主线程显示
	 */
	public static void show(final Context context, final String msg, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
