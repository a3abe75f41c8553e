/*
 * Form for submitting a cooperation request. Four text fields (name, phone, address, content) are
 * validated and then posted with the user's token to the cooperation endpoint. Users who aren't
 * logged in are sent to ShouJiUI first, with this screen registered as the place to return to
 * after login. The server's reply text is always shown as a toast, and the screen closes only when
 * the reply's error field is "1".
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HeZuoActivity extends Activity {
	TextView txt_name;
	TextView txt_phone;
	TextView txt_adress;
	TextView txt_hezuo;
	Activity context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_fragment_setting_hezuo);
		StatusBarUtil.setColor(HeZuoActivity.this, getResources().getColor(
				R.color.daohanglan_e), 0);
		context = this;
		// setLoginBack is called before leaving and onCreate returns early, so this instance never
		// runs init() or sets up the click listener.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(HeZuoActivity.class, this.getIntent());
			GOTO.execute(context, ShouJiUI.class,new Intent(), true);
			return;
		}
		CommonUtil.back(context);
		init();
		findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fields are checked in the order name, phone, address, content. The first empty
				// one shows its toast and ends the click, so the request is sent only when all
				// four are filled. The user id is added before the checks.
				FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
				tokenBodyParams.add("id", AuthenticationContext.getUserAuthentication().getUserId());
				String name = txt_name.getText().toString();
				if(name.equals("") ||name == null ){
					ToastUtil.show(context, "请填写您的姓名", 1);
					return;
				}
				tokenBodyParams.add("name", name);
				String phone = txt_phone.getText().toString();
				if(phone.equals("") ||phone == null ){
					ToastUtil.show(context, "请填写您的电话", 1);
					return;
				}
				tokenBodyParams.add("contact_phone", phone);
				String adress = txt_adress.getText().toString();
				if(adress.equals("") ||adress == null ){
					ToastUtil.show(context, "请填写您的地址", 1);
					return;
				}
				// The address text is sent as "activity_reservation" and the content text as
				// "activity_describe".
				tokenBodyParams.add("activity_reservation", adress);
				String hezuo = txt_hezuo.getText().toString();
				if(hezuo.equals("") ||hezuo == null ){
					ToastUtil.show(context, "请填写内容", 1);
					return;
				}
				tokenBodyParams.add("activity_describe", hezuo);
				Http.post(HeZuoActivity.this.context, "https://www.app.example/index.php?app=activity&act=cooperation&client_type=APP", tokenBodyParams, new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject json) throws JSONException {
						// Reads the reply's "return" object. Its errorinfo is shown as a toast in
						// every case, and an error of "1" closes the screen.
						JSONObject json_return = (JSONObject) json.get("return");
						String error = CommonUtil.getProString(json_return, "error");
						ToastUtil.show(HeZuoActivity.this.context, CommonUtil.getProString(json_return, "errorinfo"), 1);
						if(error.equals("1")){
							HeZuoActivity.this.finish();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Binds the four input fields that the submit handler reads; onCreate calls it before
	 * attaching that handler.
	 */
	public void init(){
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_adress = (TextView) findViewById(R.id.txt_adress);
		txt_hezuo = (TextView) findViewById(R.id.txt_hezuo);
	}
	

}
