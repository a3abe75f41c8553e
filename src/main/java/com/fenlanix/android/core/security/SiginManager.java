/*
 * Builds request signatures as the lowercase hex MD5 of the fields joined with no separator, for
 * example username followed by password.
 */
package com.fenlanix.android.core.security;

import com.fenlanix.android.core.tools.MD5;

/**
 * 提交登录、注册时的签名（表单字段 sign）
 */
public class SiginManager {

	public static String getLoginSign(String username, String password) {
		return MD5.to32MD5(username + password);
	}

	public static String getRegisterSign(String username, String password, String mobile) {
		return MD5.to32MD5(username + password + mobile);
	}
}
