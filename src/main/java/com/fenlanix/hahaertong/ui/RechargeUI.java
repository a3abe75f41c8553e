/*
 * Balance recharge: each payment button calls recharge with a flag. recharge checks the amount,
 * posts it with the login token to create a recharge order, and passes the returned
 * recharge_consume_id to WXPayEntryActivity when the flag is true or to WapPayUI when it is false.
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

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.wxapi.WXPayEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值：输入金额，生成充值单后用微信或支付宝支付
 */
public class RechargeUI extends Activity {
	Activity context;
	EditText price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge);
		context = this;
		CommonUtil.back(context);
		price = (EditText) findViewById(R.id.edt_price);
		findViewById(R.id.img_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recharge(true);
			}
		});
		findViewById(R.id.img_alipay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recharge(false);
			}
		});
	}

	/**
	 * Text that does not parse maps to 0, so the caller's <= 0 check rejects it; "abc" gives 0 and
	 * shows the prompt.
	 */
	private double parseAmount(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 生成充值单
	private void recharge(final boolean wechat) {
		String amount = price.getText().toString().trim();
		// "0", "-5" and "abc" all fail the second test; the trimmed text is sent as typed, not the
		// parsed number.
		if (amount.equals("") || parseAmount(amount) <= 0) {
			ToastUtil.show(context, "请输入充值金额", Toast.LENGTH_LONG);
			return;
		}
		// The token fields come first and amount is added after them in the same form body.
		FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		body.add("amount", amount);
		Http.post(context, "https://www.kidsapp.example/index.php?app=balance&act=recharge&client_type=APP", body, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				String id = CommonUtil.getProString(json, "recharge_consume_id");
				// getProString returns null when the key is missing or JSON null, and that is
				// treated as a failed recharge.
				if (id == null) {
					ToastUtil.show(context, "充值失败，请稍后再试", Toast.LENGTH_LONG);
				} else if (wechat) {
					weChatPay(id, context);
				} else {
					appPay(id, context);
				}
			}
		});
	}

	/**
	 * 微信支付充值单（也用于余额明细里未支付的充值）
	 */
	public void weChatPay(String id, Context context) {
		// Both pay methods take a Context so they can be called from other screens; they only
		// start the payment screen with the order id in extras.
		Intent intent = new Intent(context, WXPayEntryActivity.class);
		intent.putExtra("type", "recharge");
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 支付宝支付充值单
	 */
	public void appPay(String id, Context context) {
		Intent intent = new Intent(context, WapPayUI.class);
		intent.putExtra("id", id);
		intent.putExtra("coin", "1");
		context.startActivity(intent);
	}
}
