/*
 * Lets the user pick one coupon for the id passed in the intent extra "id". onCreate posts the
 * user's token parameters plus that id, then fills a list with the returned coupons or shows a
 * prompt when none come back. The prompt opens ActivityActivity with a fixed id. Tapping a coupon
 * returns its name, id and amount as an int with result code 1 and finishes; onDestroy cancels the
 * request tagged with this activity.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.CouponsAdapter;
import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 优惠券选择
 * 
 */
public class CouponsChooseActivity extends Activity {
	Activity context;
	/** 没有可用的优惠券时显示 **/
	TextView txt_prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons_choose);
		context = this;
		CommonUtil.back(context);

		Intent intent = getIntent();

		txt_prompt = (TextView) findViewById(R.id.txt_prompt);
		txt_prompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("id", "230067");
				GOTO.execute(context, ActivityActivity.class, intent);
			}
		});

		// The body starts from the signed-in user's token parameters, and the coupon query id is
		// added on top.
		FormBody.Builder body = AuthenticationContext.getUserAuthentication()
				.getTokenBodyParams();
		body.add("id", intent.getStringExtra("id"));
		CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中",
				R.anim.hei_loading);
		dialog.show();
		// The request is tagged with this activity so that onDestroy can cancel it if the screen
		// closes before the reply arrives.
		OkHttpUtils
				.post("https://www.kids-app.example/index.php?app=balance&act=get_coupon_available&client_type=APP")
				.tag(this).requestBody(body.build())
				.execute(new BeanCallBack<String>() {

					@Override
					public void onError(Call call, Response response,
							Exception e) {
						ToastUtil.show(context, "网络中断，请稍后再试",
								Toast.LENGTH_LONG);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(String s, Call call,
							Response response) {
						Gson gson = new Gson();
						ArrayList<CouponsModel> couponsModels = gson.fromJson(s,
								new TypeToken<List<CouponsModel>>() {
								}.getType());
						dialog.dismiss();
						// 没有可用优惠券时显示提示
						if (couponsModels.size() <= 0) {
							txt_prompt.setVisibility(View.VISIBLE);
						} else {
							txt_prompt.setVisibility(View.GONE);
						}
						ListView list = (ListView) findViewById(R.id.coupons_list);
						CouponsAdapter adapter = new CouponsAdapter(context,
								couponsModels, 0);
						list.setAdapter(adapter);
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent resultIntent = new Intent();
								resultIntent.putExtra("name",
										couponsModels.get(arg2).getName());
								resultIntent.putExtra("id",
										couponsModels.get(arg2).getId());
								// The amount string must parse as a whole number; a value such as
								// "10.5" would throw NumberFormatException here.
								resultIntent.putExtra("coupon_money", Integer
										.parseInt(couponsModels.get(arg2)
												.getAmount()));
								// The list position indexes couponsModels directly, since the
								// adapter was built from the same list; the caller receives result
								// code 1 with these three extras.
								setResult(1, resultIntent);
								context.finish();
							}
						});
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Pending requests with this tag are cancelled first, so their callbacks do not touch
		// views after the activity is gone.
		OkHttpUtils.getInstance().cancelTag(this);
		super.onDestroy();
	}
}
