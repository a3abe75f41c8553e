/*
 * Shows a payment-success screen: it supplies SuccessUI with a title ("付款成功"), a description and
 * the label "查看订单", and the button goes to PaymentAllActivity.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenlanix.android.core.GOTO;

public class BuySuccessUI extends SuccessUI {
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	}
	@Override
	public void onForwardClick() {
		// The intent that started this screen is passed on to GOTO together with
		// PaymentAllActivity.
		Intent intent = getIntent();
		GOTO.execute(context,PaymentAllActivity.class,intent,true);
	}

	@Override
	public String getButtonText() {
		return "查看订单";
	}

	@Override
	public String getDescText() {
		return "恭喜您支付成功";
	}

	@Override
	public String getTitleText() {
		return "付款成功";
	}

}
