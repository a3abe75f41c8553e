/*
 * Shows a mobile payment page in a WebView and opens the purchase success screen when the page
 * reports success. onCreate builds the page address from the "id" extra and the signed-in user's
 * name and token, adds a coin flag when a "coin" extra is present, and loads it with JavaScript
 * enabled. The page calls paySuccess through this activity, which is registered as "javatojs".
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * wap支付
 *
 */
public class WapPayUI extends Activity {
	/**
	 * Holds this activity so that paySuccess can pass it to GOTO.execute.
	 */
	Activity context;
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wap_pay);
		context = this;
		final WebView payView = (WebView) findViewById(R.id.pay_view);
		CommonUtil.back(context);
		
		UserAuthentication ua = AuthenticationContext.getUserAuthentication();
		Bundle bundle = getIntent().getExtras();
		
		//拼接支付url地址
		String payUrl = "http://www.app-host.example/index.php?app=payto&act=mwap_pay&id="+bundle.getString("id")+"&username="+
				ua.getUsername()+"&token="+ua.getToken();
		
		//如果传入了coin,那么url尾部应该加上coin=1
		if(bundle.containsKey("coin"))
			payUrl+="&coin=1";
		payView.getSettings().setJavaScriptEnabled(true);
		
        // Links followed inside the payment page load in this same WebView rather than leaving the
        // app; returning true tells WebView that the load is already handled.
        payView.setWebViewClient(new WebViewClient(){
	    
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
	     });
        payView.addJavascriptInterface(this, "javatojs");
        payView.loadUrl(payUrl);
	}
	
	/**
	 * 由页面通过javatojs调用，跳转到购买成功页
	 */
	@JavascriptInterface
	public void paySuccess(){
		GOTO.execute(context, BuySuccessUI.class, new Intent(),true);
	}
	
}
