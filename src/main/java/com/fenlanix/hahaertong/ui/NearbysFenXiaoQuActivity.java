/*
 * Shows a title and an HTML fragment passed as intent extras, rendering the fragment in a WebView
 * under a colored status bar.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

public class NearbysFenXiaoQuActivity extends Activity {

	Activity context;
	TextView textView1;
	WebView txt_web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearbys_gengduo_activity);
		
		//沉浸式状态栏
		StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
		
		CommonUtil.back(context);
		textView1 = (TextView) findViewById(R.id.textView1);
		// getExtras returns null for an intent with no extras, so title and web must be supplied.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String web = bundle.getString("web");
		textView1.setText(title);
		txt_web = (WebView) findViewById(R.id.webView);
		// substring drops the first and last character, so a web value with a quote at each end of
		// <p>x</p> renders as <p>x</p>. A value shorter than two characters throws.
		txt_web.loadDataWithBaseURL(null, web.substring(1, web.length() - 1), "text/html", "utf-8", null);
	}
 

}
