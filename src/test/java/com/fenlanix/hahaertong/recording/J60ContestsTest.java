/*
 * Tests the contest screens against the backend. Baby_ActActivity lists contests, and
 * BabyActItemActivity shows one contest's recordings in a GridView ordered by kudos, loading
 * further pages on scroll. The contest screen also links to its rules page and to the recording
 * screen. The second test adds recordings through the backend's Store by reflection, then checks
 * that switching tabs and recreating the activity both restart paging from page one. scrollToEnd
 * lays the grid out at a fixed size and calls its scroll listener's idle callback directly.
 * gridRows reads each row's item name.
 */
package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.BabyActItemActivity;
import com.fenlanix.hahaertong.ui.Baby_ActActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordUI;
import com.fenlanix.hahaertong.ui.VoiceActivityDetailUI;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J60 Contests: the list, a contest's recordings by kudos (no more past the last page), its rules, joining. */
public class J60ContestsTest extends RecordTestBase {

    @Test
    public void contestRecordingsRulesAndJoin() {
        login("1", "xiaoming", "tk-xiaoming-0001");
        Baby_ActActivity acts = start(Baby_ActActivity.class, new Intent()).get();
        ListView list = (ListView) acts.findViewById(R.id.list);
        // Waits for the contest list to load before it is counted; only one contest is expected.
        idle(500);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent open = nextStarted();
        assertEquals(BabyActItemActivity.class.getName(), open.getComponent().getClassName());
        BabyActItemActivity item = start(BabyActItemActivity.class, open).get();
        assertTrue(waitForText(item, "宝贝唱儿歌大赛"));
        // 起止时间是日期（结束那天随时区是 3 日或 4 日）
        String time = ((android.widget.TextView) item.findViewById(R.id.txt_act_time)).getText().toString();
        assertTrue(time, time.matches("活动时间：2026-11-06-2027-01-0[34]"));
        idle(500);
        GridView grid = (GridView) item.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The recordings are shown most-liked first.
        assertEquals(Arrays.asList("小星星", "两只老虎"), gridRows(grid));
        // 滑到底：第二页没有了
        ShadowToast.reset();
        scrollToEnd(item);
        assertEquals("没有更多数据啦", waitForToast());
        // 活动规则
        click(item.findViewById(R.id.guize));
        VoiceActivityDetailUI rule = start(VoiceActivityDetailUI.class, nextStarted()).get();
        WebView web = (WebView) rule.findViewById(R.id.webView);
        // The rules page loads a URL whose query ends with the contest's id, 1.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("app=record&act=actrule&id=1"));
        // 参加：录音页带上活动
        click(item.findViewById(R.id.join));
        Intent rec = nextStarted();
        assertEquals(RecordUI.class.getName(), rec.getComponent().getClassName());
        // The recording screen receives the contest's id, so a new recording is attached to it.
        assertEquals("1", rec.getStringExtra("activityId"));
    }

    /** A contest with two pages: a tab opened again pages from the start; turned sideways, the recordings load again. */
    @Test
    public void reopenedTabAndRotationPageFromTheStart() throws Exception {
        login("1", "xiaoming", "tk-xiaoming-0001");
        // Store is reached through the system class loader, so every call on it and on its Gson
        // objects goes through reflection. The JsonElement class passed to add must come from that
        // same loader, or the method lookup would not match.
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        Class<?> store = Class.forName("com.fenlanix.backend.Store", true, sys);
        Object records = store.getMethod("array", String.class).invoke(null, "records");
        Object first = store.getMethod("find", String.class, String.class, String.class).invoke(null, "records", "activity_id", "1");
        for (int i = 0; i < 12; i++) {// 活动 9 有 12 条录音：两页
            // Each copy of the first recording of contest 1 is moved to contest 9, giving 12
            // recordings there.
            Object r = first.getClass().getMethod("deepCopy").invoke(first);
            r.getClass().getMethod("addProperty", String.class, String.class).invoke(r, "activity_id", "9");
            records.getClass().getMethod("add", Class.forName("com.google.gson.JsonElement", true, sys)).invoke(records, r);
        }
        VoiceActivityBean act = new VoiceActivityBean();
        act.setActivityId("9");
        Intent open = new Intent().putExtra("bean", act);
        ActivityController<BabyActItemActivity> c = start(BabyActItemActivity.class, open);
        idle(500);
        // The first load shows a page of 10 (see the count after recreate), and scrolling to the
        // end loads the remaining 2, for 12 in all.
        assertEquals(12, scrollToEnd(c.get()).getAdapter().getCount());
        View tabs = c.get().findViewById(R.id.id_stickynavlayout_indicator);
        click(((android.view.ViewGroup) tabs).getChildAt(2));// 最新
        click(((android.view.ViewGroup) tabs).getChildAt(0));// 回到最赞：重新从第一页加载
        idle(500);
        assertEquals(12, scrollToEnd(c.get()).getAdapter().getCount());
        // After recreate, only the first page of 10 out of 12 is shown.
        c.recreate();
        idle(500);
        assertEquals(10, ((GridView) c.get().findViewById(R.id.id_stickynavlayout_innerscrollview)).getAdapter().getCount());
    }

    /** Lays the recordings out and scrolls to their end: the next page loads. */
    private static GridView scrollToEnd(BabyActItemActivity item) {
        GridView grid = (GridView) item.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The grid must be measured and laid out before the scroll callback; here it is 480 by
        // 2000 pixels.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        // The listener is read from AbsListView's private mOnScrollListener field, since
        // AbsListView has no public getter for it. Reporting the idle state to it causes the next
        // page to load.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grid, "mOnScrollListener");
        scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle(500);
        return grid;
    }

    private static java.util.List<String> gridRows(GridView grid) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter and its itemName text is read.
            out.add(((android.widget.TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.itemName)).getText().toString());
        }
        return out;
    }
}
