/*
 * Uploads one file plus text form fields as a multipart POST on a background thread, and hands the
 * raw response body to an optional listener. onPreExecute shows a horizontal progress dialog only
 * when isShow is set, and doInBackground builds and sends the entity. The entity's transfer
 * callback feeds publishProgress, which reaches onProgressUpdate, and onPostExecute dismisses the
 * dialog and notifies the listener. The URL, file path and fields come only from the constructors;
 * the execute arguments are ignored.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.fenlanix.hahaertong.view.baby.CommonProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private Context context;
	private String filePath, url;
	private CommonProgressDialog pd;
	private long totalSize;
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	/**
	 * Stays empty unless the second constructor is used; doInBackground uses it to pick the file
	 * part's field name and content type.
	 */
	private String name = "";
	private boolean isShow = true;
	OnPostExecuteListener mOnPostExecuteListener;

	public HttpMultipartPost(Context context, String filePath, String url,
			List<NameValuePair> nameValuePairs) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
	}

	public HttpMultipartPost(Context context, String filePath, String url,
			List<NameValuePair> nameValuePairs, String name) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
		this.name = name;
	}

	public HttpMultipartPost(Context context, String filePath, String url,
			List<NameValuePair> nameValuePairs, boolean isShow) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
		this.isShow = isShow;
	}

	public void setOnPostExecuteListener(
			OnPostExecuteListener mOnPostExecuteListener) {
		this.mOnPostExecuteListener = mOnPostExecuteListener;
	}

	@Override
	protected void onPreExecute() {
		if (isShow) {
			pd = new CommonProgressDialog(context);
			// horizontal progress bar
			pd.setProgressStyle(1);
			pd.setCancelable(false);
			pd.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String responseString = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);

		try {
			CustomMultipartEntity entity = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							// Turns bytes sent into a percentage of totalSize, e.g. 512 of 2048
							// bytes gives 25.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			// "luyin" sends the file as field "data" typed audio/mpeg3, "touxiang" sends it as
			// "portrait" typed image/png, and any other value, including the empty default, is
			// used as the field name with image/png.
			if (name.equals("luyin")) {
				entity.addPart("data",
						new FileBody(new File(filePath), "audio/mpeg3"));
			} else {
				FileBody fileBody = new FileBody(new File(filePath),
						"image/png");
				if (name.equals("touxiang")) {
					entity.addPart("portrait", fileBody);
				} else {
					entity.addPart(name, fileBody);
				}
			}

			// Measured after only the file part is added, so progress is reckoned against that
			// length and not the text fields.
			totalSize = entity.getContentLength();

			for (NameValuePair nameValuePair : nameValuePairs) {
				// Each pair becomes a UTF-8 string part under its own name.
				entity.addPart(nameValuePair.getName(), new StringBody(
						nameValuePair.getValue(), java.nio.charset.Charset.forName("UTF-8")));
			}

			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost, httpContext);

			responseString = EntityUtils.toString(response.getEntity());

		} catch (Exception e) {
			// Any failure in building or sending leaves responseString null, so the listener
			// receives null.
			e.printStackTrace();
		}

		return responseString;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// pd is created only when isShow is true, so this guard keeps it from being used while
		// null.
		if (isShow) {
			pd.setProgress((int) (progress[0]));
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (isShow) {
			pd.dismiss();
		}
		// The listener is optional; without one the response is dropped.
		if (mOnPostExecuteListener != null) {
			mOnPostExecuteListener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
	}

	public interface OnPostExecuteListener {
		public void onPostExecute(String result);
	}
}
