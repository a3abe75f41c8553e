/*
 * Treats a registration reply exactly as a login reply, passing null credentials and type
 * "register".
 */
package com.fenlanix.android.core.model;

import android.app.Activity;
import android.app.Dialog;

/**
 * 注册结果：成功时与登录相同（返回 token、username、userid），直接登录
 */
public class RegisterModel extends LoginModel {

	public RegisterModel(Activity context, Dialog dialog) {
		super(context, dialog, null, null, "register");
	}
}
