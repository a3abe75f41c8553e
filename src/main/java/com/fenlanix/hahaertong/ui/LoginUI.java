/*
 * Offers QQ, phone and WeChat login and shows the rlr_match area only while a user is
 * authenticated. A QQ click starts the SDK login unless its session is still valid; the SDK result
 * arrives through onActivityResult, which passes it to mTencent, whose listener calls
 * doClientLogin. That method turns the returned openid, token and expiry into a signed form post
 * to the QQ login URL, with a progress dialog handed to LoginModel to handle the reply. Phone and
 * WeChat buttons open their own screens via GOTO.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.SiginManager;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;
import com.fenlanix.hahaertong.utils.QQConnectUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUI extends Activity {
	Tencent mTencent;
	RelativeLayout rlr_match;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		rlr_match = (RelativeLayout) this.findViewById(R.id.rlr_match);
		// Visibility follows the authentication state; onResume repeats this check so returning
		// from a login screen updates it.
		if (AuthenticationContext.isAuthenticated()){
			rlr_match.setVisibility(View.VISIBLE);
		}else {
			rlr_match.setVisibility(View.GONE);
		}
		this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginUI.this.finish();
			}

		});
		
		// Only doComplete is overridden, so successful QQ responses go to doClientLogin tagged
		// "qq"; errors and cancels use the base handling.
		IUiListener listener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				doClientLogin(values, "qq");
			}
		};
		
		OnClickListener loginListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 处理点击事件
				HistoryActivityStack.setLoginBack(null);
				HaHaErTongActivity.NUM = 1;
				// With a valid session the click does nothing: no toast and no new login.
				if (!mTencent.isSessionValid()) {
					ToastUtil.show(LoginUI.this, "正在唤起QQ,请稍后...", 1);
					mTencent.login(LoginUI.this, "all", listener);
				}
			}
		};
		findViewById(R.id.qqLogin).setOnClickListener(loginListener);

		findViewById(R.id.shouji_login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HistoryActivityStack.setLoginBack(null);
				HaHaErTongActivity.NUM = 1;
				Intent intent = new Intent();
				GOTO.execute(LoginUI.this, ShouJiUI.class, intent, true);
			}
		});
		findViewById(R.id.wechatLogin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryActivityStack.setLoginBack(null);
				HaHaErTongActivity.NUM = 1;
				ToastUtil.show(LoginUI.this, "正在唤起微信,请稍后...", 1);
				Intent intent = new Intent();
				intent.putExtra("login", true);
				GOTO.execute(LoginUI.this, WXEntryActivity.class, intent, true);
			}
		});
	}

	/**
	 * Without this forwarding the QQ SDK cannot deliver the login result, so the listener would
	 * never reach doClientLogin.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AuthenticationContext.isAuthenticated()){
			rlr_match.setVisibility(View.VISIBLE);
		}else {
			rlr_match.setVisibility(View.GONE);
		}
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Assumes the SDK response is a JSONObject; any other type fails this cast.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			QQConnectUtil.toastMessage(LoginUI.this, "onError: " + e.errorDetail);
			QQConnectUtil.dismissDialog();
		}

		@Override
		public void onCancel() {
			QQConnectUtil.dismissDialog();
		}
	}

	public void doClientLogin(JSONObject response, String type) {
		// If openid, access_token or expires_in is missing, getString throws, the exception is
		// only printed, and no dialog or request is made.
		String openId;
		try {
			openId = response.getString("openid");
			String access_token = response.getString("access_token");
			String expires_in = response.getString("expires_in");
			FormBody.Builder body = new FormBody.Builder();
			body.add("openid", openId);
			body.add("access_token", access_token);
			body.add("expires", expires_in);
			// The form type is always qqconnectmobile; the type argument only reaches LoginModel.
			body.add("type", "qqconnectmobile");
			// The signature covers only openid and access_token, not the expiry.
			String sign = SiginManager.getLoginSign(openId, access_token);
			body.add("sign", sign);
			
			CustomProgressDialog dialog = new CustomProgressDialog(this, "登录中", R.anim.hei_loading);
			dialog.show();
			LoginModel listener = new LoginModel(this, dialog,openId,access_token, type, mTencent);
			Http.post(this, SiteUrl.QQLOGIN, body, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
