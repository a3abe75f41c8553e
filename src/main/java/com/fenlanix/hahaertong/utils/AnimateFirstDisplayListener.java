/*
 * Image-loading listener that fades an image in over 500 ms only the first time its URI finishes
 * loading. Later loads of the same URI appear without animation.
 */
package com.fenlanix.hahaertong.utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片第一次显示时淡入
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so it is shared by every instance and never cleared in this code. Being
	 * synchronized, it can be used from whatever thread delivers the load callbacks.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A failed load gives a null bitmap and is not recorded, so a later successful load still
		// fades in.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			if (!displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
