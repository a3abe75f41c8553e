/*
 * Base callback for Http results: invoke gets the parsed JSON, and onError shows a long
 * network-failure toast.
 */
package com.fenlanix.android.core.data;

import android.content.Context;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求返回JSON后的回调，在主线程执行
 */
public abstract class JsonDataInvoker {

	/**
	 * A thrown JSONException is caught by Http, which shows a data-error toast instead.
	 */
	public abstract void invoke(JSONObject json) throws JSONException;

	/**
	 * 网络失败时调用
	 */
	public void onError(Context context) {
		ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
	}
}
