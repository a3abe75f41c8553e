/*
 * Loads a bitmap from a URL on a new thread for each call and passes it to the ImageCallBack on
 * the main thread. With expire 0 it decodes the network stream directly. Otherwise it calls
 * cacheServer.set with the URL and expire, then reads the image back with get and the IMAGE type.
 */
package com.fenlanix.android.core.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.fenlanix.android.cache.CacheServer;
import com.fenlanix.android.core.data.ImageCallBack;

import java.net.URL;

/**
 * 后台下载图片（expire 大于0时经缓存），在主线程回调
 */
public class AsyncImageLoader {

	private CacheServer cacheServer;

	public AsyncImageLoader(CacheServer cacheServer) {
		this.cacheServer = cacheServer;
	}

	public void loadBitmap(final String url, final long expire, final ImageCallBack callBack) {
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					// Only exactly 0 skips the cache; every other value goes through cacheServer.
					if (expire == 0) {
						bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
					} else {
						cacheServer.set(url, new URL(url), expire);
						bitmap = (Bitmap) cacheServer.get(url, CacheServer.IMAGE);
					}
				} catch (Exception e) {
					// Errors are printed, and the callback still runs with a null bitmap.
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoaded(result, url);
					}
				});
			}
		}.start();
	}
}
