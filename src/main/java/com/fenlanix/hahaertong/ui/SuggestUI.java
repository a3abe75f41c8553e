/*
 * Collects a suggestion and a phone or QQ number, checks them locally, then posts them with the
 * user's token parameters to SiteUrl.SUGGEST. Two icons switch the contact type, which decides
 * both the field hint and the validation rule used in post. A reply with status "1" shows the
 * server's message and opens SuggestSuccessUI, while a network error dismisses the progress dialog
 * and shows a toast.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线意见提交
 */
public class SuggestUI extends Activity {

	Activity context;
	EditText contentText;
	EditText phone;
	ImageView dianhua;
	ImageView qq;
	/**
	 * Contact type sent to the server: "1" after the phone icon is tapped, "0" after the QQ icon.
	 * The post method validates every value other than "0" as a phone number, including this
	 * initial value.
	 */
	String type = "phone";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.suggest);
		StatusBarUtil.setColor(SuggestUI.this, getResources().getColor(R.color.daohanglan_e), 0);

		contentText = (EditText) findViewById(R.id.content);
		phone = (EditText) findViewById(R.id.phone);
		dianhua = (ImageView) findViewById(R.id.dianhua);
		qq = (ImageView) findViewById(R.id.qq);

		dianhua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dianhua.setBackgroundResource(R.drawable.yijian_icon_dianhua_hover);
				qq.setBackgroundResource(R.drawable.yijian_icon_qq_nor);
				phone.setHint("请输入手机号码");
				type = "1";
			}
		});

		qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dianhua.setBackgroundResource(R.drawable.yijian_icon_dianhua_nor);
				qq.setBackgroundResource(R.drawable.yijian_icon_qq_hover);
				phone.setHint("请输入QQ号");
				type = "0";
			}
		});

		((Button) findViewById(R.id.post)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				post();
			}
		});
		CommonUtil.back(context);
	}

	/**
	 * 提交
	 */
	public void post() {
		String content = contentText.getText().toString();
		String number = phone.getText().toString();

		// Text under 8 characters is rejected, so a 7-character description only shows a toast and
		// nothing is sent.
		if (content == null || content.equals("") || content.length() < 8) {
			ToastUtil.show(context, "描述好像太少了吧，再多点哦",1);
			return;
		}

		if (type.equals("0")) {
			if (number == null || number.equals("")) {
				ToastUtil.show(context, "请输入QQ号", 1);
				return;
			} else if (number.length() < 4 || number.length() > 11) {
				ToastUtil.show(context, "请输入正确的QQ号", 1);
				return;
			}

		} else {
			// Phone mode requires exactly 11 characters; only the length is checked, not whether
			// they are digits.
			if (number == null || number.equals("") || number.length() != 11) {
				ToastUtil.show(context, "请输入11位手机号码", 1);
				return;
			}
		}

		FormBody.Builder bodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		bodyParams.add("content", content);
		bodyParams.add("type", type);
		bodyParams.add("num", number);
		bodyParams.add("user_id", AuthenticationContext.userAuthentication.getUserId());
		// Both callbacks below dismiss this dialog before doing anything else.
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);

		dialog.show();

		Http.post(this, SiteUrl.SUGGEST, bodyParams, new JsonDataInvoker() {
			@Override
			public void onError(android.content.Context context) {
				dialog.dismiss();
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
			};

			@Override
			public void invoke(JSONObject json) throws JSONException {
				dialog.dismiss();
				// Any status other than "1", or a missing one, leaves the user on this screen with
				// no message once the dialog closes.
				if (CommonUtil.getProString(json, "status") != null && CommonUtil.getProString(json, "status").equals("1")) {
					ToastUtil.show(context, CommonUtil.getProString(json, "content"), 1);
					GOTO.execute(context, SuggestSuccessUI.class, new Intent(), true);

				}
			}
		});

	}
}
