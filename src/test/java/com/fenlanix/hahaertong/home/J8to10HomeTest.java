/*
 * Tests the home feed, switching city and the daily sign-in. home() goes through BootUI as a real
 * launch does: it jumps to guide page index 3, taps start, launches the HaHaErTongActivity intent
 * BootUI started, and waits through feed for a seeded activity row. waitForRow polls rowsShow.
 * rowsShow builds every adapter row past the header views of the list in the fragment tagged "sy"
 * and searches each for the text.
 */
package com.fenlanix.hahaertong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.HomeActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Test;

/** J8 home feed, J9 switch city, J10 daily sign-in (and its rules). */
public class J8to10HomeTest extends HomeTestBase {

    static HaHaErTongActivity home() {
        // 和启动时一样由 BootUI 打开主界面
        BootUI boot = start(BootUI.class, new Intent(Intent.ACTION_MAIN)).get();
        ((ViewPager) boot.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // Lets the page change take effect before the start button is clicked.
        idle(100);
        click(boot.findViewById(R.id.btn_start));
        // BootUI only starts the intent; the test launches the home activity from it.
        return feed(start(HaHaErTongActivity.class, nextStarted()).get());
    }

    /** 首页列表显示了 data.json 的活动 */
    static HaHaErTongActivity feed(HaHaErTongActivity a) {
        // Fails at once if the seeded row never appears, so callers always get a loaded feed.
        assertTrue(waitForRow(a, "周末亲子烘焙课堂"));
        return a;
    }

    /** 等首页列表有一行显示 text（最多10秒） */
    static boolean waitForRow(HaHaErTongActivity a, String text) {
        for (int i = 0; i < 100 && !rowsShow(a, text); i++) {
            idle(100);
        }
        // One last check after the loop, so it returns false on a timeout. That lets callers
        // assert either way.
        return rowsShow(a, text);
    }

    /** 首页列表（表头之后，不算跑马灯）有一行显示 text */
    static boolean rowsShow(HaHaErTongActivity a, String text) {
        // Throws if the "sy" fragment or its view does not exist yet.
        ListView l = (ListView) a.getSupportFragmentManager().findFragmentByTag("sy").getView().findViewById(R.id.list);
        ArrayList<View> found = new ArrayList<View>();
        // Rows are built from the adapter with no recycled view, so rows scrolled off screen are
        // searched too. A null adapter ends the loop with nothing found.
        for (int i = l.getHeaderViewsCount(); l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            // findViewsWithText matches substrings and ignores case.
            l.getAdapter().getView(i, null, l).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    @Test
    public void j8HomeFeed() {
        HaHaErTongActivity a = home();
        // The special's title appears once the home data has loaded.
        assertTrue(waitForText(a, "寒假去哪儿玩"));// 专题
        click(a.findViewById(R.id.qinzi));
        // The qinzi entry opens the activity list screen.
        assertEquals(HomeActivityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j9SwitchCity() {
        HaHaErTongActivity a = home();
        click(a.findViewById(R.id.action_mode_close_button));
        idle(500);
        // The same area popup and row index as the activity list test, so the expected city is the
        // same.
        pick((ListView) popup().findViewById(R.id.notification_main_column), 1);// 北京
        assertEquals("北京", ((TextView) a.findViewById(R.id.action_mode_close_button)).getText().toString());
        assertTrue(waitForRow(a, "北京科技馆亲子游"));
        // Checked without waiting, because waitForRow has already seen the new city's data.
        assertFalse(rowsShow(a, "周末亲子烘焙课堂"));
    }

    @Test
    public void j10SignInOncePerDay() {
        // Seeded user 3 has not signed in yet today in the backend data.
        login("3", "tiantian", "tk-tiantian-0003");
        HaHaErTongActivity a = home();
        View qiandao = a.findViewById(R.id.qiandao);
        assertEquals(View.VISIBLE, qiandao.getVisibility());
        assertEquals("签到成功，获得10积分", toastOf(qiandao));
        // The popup shows a streak of 1 day and the reward for tomorrow.
        assertEquals("1", ((TextView) popup().findViewById(R.id.txt_qiandao_day)).getText().toString());
        assertEquals("+20", ((TextView) popup().findViewById(R.id.txt_qiandao_mingri)).getText().toString());
        // 同一天再进首页：不再显示签到
        assertEquals(View.GONE, feed(start(HaHaErTongActivity.class, new Intent()).get()).findViewById(R.id.qiandao).getVisibility());
    }

    @Test
    public void j10SignInNeedsLogin() {
        // The user is logged out by HomeTestBase, so the sign-in tap opens the login screen
        // instead.
        click(home().findViewById(R.id.qiandao));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }
}
