/*
 * Logs a share click as a custom analytics event, picking the event by whether an app id is given,
 * then passes every share field to a new Wechat instance.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;

import com.tencent.stat.StatService;

public class ShareUtil {
	/**
	 * @param context
	 * @param title 图文标题
	 * @param content 图文消息摘要
	 * @param from_url 图文消息目标链接地址
	 * @param image_path 图文消息图片
	 * @param app_id 为null时记为普通分享，否则记为分享APP好友
	 * */
	public static void share(Context context, String title, String content,
			String from_url, String image_path, String app_id) {
		// Passes an empty extra string, so both overloads log and share the same way.
		share(context, title, content, from_url, image_path, app_id, "");
	}

	/**
	 * @param extra 附加参数
	 */
	public static void share(Context context, String title, String content,
			String from_url, String image_path, String app_id, String extra) {
		if (app_id == null) {
			StatService.trackCustomEvent(context, "shareID", "点击分享按钮");
		} else {
			StatService.trackCustomEvent(context, "shareAPPID", "分享APP好友");
		}

		new Wechat(context).share(title, content, from_url, image_path, app_id,
				extra);
	}

	/**
	 * Returns the type followed by the current millisecond count, or only the count when type is
	 * null.
	 */
	private static String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
