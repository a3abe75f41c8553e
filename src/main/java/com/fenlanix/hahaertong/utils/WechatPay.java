/*
 * Starts a WeChat payment. pay posts the order type and id, with the user's token, to the backend
 * prepay endpoint. The JSON reply is copied into a PayReq and handed to the WeChat API created in
 * the constructor. canPay lets callers first check that WeChat is installed and new enough.
 */
package com.fenlanix.hahaertong.utils;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.FormBody;

/**
 * 微信支付: 向服务器取预支付单,再发给微信
 */
public class WechatPay {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public IWXAPI api;
	private final Activity activity;

	public WechatPay(Activity activity) {
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
		// The app id is registered once per instance, before any sendReq.
		api.registerApp(APP_ID);
	}

	/** 装了微信并且版本支持支付 */
	public boolean canPay() {
		// Both checks must hold: WeChat must be installed, and the supported-API value it reports
		// must be at least this fixed threshold.
		return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x21020001;
	}

	public void pay(String type, String id, String huodong) {
		FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		builder.add("type", type);
		builder.add("id", id);
		if (huodong != null) {
			builder.add("huodong", huodong);
		}
		Http.post(activity, "http://www.app-host.example/index.php?app=wxpay&act=prepay&client_type=APP", builder,
				new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject json) throws JSONException {
						// Without a prepayid no order was created, so the hosting activity shows a
						// toast and closes instead of sending a request.
						if (!json.has("prepayid")) {
							ToastUtil.show(activity, "获取订单失败", Toast.LENGTH_LONG);
							activity.finish();
							return;
						}
						PayReq req = new PayReq();
						req.appId = json.getString("appid");
						req.partnerId = json.getString("partnerid");
						req.prepayId = json.getString("prepayid");
						req.packageValue = json.getString("package");
						req.nonceStr = json.getString("noncestr");
						req.timeStamp = json.getString("timestamp");
						// Each getString throws JSONException when its key is missing, which ends
						// invoke before sendReq.
						req.sign = json.getString("sign");
						api.sendReq(req);
					}
				});
	}
}
