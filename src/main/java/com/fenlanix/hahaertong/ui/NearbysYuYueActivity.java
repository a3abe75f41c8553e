/*
 * Shows a booking form for a shop item, pre-fills the contact fields from the signed-in member's
 * profile, and posts the booking to the reservation endpoint. Unauthenticated users are sent to
 * login first. Otherwise onCreate binds the inputs, starts the profile request, reads shop_id and
 * goods_id from the launch extras and wires the submit button. On success the submit handler opens
 * the join-success screen with the returned course data.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysYuYueActivity extends Activity {
	/**
	 * Holds this activity so the anonymous listeners and callbacks below can pass it as the
	 * Context for toasts, dialogs and navigation.
	 */
	Activity context;
	EditText edit_name, edit_phone;
	EditText  child_name, child_chusheng;
	/**
	 * Filled from the launch extras and appended to the submit URL as shop_id and id.
	 */
	String shop_id, goods_id=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = NearbysYuYueActivity.this;
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearbys_yuyue_activity);		
		// The login screen is given this class and intent so it can reopen this screen with the
		// same extras after sign-in; returning skips all further setup.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(NearbysYuYueActivity.class, this.getIntent());
			GOTO.execute(this, ShouJiUI.class, new Intent(), true);
			return;
		} else {
			// Binds the EditText fields before the profile request starts, because its callback
			// writes into them.
			init();
			FormBody.Builder form = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
			
			final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
			dialog.show();
			Http.post(this, "https://www.kidsapp.example/index.php?app=mmember&act=load_member_info", form, new JsonDataInvoker() {
				@Override
				public void onError(Context context) {
					ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
					dialog.dismiss();
				}

				@Override
				public void invoke(JSONObject returnData) throws JSONException {
				dialog.dismiss();
				String real_name = CommonUtil.getProString(returnData, "real_name");
				String phone = CommonUtil.getProString(returnData, "phone_mob");
				// Only non-empty profile values overwrite the inputs, so a blank real_name or
				// phone_mob leaves that field as it was.
				if (real_name != null && !real_name.equals("")) {
					edit_name.setText(real_name);
				}
				if (phone != null && !phone.equals("")) {
					edit_phone.setText(phone);
				}
				}
			});
		}
		CommonUtil.back(this);
	
		Bundle bundle = getIntent().getExtras();
		shop_id = bundle.getString("shop_id");
		goods_id = bundle.getString("goods_id");
		findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edit_name.getText().toString();
				if (name == null || name.equals("")) {
					ToastUtil.show(context, "请填写联系人姓名", Toast.LENGTH_LONG);
					return;
				}
				String phone = edit_phone.getText().toString();
				// Only the length is checked, so any 11 characters pass, while a 10-character
				// entry such as 1234567890 is rejected with a toast.
				if (phone == null || phone.equals("") || phone.length() != 11) {
					ToastUtil.show(context, "请填写正确联系人手机号", Toast.LENGTH_LONG);
					return;
				}
				
				
				String chi_name = child_name.getText().toString();
				if (chi_name == null || chi_name.equals("")) {
					ToastUtil.show(context, "请填写孩子姓名", Toast.LENGTH_LONG);
					return;
				}
				String chusheng = child_chusheng.getText().toString();
				if (chusheng == null || chusheng.equals("")) {
					ToastUtil.show(context, "请填写孩子出生日期", Toast.LENGTH_LONG);
					return;
				}
				// The shop and goods ids travel in the query string, while the contact and child
				// fields go in the form body alongside the token parameters.
				String url = "https://www.kidsapp.example/index.php?app=reservation&act=app_post&client_type=APP&shop_id="+shop_id+"&id="+goods_id;
				FormBody.Builder form = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
				form.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
				form.add("linkman", name);
				form.add("phone_mob", phone);
				form.add("child_name", chi_name);
				form.add("birthday", chusheng);
				final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
				dialog.show();
				Http.post(context, url, form, new JsonDataInvoker() {
					@Override
					public void onError(Context context) {
						ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
						dialog.dismiss();
					}

					@Override
					public void invoke(JSONObject returnData) throws JSONException {
						// A reply without status shows nothing but still dismisses the dialog; any
						// status other than success toasts the server's msg.
						if (returnData.has("status")) {
							if (returnData.get("status").equals("success")) {
								Intent intent=new Intent();
								String course=CommonUtil.getProString(returnData, "course");
								intent.putExtra("successlist", course);
								GOTO.execute(context, JoinSuccessActivity.class,intent);
							} else {
								String msg=CommonUtil.getProString(returnData, "msg");
								ToastUtil.show(context, msg, Toast.LENGTH_LONG);
							
							}
						}

						dialog.dismiss();
					}
				});
			}
		});
	}

	private void init() {
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		child_name = (EditText) findViewById(R.id.child_name);
		child_chusheng = (EditText) findViewById(R.id.child_chusheng);
	}
}
