/*
 * Shows a detail page in a WebView, but only for an authenticated user; others are sent to
 * ShouJiUI. The "rid" extra chooses the URL, and for detail pages the user's token pairs are added
 * to it. A progress dialog is shown in onCreate and closed by the WebView client when a page
 * finishes. Back first steps through WebView history, then finishes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.List;

import org.apache.http.NameValuePair;

public class ActivityXiangQingUI extends Activity {
	WebView webView; // webview对象
	Activity context;
	CustomProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// The current intent is stored with HistoryActivityStack before leaving, and returning
		// early skips building the page.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(ActivityXiangQingUI.class, this.getIntent());
			GOTO.execute(this, ShouJiUI.class, new Intent(), true);
			return;
		}

		setContentView(R.layout.activityxiangqing_web);
		webView = (WebView) findViewById(R.id.webView);

		CommonUtil.back(context);

		Bundle b = this.getIntent().getExtras();
		String str = b.getString("rid");



		webView.getSettings().setJavaScriptEnabled(true); // 允许执行js脚本
		webView.setWebViewClient(new MyWebViewClient());

		// The list needs at least two pairs, since only indexes 0 and 1 are read; pairs (a,1) and
		// (b,2) give "&a=1&b=2".
		List<NameValuePair> Params = AuthenticationContext.getUserAuthentication().getTokenParams();

		String Params1 = "&" + Params.get(0).getName() + "=" + Params.get(0).getValue();
		String Params2 = "&" + Params.get(1).getName() + "=" + Params.get(1).getValue();
		// The literal value "rid" picks the fixed page without tokens; any other value is treated
		// as an id.
		if (str.equals("rid")){
			webView.loadUrl("http://www.app-portal.example/mobile/index.php?app=activity_requirement");
		}else{
			webView.loadUrl("http://www.app-portal.example/index.php?app=my_reservation_list&act=view&client_type=APP&id=" + str + Params1 + Params2);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
		dialog.show();

	}
	/**
	 * Each call replaces the dialog field, so dismiss() closes only the latest dialog.
	 */
	public void loading(){
		dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Opening every link in this WebView keeps the history that onKeyDown walks back
			// through.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
			TextView title = (TextView) findViewById(R.id.title);
			title.setText("详细信息");
			Drawable drawable = getResources().getDrawable(R.drawable.back);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while one exists; otherwise the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
