/*
 * Loads a paged JSON list over HTTP into a caller-supplied list, one page per call. loadData adds
 * the page number and extra query parameters to the base URL. It then advances the page and sets
 * loading before sending, so further calls are refused until a response arrives. The response's
 * "data" array is converted by the DataWrapper and appended, and an empty array marks the end.
 * reset rewinds to page one and makes the next successful response clear the list first. Callbacks
 * run in this order: befor before the request, then the per-call callback, complete and
 * onComplete.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPageLoader<T> {

	private List<T> list;
	private String url;
	private Activity context;

	private int page = 1;
	/**
	 * loading and finished gate loadData; refresh asks for the list to be cleared on the next
	 * success.
	 */
	private boolean loading = false;
	private boolean finished;
	private boolean refresh;
	DataWrapper<T> wrapper;
	LoaderBefor befor;
	LoaderComplete complete;
	OnLoaderComplete onComplete;

	public ListPageLoader(Activity context, String url, List<T> list,
			DataWrapper<T> wrapper) {
		this.url = url;
		this.wrapper = wrapper;
		this.context = context;
		this.finished = false;
		this.list = list;
		this.refresh = false;
	}

	public int getPage() {
		return page;
	}

	public void reset() {
		page = 1;
		loading = false;
		finished = false;
		refresh = true;
	}

	public void setBefor(LoaderBefor befor) {
		this.befor = befor;
	}

	public void setComplete(LoaderComplete complete) {
		this.complete = complete;
	}

	public void setOnComplete(OnLoaderComplete onComplete) {
		this.onComplete = onComplete;
	}

	public boolean loadData() {
		return loadData(null, null);
	}

	public boolean loadData(Map<String, String> paramter) {
		return loadData(paramter, null);
	}

	@SuppressWarnings("unchecked")
	public boolean loadData(Map<String, String> paramter, final LoaderCallback call) {
		StringBuilder param = new StringBuilder(url);
		if (page >= 1) {
			// Parameters are joined with "&", so the base URL must already hold a query string,
			// e.g. "x?a=1" on page 2 becomes "x?a=1&page=2".
			param.append("&page=").append(page);
		}

		if (loading || finished) {
			// Refused calls return false and leave the page unchanged.
			return false;
		}

		if (paramter != null && paramter.size() > 0) {
			for (Map.Entry<String, String> entry : paramter.entrySet()) {
				// Entries with null values are skipped; keys and values are appended without
				// encoding.
				if (entry.getValue() != null) {
					param.append("&").append(entry.getKey()).append("=")
							.append(entry.getValue());
				}
			}
		}
		// Advanced before the response, so page names the next page to fetch: the first call
		// requests page 1 and leaves 2.
		page++;
		loading = true;

		if (befor != null) {
			befor.execute();
		}
		OkHttpUtils.get(param.toString()).execute(new BeanCallBack<String>() {
			@Override
			public void onSuccess(String bean, Call httpCall, Response response) {
				try {
					JSONObject json = new JSONObject(bean);
					// A response without "data" is treated as an unauthorized login; it shows a
					// toast and runs no callbacks.
					if (!json.has("data")) {
						Toast.makeText(context, "登录未授权，请重新登录！",
								Toast.LENGTH_LONG).show();
						return;
					}
					if (refresh) {
						refresh = false;
						list.clear();
					}
					JSONArray data = json.getJSONArray("data");
					int len = data.length();
					// An empty page stops further loads until reset.
					finished = len <= 0;
					for (int i = 0; i < len; i++) {
						JSONObject obj = data.getJSONObject(i);
						// When page reads 1 here, the wrapped value must be a collection whose
						// items are all added; otherwise one item is added per JSON object.
						if (page == 1) {
							list.addAll((Collection<? extends T>) wrapper.wrapper(obj));
						} else {
							list.add(wrapper.wrapper(obj));
						}
					}
					loading = false;
					if (call != null) {
						call.execute();
					}
					// complete is called without a null check, so setComplete must be called
					// before a response arrives.
					complete.execute(json);
					if (onComplete != null) {
						onComplete.execute(json);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// JSON parse failures go through the same error callbacks as network errors.
					complete.onError(context);
					if (onComplete != null) {
						onComplete.onError(context);
					}
				}
			}

			@Override
			public void onError(Call httpCall, Response response, Exception e) {
				complete.onError(context);
				if (onComplete != null) {
					onComplete.onError(context);
				}
			}
		});
		return true;

	}

	public List<T> getList() {
		return list;
	}

	public static interface DataWrapper<T> {
		T wrapper(JSONObject json) throws JSONException;
	}

	public static interface LoaderBefor {
		void execute();
	}

	public static interface LoaderComplete {
		void execute(JSONObject json);

		void onError(Context context);
	}

	public static interface OnLoaderComplete {
		void execute(JSONObject json);

		void onError(Context context);
	}

	public static interface LoaderCallback {
		public void execute();
	}

}
