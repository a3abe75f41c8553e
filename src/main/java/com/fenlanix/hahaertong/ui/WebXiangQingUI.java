/*
 * Shows detail content in a CustWebView. If the launching intent has a "url" extra, that address
 * is loaded and link navigation stays inside the view; otherwise the "xiangqing" extra is rendered
 * as HTML.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlanix.hahaertong.verticalslide.CustWebView;

/**
 * 详情界面,用WebView展示传入的url或html内容
 */
public class WebXiangQingUI extends Activity {
	private CustWebView webview;
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		// The extras bundle is used without a null check, so the screen must be started with at
		// least one of the two extras.
		Bundle er = this.getIntent().getExtras();
		String url = er.getString("url");
		webview = (CustWebView) this.findViewById(R.id.fragment3_webview);
		if(url == null){
			String xiangqing = er.getString("xiangqing");
			// With a null base URL, relative links and images in the HTML have no address to
			// resolve against.
			webview.loadDataWithBaseURL(null, xiangqing, "text/html", "utf-8", null);
		}else{
			webview.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			webview.loadUrl(url);
		}
	}
	
	
}
