/*
 * Drives a venue check-in for order 102 through the real CaptureActivity. The 打卡 tap is made on
 * both the 待参加 list and the all-orders tab, and each recorded scan request is kept. The scanner is
 * fed one camera preview frame holding a QR code, and its result intent is delivered back to both
 * screens. Each delivery must raise 打卡成功; the all-orders row must then read 已打卡, and the 待参加 list
 * must keep its row count after it reloads.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenlanix.hahaertong.ui.PaymentDaiPingJiaUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.zxingframe.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J31 Check in at a venue: 打卡 → the scanner reads the venue's QR code → 打卡成功, the row shows 已打卡. */
public class J31CheckInTest extends OrdersTestBase {

    @Test
    public void scanVenueCode() throws Exception {
        PaymentDaiPingJiaUI toAttend = byStatus(2, "待参加订单");// 待参加页也能打卡
        int rows = list(toAttend).getCount();
        click(row(list(toAttend), "102").findViewById(R.id.txt_card));
        // This request is held until the end, so the same scan result can later be delivered to
        // the 待参加 screen as well.
        ShadowActivity.IntentForResult scanThere = shadowOf(toAttend).getNextStartedActivityForResult();
        Activity ui = allUI();
        click(row(list(ui), "102").findViewById(R.id.txt_card));
        // The all-orders tab runs inside PaymentAllActivity, so its started-for-result intent is
        // recorded on the parent that allUI set.
        ShadowActivity.IntentForResult scan = shadowOf(ui.getParent()).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // The fake surface holder never creates a surface on its own; calling surfaceCreated on
        // each registered callback is what lets the capture screen open its camera.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());// 相机预览界面就绪
        }
        // camera is read from the activity by reflection to reach the Camera whose shadow accepts
        // the preview frame below.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square whose side is the preview height, so it fits in the frame; for
        // example, a 640x480 preview gets a 480x480 code at its left edge.
        BitMatrix qr = new QRCodeWriter().encode("HHET-VENUE-7001", BarcodeFormat.QR_CODE, size.height, size.height);
        // Sized as a YUV 4:2:0 frame: width*height luma bytes plus half as many chroma bytes; for
        // example, 640*480*3/2 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is filled: dark modules become 0 and everything else 255,
                // including columns past the code's width. The chroma bytes stay 0.
                frame[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Polls for up to 200 rounds of 20 ms (4 s in total) until the capture activity is
        // finishing, which is when its result intent has been set.
        for (int i = 0; i < 200 && !capture.isFinishing(); i++) {
            idle(20);
        }
        assertEquals("102", shadowOf(capture).getResultIntent().getStringExtra("rid"));
        // Reset so that waitForToast reads a toast raised by this delivery only.
        ShadowToast.reset();
        shadowOf(ui.getParent()).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("打卡成功", waitForToast());
        assertEquals("已打卡", text(row(all(), "102"), R.id.txt_card));
        ShadowToast.reset();
        shadowOf(toAttend).receiveResult(scanThere.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("打卡成功", waitForToast());
        idle(1000);
        // The second check-in makes the 待参加 list reload; its count must stay the same, so the
        // reload does not append orders twice.
        assertEquals(rows, list(toAttend).getCount());// 重新加载后订单不重复
    }
}
