/*
 * Plays recording 2 from extras shaped like a list row's. It checks the details, then a like that
 * moves the count to 6 and sets result code 112. An empty comment is rejected, and a real one is
 * posted, listed and cleared from the box. Recording 1's test replies to a listed comment, then
 * posts a plain one, which must not carry the reply prefix.
 */
package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;

import java.util.Arrays;

import org.junit.Test;

/** J57 A recording played: its details, likers and comments; a like, an empty and a real comment. */
public class J57PlayRecordingTest extends RecordTestBase {

    @Test
    public void playLikeAndComment() {
        login("1", "xiaoming", "tk-xiaoming-0001");
        // RecordListAdapter 的行：id、like、position、baby
        Intent opener = new Intent().putExtra("id", "2").putExtra("like", "0").putExtra("position", 2).putExtra("baby", "2");
        RecordPlayUI a = start(RecordPlayUI.class, opener).get();
        // Waiting for the title confirms the details have loaded before the fields are read.
        assertTrue(waitForText(a, "白雪公主(上)"));
        assertEquals("lele", text(a, R.id.itemName));
        assertEquals("31", text(a, R.id.shouting));
        assertEquals("点赞成功！", toastOf(a.findViewById(R.id.zan)));
        assertEquals("6", text(a, R.id.txt_zan));
        // The like sets result code 112 on the play screen before it closes.
        assertEquals(112, shadowOf(a).getResultCode());
        // 空评论
        assertEquals("请输入评论", toastOf(a.findViewById(R.id.postButton)));
        ((EditText) a.findViewById(R.id.search_edit_frame)).setText("好听！");
        assertEquals("发表成功！", toastOf(a.findViewById(R.id.postButton)));
        idle(500);
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(Arrays.asList("好听！"), rows(list, R.id.content));
        // After a successful post the comment box is cleared.
        assertEquals("", ((EditText) a.findViewById(R.id.search_edit_frame)).getText().toString());
    }

    /** A reply to someone's comment, then a plain comment: the plain one is no longer a reply. */
    @Test
    public void plainCommentAfterReply() {
        login("1", "xiaoming", "tk-xiaoming-0001");
        RecordPlayUI a = start(RecordPlayUI.class, new Intent().putExtra("id", "1").putExtra("like", "0").putExtra("position", 0).putExtra("baby", "2")).get();
        assertTrue(waitForText(a, "小星星"));
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(Arrays.asList("回复@乐乐爸爸:谢谢鼓励", "唱得真好听"), laidOut(list, R.id.content));
        // 点乐乐爸爸的评论：回复他
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        EditText edit = (EditText) a.findViewById(R.id.search_edit_frame);
        // The hint naming the commenter shows the next post will be a reply.
        assertEquals("回复    乐乐爸爸", edit.getHint().toString());
        edit.setText("不客气");
        assertEquals("发表成功！", toastOf(a.findViewById(R.id.postButton)));
        // 再发一条普通评论：不再是回复
        edit.setText("再唱一首");
        assertEquals("发表成功！", toastOf(a.findViewById(R.id.postButton)));
        idle(500);
        // Newest first: 再唱一首 is at index 0 without a 回复@ prefix, so the reply target was cleared
        // after the reply was sent.
        assertEquals(Arrays.asList("再唱一首", "回复@乐乐爸爸:不客气"), rows(list, R.id.content).subList(0, 2));
    }

    /**
     * Reads a view's text directly from the activity, for fields outside any list.
     */
    private static String text(RecordPlayUI a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
