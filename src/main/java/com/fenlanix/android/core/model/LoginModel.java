/*
 * Handles a login reply on the main thread. The dialog is dismissed first. For a status other than
 * "1", it logs out the tencent session if one was given and toasts the server's message. On
 * success it builds a UserAuthentication from token, username and userid, makes it current and
 * saves all three through Setting. It then consumes the HistoryActivityStack target and finishes
 * the calling activity.
 */
package com.fenlanix.android.core.model;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.fenlanix.android.core.BackItem;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理登录结果：保存凭证，回到登录前记住的界面
 */
public class LoginModel extends JsonDataInvoker {

	private Activity context;
	private Dialog dialog;
	private Tencent tencent;

	public LoginModel(Activity context, Dialog dialog, String openId, String accessToken, String type) {
		this.context = context;
		this.dialog = dialog;
	}

	public LoginModel(Activity context, Dialog dialog, String openId, String accessToken, String type,
			Tencent tencent) {
		this(context, dialog, openId, accessToken, type);
		this.tencent = tencent;
	}

	@Override
	public void invoke(JSONObject json) throws JSONException {
		if (dialog != null) {
			dialog.dismiss();
		}
		// A missing status also counts as failure.
		if (!"1".equals(json.optString("status"))) {
			// 登录失败时退出QQ会话
			if (tencent != null) {
				tencent.logout(context);
			}
			// Falls back to a generic message when mesg is absent.
			ToastUtil.show(context, json.optString("mesg", "登录失败"), Toast.LENGTH_LONG);
			return;
		}

		UserAuthentication ua = new UserAuthentication();
		ua.setAuthenticated(true);
		// getString throws JSONException for a missing key before anything is stored, and Http
		// then shows its data-error toast.
		ua.setToken(json.getString("token"));
		ua.setUsername(json.getString("username"));
		ua.setUserId(json.getString("userid"));
		AuthenticationContext.setUserAuthentication(ua);
		Setting.set(context, "username", ua.getUsername());
		Setting.set(context, "userid", ua.getUserId());
		Setting.set(context, "token", ua.getToken());
		ToastUtil.show(context, "登录成功", Toast.LENGTH_SHORT);

		// Cleared before navigating, so a later login cannot reuse the same target.
		BackItem item = HistoryActivityStack.getLoginBack();
		if (item != null) {
			// 返回页只用一次
			HistoryActivityStack.setLoginBack(null);
			if (item.getTarget() != null) {
				if (item.getIntent() != null) {
					// The stored Intent keeps its extras; GOTO sets its target class.
					GOTO.execute(context, item.getTarget(), item.getIntent());
				} else {
					GOTO.execute(context, item.getTarget());
				}
			}
			// The listener runs after the target activity is started and before this one finishes.
			if (item.getOnLoginListener() != null) {
				item.getOnLoginListener().onLogin();
			}
		}
		// Finishes the login screen whether or not a return target was set.
		context.finish();
	}

	@Override
	public void onError(android.content.Context context) {
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onError(context);
	}

	public interface OnLoginListener {
		public void onLogin();
	}
}
