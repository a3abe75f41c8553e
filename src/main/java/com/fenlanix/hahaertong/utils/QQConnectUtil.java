/*
 * Static helpers for QQ login screens: a short toast, and a progress dialog kept in one shared
 * static field that dismissDialog closes and then clears, so a second call does nothing.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;

/**
 * QQ 登录的提示
 */
public class QQConnectUtil {

	private static ProgressDialog mProgressDialog;

	public static void toastMessage(Activity activity, String message) {
		ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
	}

	public static void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
