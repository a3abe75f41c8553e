/*
 * Shows one item's page in a WebView, but only to a logged-in user; others go to a login screen,
 * with this activity saved to come back to. The page URL takes the id extra plus the user's name
 * and token. Page scripts call back through the javatojs bridge: loading and dismiss show and hide
 * a dialog on the main thread, and success or paySuccess go to a success screen.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

public class PostInfoUI extends Activity {
	Activity context;
	CustomProgressDialog progress;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		if (!AuthenticationContext.isAuthenticated()) {
			// Saves this class and its intent so login can return here.
			HistoryActivityStack.setLoginBack(PostInfoUI.class, getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
		} else {
			setContentView(R.layout.post_info);
			context=this;
			WebView myWebView=(WebView) findViewById(R.id.weView);
			CommonUtil.back(context);
			UserAuthentication user=AuthenticationContext.getUserAuthentication();
			// Needs intent extras holding an id; with no extras at all, getExtras() returns null
			// and this line throws.
			String url="http://www.parentchild.example/index.php?app=mreservation&is_mobile=1&id="+getIntent().getExtras().getString("id")
					+"&username="+user.getUsername()+"&token="+user.getToken();
			myWebView.getSettings().setJavaScriptEnabled(true);  
			progress = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
			progress.show();
			myWebView.setWebViewClient(new WebViewClient(){
	            // Opens every link in this same WebView, not in an outside browser.
	            public boolean shouldOverrideUrlLoading(WebView view,String url){
	                view.loadUrl(url);
	                return true;
	            }
	            public void onPageFinished(WebView view, String url) {
	            	// Closes whatever dialog progress now holds, and runs again for each later
	            	// page.
	            	progress.dismiss();
	            };
	        });
	        // Lets page scripts call this activity's annotated methods under the name javatojs.
	        myWebView.addJavascriptInterface(this, "javatojs");
	        myWebView.loadUrl(url);
		}
		
	}
	//提交成功时执行
	@JavascriptInterface
	public void success() {
		GOTO.execute(context, PostInfoSuccessUI.class, new Intent(), true);
	}
	//显示提交中
	@JavascriptInterface
	public void loading() {
		runOnUiThread(new Runnable() {// 页面在 JavaBridge 线程调用，对话框在主线程
			public void run() {
				// Replaces the shared field, so dismiss() closes this newer dialog.
				progress = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
				progress.show();
			}
		});
	}
	//关闭提示
	@JavascriptInterface
	public void dismiss() {
		runOnUiThread(new Runnable() {
			public void run() {
				progress.dismiss();
			}
		});
	}
	//付款成功跳转到提交成功页
	@JavascriptInterface
	public void paySuccess() {
		GOTO.execute(context, PostInfoSuccessUI.class, new Intent(), true);
	} 
}
