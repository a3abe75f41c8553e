/*
 * Receives a loaded bitmap, which is null when loading failed, with its URL.
 */
package com.fenlanix.android.core.data;

import android.graphics.Bitmap;

public interface ImageCallBack {
	public void imageLoaded(Bitmap bitmap, String url);
}
