/*
 * Abstract login screen that subclasses finish by supplying a layout id and a UI that exposes the
 * username field, the password field and the login button. onCreate builds a titleless window from
 * that layout and then calls initUI, which wires the button. A click clears the login-back entry
 * in HistoryActivityStack, sets HaHaErTongActivity.NUM to 1 and runs doLogin. doLogin reads both
 * fields, checks them, saves the username, shows a progress dialog and posts the form, handing the
 * reply to LoginModel.
 */
package com.fenlanix.android.core.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.SiginManager;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import okhttp3.FormBody;

public abstract class BaseLoginUI extends Activity {

	protected UI ui;

	protected Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(getLoginContentView());

		initUI();
	}

	/**
	 * 获取登录布局XML
	 */
	protected abstract int getLoginContentView();
	
	/**
	 * 实例化UI
	 */
	protected abstract UI getUI();

	/**
	 * 初始化UI
	 */
	protected void initUI() {
		// getUI runs after setContentView, so a subclass can look its views up in the inflated
		// layout.
		ui = getUI();
		ui.getLoginButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HistoryActivityStack.setLoginBack(null);
				HaHaErTongActivity.NUM = 1;
				doLogin();
			}
		});
	}
	/**
	 * 登录逻辑业务
	 */
	protected void doLogin() {
		String username = ui.getUsername().getText().toString();
		String password = ui.getPassword().getText().toString();
		if (validatePostData(username, password)) {
			FormBody.Builder builder = new FormBody.Builder();
			builder.add("username", username);
			builder.add("password", password);
			// The sign is computed from the same untrimmed username and password that go into the
			// form.
			builder.add("sign", SiginManager.getLoginSign(username, password));
			// The username is saved before the request is sent, so it is stored even if the login
			// then fails.
			PreferencesUtil.saveString(context, "username", username, "user");
			// The dialog is indeterminate and cancelable, and it is passed to LoginModel together
			// with the "login" tag.
			ProgressDialog pd = ProgressDialog.show(context, "", "登录中...", true, true);
			Http.post(this, "https://www.kids-app.example/index.php?app=mmember&act=login", builder,
					new LoginModel(this, pd, null, null, "login"));
		}
	}

	/**
	 * 校验用户名和密码是否为空
	 * 
	 * @param username
	 * @param password
	 */
	private boolean validatePostData(String username, String password) {
		// Trimming is used only for the check, so "  " is rejected while " bob " is sent with its
		// spaces; the username is checked first, so if both fields are empty only its prompt
		// appears.
		if (username == null || username.trim().equals("")) {
			ToastUtil.show(context, "请输入用户名", Toast.LENGTH_LONG);
			return false;
		}

		if (password == null || password.trim().equals("")) {
			ToastUtil.show(context, "请输入密码", Toast.LENGTH_LONG);
			return false;
		}

		return true;
	}

	public interface UI {
		public EditText getUsername();

		public EditText getPassword();

		public Button getLoginButton();

	}

}
