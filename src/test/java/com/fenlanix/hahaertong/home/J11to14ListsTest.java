/*
 * Covers the activity list screens. The area popup narrows the activity list to one city. A
 * category screen shows only its own category. Search rejects an empty keyword, opens a result
 * list and records the keyword in the history_all_keywords table. The keyboard's search key opens
 * exactly one result list. A search with no result toasts and closes the list. The quick search
 * dialog keeps history in history_keywords and clears it. The holiday special loads by id and
 * toasts on an unknown one. Screens that another screen would open are launched by the test from
 * the intent that nextStarted hands back. Every test starts logged out, through HomeTestBase.
 */
package com.fenlanix.hahaertong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.HistoryAllKeywordBean;
import com.fenlanix.hahaertong.bean.HistoryKeywordBean;
import com.fenlanix.hahaertong.ui.HomeActivityActivity;
import com.fenlanix.hahaertong.ui.ListActivityUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SearchActActivity;
import com.fenlanix.hahaertong.ui.ShouYeXia_QinActivity;
import com.fenlanix.hahaertong.ui.ZhuanTiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J11 area and categories, J12 search with history, J13 quick search dialog, J14 holiday special. */
public class J11to14ListsTest extends HomeTestBase {

    @Test
    public void j11CategoryTabs() {
        HomeActivityActivity a = start(HomeActivityActivity.class, new Intent()).get();
        assertTrue(waitForText(a, "周末亲子烘焙课堂"));// 全部
        assertTrue(texts(a).contains("亲子游"));// 分类标签
        // 地区：北京
        click(a.findViewById(R.id.action_mode_close_button));
        idle(500);
        // Row 1 of the area popup is the city that the label check below expects.
        pick((ListView) popup().findViewById(R.id.notification_main_column), 1);
        assertEquals("北京", ((TextView) a.findViewById(R.id.action_mode_close_button)).getText().toString());
        assertTrue(waitForText(a, "北京科技馆亲子游"));
        // The unfiltered activity disappearing shows that the list was replaced by the city's
        // results rather than extended.
        assertFalse(texts(a).contains("周末亲子烘焙课堂"));
        // Starts the category screen with the name and cate_id extras a category tap would supply.
        // Id 393 is the backend's category for the expected venue activity.
        ShouYeXia_QinActivity cate = start(ShouYeXia_QinActivity.class,
                new Intent().putExtra("name", "场馆乐园").putExtra("cate_id", "393")).get();
        assertTrue(waitForText(cate, "海洋馆亲子畅玩"));
        assertFalse(texts(cate).contains("周末亲子烘焙课堂"));
    }

    @Test
    public void j12SearchKeepsHistory() {
        SearchActActivity a = start(SearchActActivity.class, new Intent()).get();
        assertTrue(waitForText(a, "烘焙"));// 热搜
        // The keyword is still empty here. toastOf resets earlier toasts, so only this tap's
        // validation message is returned.
        assertEquals("请输入关键字", toastOf(a.findViewById(R.id.doSearch)));
        ((EditText) a.findViewById(R.id.keyword)).setText("森林");
        click(a.findViewById(R.id.doSearch));
        // The search screen only builds the intent; the test launches ListActivityUI from it with
        // the same extras.
        Intent list = nextStarted();
        assertEquals("activity", list.getStringExtra("type"));
        assertTrue(waitForText(start(ListActivityUI.class, list).get(), "森林公园自然探索"));
        assertTrue(texts(a).contains("森林"));// 历史
        // Exactly one row means the keyword was stored once, under type activity.
        assertEquals(1, SQLiteClientFactory.getClient(a).queryForList(
                "select name from history_all_keywords where type='activity'", HistoryAllKeywordBean.class, 10).size());
    }

    /** J12 the keyboard's search key searches once. */
    @Test
    public void j12KeyboardSearchesOnce() {
        SearchActActivity a = start(SearchActActivity.class, new Intent()).windowFocusChanged(true).get();// 键盘按键送到前台窗口
        EditText keyword = (EditText) a.findViewById(R.id.keyword);
        keyword.setText("森林");
        // Calling onEditorAction with IME_ACTION_SEARCH goes through the same listener the
        // keyboard's search key would trigger.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        assertEquals("森林", nextStarted().getStringExtra("keyword"));
        // A second nextStarted returning null shows the action started only one activity.
        assertNull(nextStarted());// 只打开一个结果页
    }

    @Test
    public void j12NoResultClosesList() {
        ListActivityUI a = start(ListActivityUI.class,
                new Intent().putExtra("keyword", "没有这个").putExtra("type", "activity")).get();
        // The keyword has no match in the backend, so the list toasts and finishes itself instead
        // of showing an empty page.
        assertEquals("该条件下没有搜索到活动", waitForToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void j13QuickSearchDialog() {
        HomeActivityActivity a = start(HomeActivityActivity.class, new Intent()).get();
        click(a.findViewById(R.id.sousuo));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.keyword)).setText("烘焙");
        click(d.findViewById(R.id.doSearch));
        Intent list = nextStarted();
        assertEquals("烘焙", list.getStringExtra("keyword"));
        assertEquals("activity", list.getStringExtra("type"));
        // 再打开：历史里有这个词，清空后没有
        click(a.findViewById(R.id.sousuo));
        d = ShadowDialog.getLatestDialog();
        // One history row: the keyword searched through the dialog, kept in history_keywords,
        // which is not the table the search screen writes.
        assertEquals(1, ((android.widget.ListView) d.findViewById(R.id.history)).getCount());
        click(d.findViewById(R.id.remove));
        // The remove button deletes the stored rows themselves, not just the dialog's list.
        assertEquals(0, SQLiteClientFactory.getClient(a).queryForList(
                "select name from history_keywords where type='activity'", HistoryKeywordBean.class, 10).size());
    }

    @Test
    public void j14HolidaySpecial() {
        ZhuanTiActivity a = start(ZhuanTiActivity.class, new Intent().putExtra("id", "1")).get();
        assertTrue(waitForText(a, "寒假去哪儿玩"));
        assertTrue(waitForText(a, "小小消防员体验日"));
        // Id 999 has no special in the backend, which yields the error toast.
        start(ZhuanTiActivity.class, new Intent().putExtra("id", "999"));
        assertEquals("专题数据异常", waitForToast());
    }
}
