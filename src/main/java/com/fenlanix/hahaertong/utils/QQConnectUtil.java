package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

/**
 * QQ互联登录回调里的提示
 */
public class QQConnectUtil {

	/**
	 * 唤起QQ时显示的进度框
	 */
	public static Dialog mProgressDialog;

	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
