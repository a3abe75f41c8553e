/*
 * Lets the signed-in user change their display name. Tapping the post button calls update, which
 * reads the text field, adds the name to the current authentication's token form parameters and
 * posts it to the server. A progress dialog covers the request, and the reply's status decides the
 * outcome: "0" shows the server message, "1" replaces and persists the authentication with the
 * returned token, username and user id and closes the screen, and any other value shows a generic
 * failure toast.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody.Builder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名修改
 *
 */
public class UsernameUpdateUI extends Activity{
	/**
	 * Holds this activity so the anonymous click listener and the JSON callback can pass it where
	 * a Context is needed.
	 */
	Activity context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.username_update);
		context = this;
		CommonUtil.back(context);
		findViewById(R.id.post).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}
	
	public void update(){
		//从输入框获取用户修改后的用户名
		String username = ((TextView) findViewById(R.id.username)).getText().toString();
		UserAuthentication ua = AuthenticationContext.getUserAuthentication();
		// Starts from the current authentication's token parameters, so the request carries the
		// existing token alongside the new name.
		Builder build = ua.getTokenBodyParams();
		
		build.add("user_name",username);
		
		//检测用户是否填写用户名
		if(username.equals("")){
			ToastUtil.show(context, "请填写需要修改的名字", Toast.LENGTH_LONG);
			return;
		}
		
		// The dialog is created only after the empty-name check passes, and invoke dismisses it
		// first, so every status branch clears it.
		final CustomProgressDialog dialog = new CustomProgressDialog(UsernameUpdateUI.this, "提交中", R.anim.hei_loading);
		dialog.show();
		/**
		 * 把用户输入的修改后的用户名发送到服务端验证更新    ， 并接收返回相应信息，根据不同的情况用ToastUtil提示用户
		 */
		Http.post(this, "http://www.app-host.example/index.php?app=mmember&act=update_username", build, new JsonDataInvoker() {
			
			@Override
			public void invoke(JSONObject data) throws JSONException {
				dialog.dismiss();
				String status = data.getString("status");
				if(status.equals("0")){
					ToastUtil.show(context, data.getString("mesg"), Toast.LENGTH_LONG);
				}else if(status.equals("1")){
					// A fresh authentication is built from the reply because the server returns a
					// new token with the new name; setUserAuthentication makes it the current one
					// for later requests.
					UserAuthentication ua = new UserAuthentication();
					ua.setAuthenticated(true);
					ua.setToken(data.getString("token"));
					ua.setUsername(data.getString("username"));
					ua.setUserId(data.getString("userid"));
					AuthenticationContext.setUserAuthentication(ua);
					
					//将从服务端更新获得的用户转换为应用授权持久化
					Setting.set(context, "username", ua.getUsername());
					Setting.set(context, "userid", ua.getUserId());
					Setting.set(context, "token", ua.getToken());
					
					ToastUtil.show(context, data.getString("mesg"), Toast.LENGTH_LONG);
					// The screen closes only on status "1"; on other statuses the user stays on it
					// and can retry.
					finish();
				}else{
					ToastUtil.show(context, "提交失败,请稍后再试", Toast.LENGTH_LONG);
				}
			}
		});
	}
}
