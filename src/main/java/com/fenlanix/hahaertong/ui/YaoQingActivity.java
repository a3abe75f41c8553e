/*
 * Shows the signed-in user's invitation code and lets them share an invitation link through
 * WeChat, QQ or Qzone, or copy the code to the clipboard. onCreate first sends signed-out users to
 * ShouJiUI and returns before any view is bound. Otherwise it reads the "sharecode" extra and
 * builds the share fields that the button listeners read later. The WeChat buttons pass those
 * fields as extras to WXEntryActivity. The QQ buttons check for the QQ package, then share through
 * mTencent and report the outcome via qqShareListener.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.view.TextViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有礼
 *
 */
public class YaoQingActivity extends Activity {
	/**
	 * Read from the launching intent's "sharecode" extra. If the extra is missing it stays null,
	 * and "" + sharecode then shows the text "null".
	 */
	String sharecode;
	Activity context;
	Tencent mTencent;
	TextView txt_num;
	ScrollView scrollview;
	/**
	 * Assigned once in onCreate and only read afterwards by the share listeners, so all four must
	 * be set before the first click can arrive.
	 */
	String text,description,url,img_url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yaoqing_activity);
		// Returning here leaves every field unset and no listener bound. setLoginBack records the
		// target screen and intent to resume after login.
		if(!AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(InComeActivity.class, getIntent());
			GOTO.execute(this, ShouJiUI.class, new Intent(), true);
			return;
		}
		StatusBarUtil.setColor(YaoQingActivity.this,   
        		this.getResources().getColor(R.color.daohanglan_e), 0); 
		context = this;
		if(!AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(IntegralActivity.class, getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
			return;
		}
		
		
		sharecode = this.getIntent().getStringExtra("sharecode");
		// A single instance is kept in a field so the QQ and Qzone listeners share it.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		CommonUtil.back(context);
		TextView wechat = (TextView) this.findViewById(R.id.wechat);
		TextView wxcircle = (TextView) this.findViewById(R.id.wxcircle);
		TextView socialize_qq = (TextView) this.findViewById(R.id.socialize_qq);
		TextView socialize_qzone = (TextView) this
				.findViewById(R.id.socialize_qzone);
		txt_num = (TextView) this.findViewById(R.id.txt_num);
		txt_num.setText("" + sharecode);
		// Falls back to the login username when the profile nickname is null or empty. The chosen
		// name becomes the url's username parameter.
		String nickname = UserBean.getBean().getNickname();
		if(nickname==null||nickname.equals("")){
			nickname = AuthenticationContext.getUserAuthentication().getUsername();
		}
		findViewById(R.id.guize).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new TextViewDialog(context, R.layout.textview_dialog_layout, "邀请规则", "好友下载app注册成功后，输入邀请码，即可获得50积分和10元返现，同时发送邀请者也能获得50积分和返现10元（返现100元封顶，积分每日上限300），封顶后再分享不再奖励积分及返现", "我知道了").show();
			}
		});
		text="邀请你加入哈哈儿童，注册就送50积分及10元返现";
		description = "下载哈哈儿童APP并注册，在注册页面输入邀请码"+sharecode+"获得奖励";
		// Example: sharecode "AB12" and nickname "kid" end the query with
		// invite_id=AB12&username=kid.
		url="http://www.appsite.example/mobile/index.php?app=invite&act=invite&invite_id="+sharecode+"&username="+nickname;
		img_url="http://www.appsite.example/mobile/images/marks/fenxiang_logo.png";
		
		// 微信
		wechat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.show(YaoQingActivity.this, "正在唤起微信,请稍后...", 1);
						
						Intent intent = new Intent();
						intent.putExtra("wechat", true);
						intent.putExtra("img_url", img_url);
						intent.putExtra("url", url);
						// The chat button sends 0 and the moments button sends 1. This is the only
						// value that tells the two WeChat paths apart in WXEntryActivity.
						intent.putExtra("dianji", 0);
						intent.putExtra("description", description);
						intent.putExtra("title", text);
						GOTO.execute(context, WXEntryActivity.class, intent);
					}
				});

		wxcircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.show(YaoQingActivity.this, "正在唤起微信,请稍后...", 1);
				
				Intent intent = new Intent();
				intent.putExtra("wechat", true);
				intent.putExtra("img_url", img_url);
				intent.putExtra("dianji", 1);
				intent.putExtra("url", url);
				// Unlike the chat button, this one joins the title and description into a single
				// title string and sends no "description" extra.
				intent.putExtra("title", text+" - "+description);
				intent.putExtra("app", "app");
				GOTO.execute(context, WXEntryActivity.class, intent);
			}
		});

		// 腾讯QQ
		socialize_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs before any Bundle is built, so no SDK call is made when the
				// package is absent.
				if (!isQQClientAvailable(context)) {
					ToastUtil.show(context, "对不起，你没有安装QQ或你的版本过低", 1);
					return;
				}
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", text);// 标题
				params.putString("summary", description);// 摘要
				params.putString("targetUrl", url);// 内容地址
				params.putString("imageUrl",img_url);// 网络图片地址
				params.putString("appName", "哈哈儿童");
				mTencent.shareToQQ(context, params, qqShareListener);
			}
		});

		// 腾讯QQ空间
		socialize_qzone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isQQClientAvailable(context)) {
					ToastUtil.show(context, "对不起，你没有安装QQ或你的版本过低", 1);
					return;
				}
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", text);// 标题
				params.putString("summary", description);// 摘要
				params.putString("targetUrl", url);// 内容地址
				// Qzone takes its cover images as a string list under the same "imageUrl" key that
				// the QQ share fills with a single string.
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(img_url);//封面图片地址
				params.putStringArrayList("imageUrl", imageUrls);// 网络图片地址
				params.putString("appName", "哈哈儿童");
				mTencent.shareToQzone(context, params, qqShareListener);
			}
		});
		
		this.findViewById(R.id.img_fuzhi).setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			    // Copies whatever txt_num currently displays, which is the share code set in
			    // onCreate.
			    cmb.setText(""+txt_num.getText().toString()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
			    ToastUtil.show(context, "复制成功，可以发给朋友们了",1);
			}
		});
	}
	
	/**
	 * One listener serves both QQ and Qzone shares. It toasts through the context field, which is
	 * only assigned once the login check has passed.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			ToastUtil.show(context, "取消分享", 1);
		}

		@Override
		public void onComplete(Object response) {
			ToastUtil.show(context, "分享成功", 1);
		}
		
		@Override
		public void onError(UiError e) {
			ToastUtil.show(context, "分享失败：" + e.errorMessage, 1);
		}
	};

	public boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		// Scans every installed package with no extra flags. It returns true on the first exact
		// name match, and false when the list is null or has no match.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}
	
}
