/*
 * Walks the topic screens end to end. The group list shows topics under their date, and tapping a
 * title opens TopicDetailUI with the description page and latest replies. Its responses button
 * leads to ListTopicResponseUI, where a reply is posted and then appears in the list. Each hop is
 * followed by fetching the intent the previous screen started and launching it with start, so
 * every screen receives the extras its opener passed. The second test covers a topic with no
 * replies and the rule that posting needs a login and then a non-empty comment.
 */
package com.fenlanix.hahaertong.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.ListTopicGroupUI;
import com.fenlanix.hahaertong.ui.ListTopicResponseUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.TopicDetailUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J61 Topics: list by date → detail with latest replies → all replies, posting one; the empty and login rules. */
public class J61TopicsTest extends CrossTestBase {

    /**
     * Depth-first search for a TextView whose whole text equals text. It returns that view's
     * parent rather than the TextView, so the click lands on the enclosing row. It returns null
     * when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (View) root.getParent();
        }
        // Only ViewGroups have children to search; any other non-matching view ends this branch.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void topicListDetailAndReplies() {
        login();
        ListTopicGroupUI groups = start(ListTopicGroupUI.class, new Intent()).get();
        layOut((ListView) groups.findViewById(R.id.list));
        // The date heading proves topics are grouped by their date before one is opened.
        assertTrue(texts(groups).contains("2026-12-09"));
        click(find(groups.getWindow().getDecorView(), "宝宝挑食怎么办？"));
        // started(...) hands over the intent the list built, so the detail screen gets the same
        // topic id a real tap would pass.
        TopicDetailUI detail = start(TopicDetailUI.class, started(TopicDetailUI.class)).get();
        // Waiting for the reply count ensures the detail data has loaded before the list is laid
        // out and read.
        assertTrue(waitForText(detail, "2讨论"));
        layOut((ListView) detail.findViewById(R.id.list));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("2讨论", "小明妈妈", "把蔬菜切碎做成饺子馅。")));
        // The description WebView loads the detail page of topic id 1, the one tapped in the list.
        assertEquals("http://www.kidsportal.example/index.php?app=topic&act=detail&id=1",
                shadowOf((WebView) detail.findViewById(R.id.description)).getLastLoadedUrl());
        click(detail.findViewById(R.id.responses));
        ListTopicResponseUI replies = start(ListTopicResponseUI.class, started(ListTopicResponseUI.class)).get();
        ((EditText) replies.findViewById(R.id.search_edit_frame)).setText("多带孩子去菜市场认识蔬菜");
        // The reply text is taken from the field set just above; this test is logged in, so the
        // post goes through.
        click(replies.findViewById(R.id.postButton));
        assertEquals("发表成功！", waitForToast());
        // The list is laid out again after posting, and the new reply is polled for until the
        // reloaded data shows it.
        layOut((ListView) replies.findViewById(R.id.list));
        assertTrue(waitForText(replies, "多带孩子去菜市场认识蔬菜"));
    }

    @Test
    public void emptyTopicAndPostRules() {
        logout();
        // Topic id 3 has no replies in the backend data, so the empty-state text appears instead
        // of rows.
        TopicDetailUI detail = start(TopicDetailUI.class, new Intent().putExtra("id", "3")).get();
        assertTrue(waitForText(detail, "当前还没有人发表讨论哦，赶快抢沙发!"));
        click(detail.findViewById(R.id.postButton));// 未登录：先去登录
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
        login();
        // Once logged in, the same button with an empty field gives a validation toast instead of
        // opening the login screen.
        click(detail.findViewById(R.id.postButton));
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
    }
}
