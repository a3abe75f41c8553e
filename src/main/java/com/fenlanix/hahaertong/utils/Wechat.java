/*
 * Shows a picker for a WeChat friend or WeChat Moments, then starts the WeChat entry activity with
 * the share details as intent extras.
 */
package com.fenlanix.hahaertong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 微信分享: 选好友或朋友圈后交给 WXEntryActivity
 */
public class Wechat {

	private final Context context;

	public Wechat(Context context) {
		this.context = context;
	}

	// 调用方第3个参数传链接、第4个传图片
	public void share(final String title, final String content, final String fromUrl,
			final String imagePath, final String appId, String extra) {
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(new String[] { "微信好友", "微信朋友圈" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 微信的回调页面 ui.wxapi.WXEntryActivity
						Intent intent = new Intent();
						// The activity is set by a class name string, so renaming or moving it
						// breaks sharing without a compile error.
						intent.setClassName(context, "com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity");
						intent.putExtra("wechat", true);
						// which is the picked row, following the item array order: 0 for friend, 1
						// for Moments.
						intent.putExtra("dianji", which);
						intent.putExtra("url", fromUrl);
						intent.putExtra("title", title);
						intent.putExtra("description", content);
						intent.putExtra("img_url", imagePath);
						// When appId is null the app extra is left out entirely, so the receiver
						// sees no key rather than a null value.
						if (appId != null) {
							intent.putExtra("app", appId);
						}
						context.startActivity(intent);
					}
				}).show();
	}
}
