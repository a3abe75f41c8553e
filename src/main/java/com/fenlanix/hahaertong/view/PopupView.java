/*
 * Creates a wrap-content popup window and dims the host activity while it exists. The activity
 * window alpha drops to 0.7 as soon as popuppay runs, before the caller shows the popup, and
 * returns to 1 when the popup is dismissed.
 */
package com.fenlanix.hahaertong.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupView {
	public static PopupWindow popuppay(final Activity context, View view,
			boolean isfouse) {
		final PopupWindow pwMyPopWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pwMyPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pwMyPopWindow.setFocusable(isfouse); // 设置PopupWindow可获得焦点
		pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.7f, context);
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f, context);// 弹出窗口消失时调用
			}
		});
		return pwMyPopWindow;
	}

	/*
	 * 改变背景透明度
	 */
	public static void backgroundAlpha(float alpha, Activity context) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// Applies to the whole activity window, so every view behind the popup fades together.
		lp.alpha = alpha;// 0.0-1.0
		context.getWindow().setAttributes(lp);
	}
}
