/*
 * Keeps one static BackItem naming where LoginModel returns after login; each setLoginBack call
 * replaces the previous one.
 */
package com.fenlanix.android.core;

import android.content.Intent;

import com.fenlanix.android.core.model.LoginModel;

/**
 * 记住登录后要回到的界面（每次设置覆盖上一次）
 */
public class HistoryActivityStack {

	private static BackItem loginBack;

	public static void setLoginBack(Class<?> target) {
		setLoginBack(target, null, null);
	}

	public static void setLoginBack(Class<?> target, Intent intent) {
		setLoginBack(target, intent, null);
	}

	/**
	 * 全部为 null 时清除
	 */
	public static void setLoginBack(Class<?> target, Intent intent, LoginModel.OnLoginListener listener) {
		// The shorter overloads pass null for the missing arguments, so setLoginBack(null) also
		// clears; LoginModel uses this after it has read the item.
		if (target == null && intent == null && listener == null) {
			loginBack = null;
		} else {
			loginBack = new BackItem(target, intent, listener);
		}
	}

	public static BackItem getLoginBack() {
		return loginBack;
	}
}
