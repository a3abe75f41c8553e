/*
 * Shows the login landing screen: the status bar is made transparent over a header sized to sit
 * below it, and three buttons are wired. Phone and WeChat login start for a result with request
 * code 102, the agreement link opens a web page, and onActivityResult closes this screen once a
 * returned login has left the user authenticated.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.view.ToolUitl;

public class LoginHomeActivity extends Activity {
	Activity context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_home);
		context = this;

		// On KitKat the status bar becomes translucent; on Lollipop and later that flag is cleared
		// again and the bar is drawn transparent, so only one scheme is active.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window =  context.getWindow();
			// Translucent status bar
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		};
		RelativeLayout lrl_top = (RelativeLayout) findViewById(R.id.lrl_top);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			// Fixes the header at 68 dp and pads its top by the status bar height, so its contents
			// start below the bar that overlaps the layout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lrl_top.getLayoutParams();
			layoutParams.height = Constants.dip2px(context,68);
			lrl_top.setPadding(0,ToolUitl.getStatusBarHeight(context),0,0);
			lrl_top.setLayoutParams(layoutParams);
		}
		CommonUtil.back(context);
		findViewById(R.id.logins).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,ShouJiUI.class);
				intent.putExtra("login",true);
				context.startActivityForResult(intent,102);
			}
		});
		findViewById(R.id.txt_xieyi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("url","http://www.kidsapp.example/index.php?app=article&act=wap_system&code=eula");
				intent.putExtra("title","小星星用户协议");
				GOTO.execute(context,WebActivity.class,intent);
			}
		});
		findViewById(R.id.wechatLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same preparation as the other login paths: clears the login-back target and sets
				// the shared static NUM to 1.
				HistoryActivityStack.setLoginBack(null);
				HaHaErTongActivity.NUM = 1;
				ToastUtil.show(LoginHomeActivity.this, "正在唤起微信,请稍后...", Toast.LENGTH_SHORT);
				Intent intent = new Intent(context, WXEntryActivity.class);
				intent.putExtra("login", true);
				context.startActivityForResult(intent,102);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Request and result codes are ignored: this screen closes only if authentication now
		// holds, otherwise it stays so another method can be tried.
		if (AuthenticationContext.isAuthenticated()){
			finish();
		}
	}
}
