/*
 * Covers three refusal paths on the listen screens, each ending in a specific toast: an album that
 * isn't downloaded while offline, the resume button with no history, and a video item in an album.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.ListenPalyUI;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.StudyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 学习乐园的出错路径：断网又没下载、还没播放过、视频。 */
public class ListenRulesTest extends ListenTestBase {

    @Test
    public void offlineAlbumNotDownloaded() {
        // Clearing the active network info makes the app see no connection; album 201 has no local
        // rows, so it cannot fall back to offline play.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(ListenStudyUI.class, new Intent().putExtra("id", "201"));
        assertEquals("网络连接不可用，请检查网络。", waitForToast());
    }

    @Test
    public void nothingPlayedYet() {
        StudyActivity home = start(StudyActivity.class, new Intent()).get();
        // A fresh test has played nothing, so the resume control has no item to resume.
        assertEquals("暂无播放记录!", toastOf(home.findViewById(R.id.txt_stop)));
    }

    @Test
    public void videoNotPlayed() {
        // Gives every media source a 60-second length so the player can prepare.
        audioDevice();
        ListenStudyUI album = start(ListenStudyUI.class, new Intent().putExtra("id", "201")).get();
        assertTrue(waitForText(album, "一闪一闪亮晶晶"));
        // Row 2 of the chapter list is the video item.
        tapRow((ListView) ((ListView) album.findViewById(R.id.chapters)).findViewById(R.id.items), 2);
        // Clears toasts raised while the album loaded, so waitForToast returns the player's toast.
        ShadowToast.reset();
        ListenPalyUI play = follow(ListenPalyUI.class);
        assertEquals("暂不支持视频播放！", waitForToast());
        // The player closes itself right after the toast.
        assertTrue(play.isFinishing());
    }
}
