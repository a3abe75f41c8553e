/*
 * Shows a reservation's name, date, place and online amount from the launching intent, and lets
 * the user pay for reservation id rid in one of two ways. The WeChat button starts
 * WXPayEntryActivity for a result with request code 1. The other button starts WapPayUI without
 * waiting for a result, so only the first path comes back through onActivityResult.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.wxapi.WXPayEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 活动报名的支付页：微信或支付宝支付报名单(rid)
 */
public class ActivityPayUI extends Activity {
	Activity context;
	/**
	 * Reservation id taken from the rid extra. Both pay buttons pass it on as the extra id.
	 */
	String rid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		context = this;
		CommonUtil.back(context);
		Intent in = getIntent();
		rid = in.getStringExtra("rid");
		((TextView) findViewById(R.id.goods_name)).setText(in.getStringExtra("goods_name"));
		((TextView) findViewById(R.id.date)).setText(in.getStringExtra("date"));
		((TextView) findViewById(R.id.place)).setText(in.getStringExtra("place"));
		((TextView) findViewById(R.id.online_amount)).setText("¥" + in.getStringExtra("online_amount"));
		findViewById(R.id.wechat_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WXPayEntryActivity.class);
				// The pay screen receives type reservation and huodong 1 along with id, and this
				// screen always sends these same values.
				intent.putExtra("type", "reservation");
				intent.putExtra("id", rid);
				intent.putExtra("huodong", "1");
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.wap_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WapPayUI.class);
				intent.putExtra("id", rid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code -100 is acted on, with a long toast asking for the app to be installed
		// first. Any other result code leaves the page as it is.
		if (resultCode == -100) {
			ToastUtil.show(context, "请先安装微信", Toast.LENGTH_LONG);
		}
	}
}
