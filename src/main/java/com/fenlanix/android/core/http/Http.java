/*
 * Sends GET or form POST requests on OkHttp's background threads through one shared client, then
 * hands the result to a JsonDataInvoker on the main thread. A network failure, a non-2xx status or
 * a body that is not a JSON object gives a null result, which leads to onError; otherwise invoke
 * runs. An optional FinallyInvoker runs after either path.
 */
package com.fenlanix.android.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenlanix.android.core.data.FinallyInvoker;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.tools.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台线程请求，JSON结果在主线程交给回调
 */
public class Http {

	/**
	 * One shared client, so requests reuse its connection pool.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public static void get(Context context, String url, JsonDataInvoker invoker) {
		get(context, url, invoker, null);
	}

	public static void get(Context context, String url, JsonDataInvoker invoker, FinallyInvoker finallyInvoker) {
		execute(context, new Request.Builder().url(url).build(), invoker, finallyInvoker);
	}

	/**
	 * POST never passes a FinallyInvoker.
	 */
	public static void post(Context context, String url, FormBody.Builder builder, JsonDataInvoker invoker) {
		execute(context, new Request.Builder().url(url).post(builder.build()).build(), invoker, null);
	}

	private static void execute(final Context context, Request request, final JsonDataInvoker invoker,
			final FinallyInvoker finallyInvoker) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(context, null, invoker, finallyInvoker);
			}

			@Override
			public void onResponse(Call call, Response response) {
				JSONObject json = null;
				try {
					if (response.isSuccessful()) {
						// Read or parse errors are only printed and leave json null, so the caller
						// sees onError.
						json = new JSONObject(response.body().string());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closed in finally, so the response is released even when reading fails.
					response.close();
				}
				deliver(context, json, invoker, finallyInvoker);
			}
		});
	}

	private static void deliver(final Context context, final JSONObject json, final JsonDataInvoker invoker,
			final FinallyInvoker finallyInvoker) {
		// OkHttp callbacks run on a background thread, and invoke may touch views, so the result
		// is posted to the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (json == null) {
						invoker.onError(context);
					} else {
						invoker.invoke(json);
					}
				} catch (JSONException e) {
					// For example, a missing required key makes invoke throw, and this toast is
					// shown instead.
					ToastUtil.show(context, "对不起，数据异常", Toast.LENGTH_LONG);
				} finally {
					// Runs even when invoke threw.
					if (finallyInvoker != null) {
						finallyInvoker.invoke();
					}
				}
			}
		});
	}
}
