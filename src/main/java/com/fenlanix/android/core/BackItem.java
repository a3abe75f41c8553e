/*
 * Holds where to go after a successful login: an activity class, an optional Intent and an
 * optional listener. The constructor is package-private, so only code in this package can create
 * one; LoginModel reads it.
 */
package com.fenlanix.android.core;

import android.content.Intent;

import com.fenlanix.android.core.model.LoginModel;

/**
 * 登录成功后返回的界面
 */
public class BackItem {

	private Class<?> target;
	private Intent intent;
	private LoginModel.OnLoginListener onLoginListener;

	BackItem(Class<?> target, Intent intent, LoginModel.OnLoginListener onLoginListener) {
		this.target = target;
		this.intent = intent;
		this.onLoginListener = onLoginListener;
	}

	public Class<?> getTarget() {
		return target;
	}

	public Intent getIntent() {
		return intent;
	}

	public LoginModel.OnLoginListener getOnLoginListener() {
		return onLoginListener;
	}
}
