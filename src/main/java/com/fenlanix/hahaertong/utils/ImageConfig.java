/*
 * Shared Universal Image Loader display options, each built once in a static initializer. Three
 * rounded-corner variants and one plain set all use the same drawable while loading, for an empty
 * URI and on failure, and all cache in memory and on disk.
 */
package com.fenlanix.hahaertong.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenlanix.hahaertong.ui.R;

public class ImageConfig {

	public static DisplayImageOptions radio10Options = null;

	static {
		radio10Options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageForEmptyUri(R.drawable.tudiushi)
				.showImageOnFail(R.drawable.tudiushi)
				.showImageOnLoading(R.drawable.tudiushi).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static DisplayImageOptions radio20Options = null;

	static {
		// Corner radius here is 16, not the 20 the field name suggests.
		radio20Options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(16))
				.showImageForEmptyUri(R.drawable.tudiushi)
				.showImageOnFail(R.drawable.tudiushi)
				.showImageOnLoading(R.drawable.tudiushi).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static DisplayImageOptions radio30Options = null;

	static {
		radio30Options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(30))
				.showImageForEmptyUri(R.drawable.tudiushi)
				.showImageOnFail(R.drawable.tudiushi)
				.showImageOnLoading(R.drawable.tudiushi).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Same placeholders and caching as the rounded sets, but with the loader's default displayer.
	 */
	public static DisplayImageOptions options = null;

	static {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.tudiushi)
				.showImageOnFail(R.drawable.tudiushi)
				.showImageOnLoading(R.drawable.tudiushi).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Shared listener instance that callers can pass with image display requests.
	 */
	public static final ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

}
