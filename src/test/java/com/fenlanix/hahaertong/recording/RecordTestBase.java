package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppTestBase;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordUI;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Helpers of the recording job tests: a signed-in seed user, list rows as shown, toasts of taps. */
@Config(shadows = RecordTestBase.NoSdkSandbox.class)
public abstract class RecordTestBase extends AppTestBase {

    /**
     * ActivityGroup (BabyActivity) starts its tabs through LocalActivityManager → ActivityThread.startActivityNow,
     * which asks the SDK sandbox check with the system context that Robolectric leaves unset: no sandbox here.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context context, android.content.Intent intent) {
            // false: every intent is handled as an ordinary activity start.
            return false;
        }
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out; tests that need a user call login.
        AuthenticationContext.setUserAuthentication(null);
        // 存储卡已装上
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 播放器是设备：每个音频 10 秒
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // 10000 ms long and prepared with no delay, so playback screens get a duration at
                // once.
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
    }

    /** Records on RecordUI (the microphone is Robolectric's AudioRecord: silence); the Intent it opens RecordConfirmUI with. */
    static Intent record() {
        // 麦克风：每 10 毫秒给一块静音
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // The sleep paces reads like a real microphone; without it the record loop
                    // would spin and fill the file during idle.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reports the whole buffer as read; the bytes in it are left as they are.
                return size;
            }
        });
        RecordUI rec = start(RecordUI.class, new Intent()).get();
        click(rec.findViewById(R.id.record));
        // 停止 on the button shows recording has started.
        assertEquals("停止", ((TextView) rec.findViewById(R.id.record)).getText().toString());
        // About 300 ms of recording, some 30 reads of 10 ms.
        idle(300);
        click(rec.findViewById(R.id.record));
        // Stopping writes the file, then starts RecordConfirmUI with it.
        idle(500);
        return nextStarted();
    }

    /** Taps v and returns the toast it leads to. */
    static String toastOf(android.view.View v) {
        // Cleared first so an earlier toast is not taken for this tap's.
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }
}
