/*
 * Drives CaptureActivity under Robolectric with a synthetic camera frame that holds a QR code. It
 * then checks that the activity finishes with RESULT_OK, returns the decoded text under "result",
 * and echoes back the "rid" extra it was started with.
 */
package com.fenlanix.lgc.zxingframe.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.fenlanix.hahaertong.ui.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // 只测控件，不启动整个应用
public class CaptureActivityTest {

	@Test
	public void decodesQrFrameAndReturnsResultAndRid() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("rid", "88");
		// setup() runs the activity through its start-up lifecycle before the test touches its
		// views and camera.
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		// The test calls the surface callback itself, and activity.camera is read on the next
		// line, so this call is expected to have set it.
		activity.surfaceCreated(preview.getHolder());
		// The preview size is set to 320x240 so it matches the frame built below.
		Camera.Parameters params = activity.camera.getParameters();
		params.setPreviewSize(320, 240);
		activity.camera.setParameters(params);

		// 二维码画成NV21预览帧（亮度平面）
		BitMatrix qr = new QRCodeWriter().encode("daka-7f3a", BarcodeFormat.QR_CODE, 200, 200);
		// An NV21 frame holds 320*240 = 76800 luminance bytes followed by half as many chroma
		// bytes, 115200 in total.
		byte[] frame = new byte[320 * 240 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (qr.get(x, y)) {
					// The offsets centre the 200x200 code in the frame: 60+200+60 = 320 and
					// 20+200+20 = 240. The index is row * 320 + column within the luminance plane.
					frame[(y + 20) * 320 + x + 60] = 0;
				}
			}
		}
		shadowOf(activity.camera).invokePreviewCallback(frame);
		// This loop polls up to 250 times with 20 ms sleeps, about 5 s in all. Each pass idles the
		// main looper so work posted to it can run, and the loop stops once the activity is
		// finishing.
		for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("daka-7f3a", shadow.getResultIntent().getStringExtra("result"));
		assertEquals("88", shadow.getResultIntent().getStringExtra("rid"));
	}
}
