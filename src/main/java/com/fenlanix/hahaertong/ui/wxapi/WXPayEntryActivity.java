/*
 * Starts a WeChat payment for an item and reacts to its result. onCreate creates the WechatPay
 * helper, whose api parses the incoming intent. When the extras carry "type" and "id", it pays if
 * canPay allows and otherwise returns result -100 to the caller. onResp opens BuySuccessUI after a
 * successful payment and finishes on failure or any other response type.
 */
package com.fenlanix.hahaertong.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.BuySuccessUI;
import com.fenlanix.hahaertong.utils.WechatPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static and replaced on every onCreate, while incoming intents are handled by wechatPay.api.
	 */
	public static IWXAPI api;

	private WechatPay wechatPay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		wechatPay = new WechatPay(this);
		wechatPay.api.handleIntent(getIntent(), this);

		Bundle data = getIntent().getExtras();
		if (data != null && data.containsKey("type") && data.containsKey("id")) {
			String type = data.getString("type");
			String id = data.getString("id");
			// "huodong" is optional, so Bundle.getString passes null when it is absent.
			if(wechatPay.canPay()) wechatPay.pay(type, id, data.getString("huodong"));
			else {
				this.setResult(-100, new Intent());
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Lets a payment reply delivered to the running activity reach onResp.
		wechatPay.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int type = resp.getType();
		 if(type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			 if(resp.errCode==0){
				 ToastUtil.show(this, "支付成功", 1);
				 GOTO.execute(this, BuySuccessUI.class, new Intent(), true);
			 }else{
				 ToastUtil.show(this, "支付失败", 1);
				 finish();
			 }
		}
		 else{
			 finish();
		 }
		
	}

}
