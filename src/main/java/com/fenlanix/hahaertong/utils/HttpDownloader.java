/*
 * Fetches text or files over HTTP and drives a progress bar and a percentage label. downFile
 * builds a FileUtils that reports through this object's listener. getInputStreamFromURL stores the
 * content length in a shared field and posts a message so setMaxHandler sets the bar's maximum.
 * Each written chunk then posts its byte count through handler, which updates the bar and the
 * label. Both handlers use the looper of the thread that constructs this object, so view updates
 * run there while the download may run elsewhere.
 */
package com.fenlanix.hahaertong.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

	private URL url = null;
	private OnLoadingListener mOnLoadingListener;
	ProgressHander mProgressHander;
	/**
	 * Content length of the most recently opened connection, read by both handlers.
	 */
	int length = 0;
	private String SDPATH;
	TextView jindu;

	public HttpDownloader(ProgressHander mProgressHander, TextView jindu) {
		this.jindu = jindu;
		mOnLoadingListener = new OnLoadingListener() {
			// Turns each byte count into a message so the view update happens on the handler's
			// thread, not the download thread.
			@Override
			public void onLoading(int tempAll) {
				Message msg = new Message();
				msg.what = tempAll;
				handler.sendMessage(msg);
			}
		};
		this.mProgressHander = mProgressHander;
	}

	public String getSDPATH() {
		return SDPATH;
	}

	public void setSDPATH(String sDPATH) {
		SDPATH = sDPATH;
	}

	/**
	 * Downloads text from the URL and returns it as a string.
	 */
	public String download(String urlStr) {
		// Lines are appended without their line breaks, so multi-line text is joined. On failure,
		// whatever was read so far is returned, possibly an empty string.
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null)
					buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Downloads a file from the URL to the SD card.
	 * 
	 * @return 0 on success, 1 if the file already exists, -1 on failure
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils(
					mOnLoadingListener);
			// The base path is overridden only after setSDPATH has been called; otherwise
			// FileUtils keeps the external storage root.
			if (null != SDPATH) {
				fileUtils.setSDPATH(SDPATH);
			}

			// An existing file is not downloaded again.
			if (fileUtils.isFileExist(path + fileName)) {
				return 1;
			} else {
				inputStream = getInputStreamFromURL(urlStr);
				// getInputStreamFromURL catches its exceptions and returns null, so null here
				// means the URL was malformed or the connection failed.
				if (inputStream == null) {
					return -1;
				}
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						inputStream);
				if (resultFile == null) {
					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Opens an input stream for the URL and announces its content length.
	 */
	public InputStream getInputStreamFromURL(String urlStr) {
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			// getContentLength returns -1 when the server sends no length.
			length = urlConn.getContentLength();
			// The maximum is posted before the stream opens, so it is queued ahead of any progress
			// message.
			setMaxHandler.sendEmptyMessage(0);
			inputStream = urlConn.getInputStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {

				mProgressHander.setProgress(msg.what);

				// show the progress as a percentage
				float num = (float) msg.what / (float) length;
				int result = (int) (num * 100);

				jindu.setText(result + "%");
			}
		}
	};

	Handler setMaxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				mProgressHander.setMax(length);
			}
		}
	};

	public static interface OnLoadingListener {
		public void onLoading(int tempAll);
	}

	/**
	 * Wraps a ProgressBar so the downloader sets its maximum and progress through one object.
	 */
	public static class ProgressHander {

		ProgressBar progressBar;

		public ProgressHander(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public int getProgress() {
			return progressBar.getProgress();
		}

		public void setMax(int max) {
			progressBar.setMax(max);
		}

		public void setProgress(int progress) {
			progressBar.setProgress(progress);
		}

	}

}
