/*
 * Shows any page given in the "url" extra in a WebView with JavaScript enabled, keeping followed
 * links inside the view. When a "title" extra is present, it fills the header and sets up the back
 * action; otherwise neither is done.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 通用的内嵌web页面界面，传入url即可展示
 *
 */
public class WebUI extends Activity{
	Activity context;
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		// Tints the status bar with the app's tongzhilan color.
		StatusBarUtil.setColor(this, getResources().getColor(R.color.tongzhilan), 1);
		//加载url
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		
		/**
		 * 如果有title值则，使用头部
		 */
		if(bundle.containsKey("title")){
			((TextView) findViewById(R.id.header)).setText(bundle.getString("title"));
			CommonUtil.back(this);
		}
		
		
		WebView webView = (WebView) findViewById(R.id.webs);
		webView.getSettings().setJavaScriptEnabled(true);
		// Loading each followed link here and returning true keeps navigation in this WebView
		// instead of an outside browser.
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		// Registered as "javatojs" only on API 17 and above, where pages can reach only methods
		// marked @JavascriptInterface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "javatojs");
		}
		webView.loadUrl(url);
	}
	
	
}
