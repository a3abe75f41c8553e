/*
 * Shows the rules page of a voice activity in a WebView. onCreate reads the serialized
 * VoiceActivityBean from the "bean" extra, builds the page address from its activity id, enables
 * JavaScript, DOM storage and overview-mode layout, and loads the page. The WebViewClient keeps
 * link navigation in this view and ties a progress dialog to loading, showing it when a page
 * starts and dismissing it when the page finishes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

public class VoiceActivityDetailUI extends Activity {
	WebView webView;
	Activity context;
	CustomProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_activity_detail);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.tongzhilan), 1);
		context = this;
		webView = (WebView) findViewById(R.id.webView);
		CommonUtil.back(context);
		
		// getExtras is dereferenced directly, so the screen must be started with a "bean" extra,
		// as VoiceActivityUI's rules link does.
		bean = (VoiceActivityBean) getIntent().getExtras().getSerializable("bean");
		//活动详情页面
		webView = (WebView) findViewById(R.id.webView);
		String url = "http://xue.app-host.example/index.php?app=record&act=actrule&id="+bean.getActivityId();
		
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true); 
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	

		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);        
		//允许执行JS
		settings.setJavaScriptEnabled(true);

		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.requestFocus();
		
		// The dialog has to exist before loadUrl runs, because onPageStarted calls show on it.
		dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each requested link into this same view and returns true to mark the
				// navigation as handled.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}

		});
		webView.loadUrl(url);
		
	}
	VoiceActivityBean bean;
}
