/*
 * Process-wide holder of the current UserAuthentication, which LoginModel sets. isAuthenticated
 * requires a non-null holder whose own flag is true.
 */
package com.fenlanix.android.core.security.authentication;

import android.app.Activity;

import com.fenlanix.android.core.tools.Setting;

/**
 * 当前登录状态
 */
public class AuthenticationContext {

	public static UserAuthentication userAuthentication;

	public static UserAuthentication getUserAuthentication() {
		return userAuthentication;
	}

	public static void setUserAuthentication(UserAuthentication authentication) {
		userAuthentication = authentication;
	}

	public static boolean isAuthenticated() {
		return userAuthentication != null && userAuthentication.isAuthenticated();
	}

	/**
	 * 退出登录，并清除保存的凭证（下次启动不再自动登录）
	 */
	public static void logout(Activity context) {
		// Clears memory first, then deletes the three keys LoginModel saved, since Setting.set
		// with null removes the stored row.
		userAuthentication = null;
		Setting.set(context, "username", null);
		Setting.set(context, "userid", null);
		Setting.set(context, "token", null);
	}
}
