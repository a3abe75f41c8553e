/*
 * Username and password login screen built on BaseLoginUI, which takes its layout from
 * getLoginContentView and its input views from getUI. onCreate reads the saved return target
 * before the base class runs. doLogin puts that target back just before the base login starts, so
 * the user returns to the screen that asked for login. initUI adds the password toggle and links
 * to password recovery, registration and the other login screen.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenlanix.android.core.BackItem;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.ui.BaseLoginUI;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 手机号（用户名）密码登录
 */
public class ShouJiUI extends BaseLoginUI {

	/**
	 * 打开登录页时记住的返回页，登录时恢复
	 */
	BackItem back;

	/**
	 * Whether the password is currently shown as plain text. It starts hidden.
	 */
	boolean showPwd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Captured before super.onCreate, so the target is held before any base-class setup runs.
		back = HistoryActivityStack.getLoginBack();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLoginContentView() {
		return R.layout.shouji_login;
	}

	@Override
	protected UI getUI() {
		// Each getter looks the view up by id on every call instead of caching it.
		return new UI() {
			@Override
			public EditText getUsername() {
				return (EditText) findViewById(R.id.login_username);
			}

			@Override
			public EditText getPassword() {
				return (EditText) findViewById(R.id.login_password);
			}

			@Override
			public Button getLoginButton() {
				return (Button) findViewById(R.id.login_button);
			}
		};
	}

	@Override
	protected void initUI() {
		super.initUI();
		CommonUtil.back(context);
		// 显示/隐藏密码
		findViewById(R.id.img_pwd_show).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPwd = !showPwd;
				// HideReturnsTransformationMethod shows the typed text and
				// PasswordTransformationMethod masks it. The eye icon switches to match.
				ui.getPassword().setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				((ImageView) v).setImageResource(showPwd ? R.drawable.denglu_icon_kaiyan : R.drawable.denglu_icon_biyan);
			}
		});
		// 忘记密码
		findViewById(R.id.findpwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(context, MobileFindPwdUI.class);
			}
		});
		// 注册
		findViewById(R.id.mobileRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(context, MobileRegisterUI.class);
			}
		});
		// 其他登录方式（QQ、微信）
		findViewById(R.id.logins).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens LoginUI through GOTO with an empty intent and the flag set.
				GOTO.execute(context, LoginUI.class, new Intent(), true);
			}
		});
	}

	@Override
	protected void doLogin() {
		// 基类点击登录时清空了返回页，这里恢复登录前记住的页面
		if (back != null) {
			// The login listener is passed along as well, so the callback registered before login
			// still applies.
			HistoryActivityStack.setLoginBack(back.getTarget(), back.getIntent(), back.getOnLoginListener());
		}
		super.doLogin();
	}
}
