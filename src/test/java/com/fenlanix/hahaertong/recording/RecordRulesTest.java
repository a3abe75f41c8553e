/*
 * Tests the rules the recording screens share. Without a login, liking a recording in the hot list
 * or posting a comment opens ShouJiUI. With a stale token, the comment post and a contest's
 * recordings are refused with a toast. With the backend stopped, the contest screen reports the
 * network error and closes its dialogs. Re-recording asks for confirmation first.
 */
package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.backend.Backend;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.BabyActItemActivity;
import com.fenlanix.hahaertong.ui.Baby_HotActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordConfirmUI;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.ui.RecordUI;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the recording jobs rest on: login gates, a stale token, a server error, re-recording. */
public class RecordRulesTest extends RecordTestBase {

    @Test
    public void likeAndCommentNeedLogin() {
        // No login is set, so tapping zan in the hot list must open ShouJiUI instead of liking.
        Baby_HotActivity hot = start(Baby_HotActivity.class,
                new Intent().putExtra("url", "http://learn.kidsplace.example/index.php?app=record&act=query&order=kudos")).get();
        idle(800);
        ListView list = (ListView) hot.findViewById(R.id.list);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.zan));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
        RecordPlayUI play = start(RecordPlayUI.class, new Intent().putExtra("id", "1").putExtra("baby", "0")).get();
        assertTrue(waitForText(play, "小星星"));
        click(play.findViewById(R.id.postButton));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void staleTokenIsRefused() {
        // With this token the recording page still loads, but the comment post is refused.
        login("1", "xiaoming", "stale-token");
        RecordPlayUI play = start(RecordPlayUI.class, new Intent().putExtra("id", "1").putExtra("baby", "0")).get();
        assertTrue(waitForText(play, "小星星"));
        ((EditText) play.findViewById(R.id.search_edit_frame)).setText("好听");
        assertEquals("请先登录", toastOf(play.findViewById(R.id.postButton)));
        // 活动的录音：没有 data
        VoiceActivityBean act = new VoiceActivityBean();
        act.setActivityId("1");
        act.setTitle("宝贝唱儿歌大赛");
        act.setStatus("1");
        ShadowToast.reset();
        start(BabyActItemActivity.class, new Intent().putExtra("bean", act));
        // The contest screen also reports the refused token when it loads.
        assertEquals("登录未授权，请重新登录！", waitForToast());
    }

    @Test
    public void contestRecordingsOfflineCloseTheSpinner() {
        VoiceActivityBean act = new VoiceActivityBean();
        act.setActivityId("1");
        act.setStatus("1");
        // The backend is stopped for this test only. The finally block starts it again, so later
        // tests still reach it even if an assertion fails.
        Backend.stop();
        try {
            start(BabyActItemActivity.class, new Intent().putExtra("bean", act));
            assertEquals("网络中断，请稍后再试", waitForToast());
            idle(500);
            // Every dialog shown, including any loading dialog, must be closed after the failure.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing());
            }
        } finally {
            Backend.start();
        }
    }

    @Test
    public void reRecordAsksFirst() throws Exception {
        login("1", "xiaoming", "tk-xiaoming-0001");
        java.io.File wav = java.io.File.createTempFile("rec", ".wav");
        // The confirm screen gets the recording's path in the file extra and its length in the
        // duration extra.
        RecordConfirmUI c = start(RecordConfirmUI.class, new Intent().putExtra("file", wav.getPath()).putExtra("duration", 3)).get();
        click(c.findViewById(R.id.chonglu));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前录音未保存，你确定要重新录制吗?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // Here the negative button confirms re-recording: it starts RecordUI and finishes this
        // screen.
        click(ask.findViewById(R.id.negativeButton));
        assertEquals(RecordUI.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(c.isFinishing());
    }
}
