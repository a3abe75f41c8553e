/*
 * Runs the app-update flow against the test backend. Starting BootUI stores the backend's apk
 * version under "apk_version" in Setting, and HaHaErTongActivity then decides from that setting
 * whether to offer an update. With a stored version of "2", a confirmation dialog appears;
 * accepting it downloads the apk to external storage and starts an install intent. With the
 * version set equal to the app's own version code, no dialog is shown.
 */
package com.fenlanix.hahaertong.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J4 App update: BootUI stores the backend's version; a newer one is offered and downloads; the same one is not. */
public class J4UpdateTest extends CrossTestBase {

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // The last assertion requires the apk path to start with the external storage directory,
        // so storage must report mounted before BootUI runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);// apk 存到 SD 卡
        start(BootUI.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("2", Setting.get("apk_version"));
        start(HaHaErTongActivity.class, new Intent());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否立即更新？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Polls up to 100 times with 100 ms idles, about 10 seconds, for the download to finish
        // and the install intent to be started. If it never comes, install stays null and the next
        // line fails with a NullPointerException.
        for (int i = 0; i < 100 && install == null; i++) {
            idle(100);
            install = nextStarted();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // A length above zero shows that bytes were written, not just that an empty file was
        // created.
        assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()) && apk.length() > 0);
    }

    @Test
    public void sameVersionAsksNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the download settings directly, without running BootUI. The version is set to the
        // installed version code, so there is nothing newer to offer.
        Setting.set(app, "url", "http://www.app.example/index.php?app=version&act=download");
        Setting.set(app, "name", "hahaertong.apk");
        Setting.set(app, "apk_version", String.valueOf(CommonUtil.getVersionCode(app)));
        start(HaHaErTongActivity.class, new Intent());
        // getLatestAlertDialog returns null only because no alert dialog was shown during this
        // test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
