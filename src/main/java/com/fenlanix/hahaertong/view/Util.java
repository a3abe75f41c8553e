/*
 * Compresses a bitmap to PNG bytes for WeChat sharing, optionally recycling the bitmap once its
 * bytes are written.
 */
package com.fenlanix.hahaertong.view;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

/**
 * 微信分享用的图片工具
 */
public class Util {

	/** 图片转字节数组 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 100, output);
		// Recycling comes after compress, so callers passing true must not touch bmp again.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
