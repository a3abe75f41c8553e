/*
 * QR scanner screen: the camera opens only once the preview surface exists, either right away in
 * onResume or later in surfaceCreated, and onPause releases it. Preview frames go to a background
 * thread one at a time. A frame with no code lets the next frame through; decoded text ends the
 * activity with RESULT_OK, carrying the text and the caller's rid.
 */
package com.fenlanix.lgc.zxingframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenlanix.hahaertong.ui.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：识别出的文字通过"result"返回，调用方传来的"rid"原样带回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;
	/**
	 * Set by the surface callbacks; lets onResume reuse a surface that survived a pause instead of
	 * waiting for a new one.
	 */
	private boolean hasSurface;
	/**
	 * Read and written only on the main thread, which gets both the preview frames from a camera
	 * opened there and the runOnUiThread work.
	 */
	private boolean decoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// Unhooking the frame callback before release stops frames from arriving for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 每帧预览画面：上一帧识别完才识别下一帧，在子线程里识别 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (decoding) {
			return;
		}
		decoding = true;
		final Camera.Size size = camera.getParameters().getPreviewSize();
		new Thread() {
			@Override
			public void run() {
				String text = null;
				try {
					// Takes the first width*height bytes as luminance, which fits the default NV21
					// preview format with its Y plane first.
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
							0, 0, size.width, size.height, false);
					text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
				} catch (ReaderException e) {
					// 这一帧没有二维码
				}
				final String result = text;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							decoding = false;
						} else {
							// decoding stays true here, so no further frame is decoded while the
							// activity finishes.
							handleDecode(result);
						}
					}
				});
			}
		}.start();
	}

	private void handleDecode(String result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("rid", getIntent().getStringExtra("rid"));
		setResult(RESULT_OK, intent);
		finish();
	}
}
