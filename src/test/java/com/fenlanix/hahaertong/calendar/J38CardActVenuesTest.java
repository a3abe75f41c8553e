/*
 * Tests the card's activities-and-venues screen. When opened with type changguan it starts on the
 * second ViewPager page. Each page is a child activity hosted by its LocalActivityManager under
 * the ids act and changguan, and each child's list holds ActivityBean rows. The test checks which
 * goods ids each list offers, switching pages, opening a venue's detail, and that back returns to
 * the home screen's card tab. ids collects goods ids from the adapter items, skipping any item
 * that is not an ActivityBean.
 */
package com.fenlanix.hahaertong.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.recording.RecordTestBase;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.CardActChangGuanActivity;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J38 年卡 → 场馆 更多: two pages (活动 nums/getact, 场馆 nums/gethouse) of what the card can be used for, paged. */
@Config(shadows = RecordTestBase.NoSdkSandbox.class)
public class J38CardActVenuesTest extends CardTestBase {

    @Test
    public void browseActivitiesAndVenues() {
        CardActChangGuanActivity g = start(CardActChangGuanActivity.class, new Intent().putExtra("type", "changguan")).get();
        ViewPager pages = (ViewPager) g.findViewById(R.id.page);
        // Page 1 is the venues page, chosen by the type extra.
        assertEquals(1, pages.getCurrentItem());
        // Each page's ListView lives in its own child activity, so it is looked up through that
        // activity rather than through g.
        ListView house = (ListView) g.getLocalActivityManager().getActivity("changguan").findViewById(R.id.list);
        ListView act = (ListView) g.getLocalActivityManager().getActivity("act").findViewById(R.id.list);
        assertTrue(see(g, "海洋馆亲子畅玩") && texts(g).contains("150.00起"));
        List<String> venues = ids(house);
        List<String> acts = ids(act);
        // Venues and activities are kept apart: 230004 and 230005 appear only as venues, and
        // 230001 only as an activity.
        assertTrue(venues.contains("230004") && venues.contains("230005") && !venues.contains("230001"));
        assertTrue(acts.contains("230001") && acts.contains("230002") && !acts.contains("230003"));// 230003 不能用卡
        assertEquals(acts.size(), new java.util.HashSet<String>(acts).size());// 第 2 页为空，不重复
        click(g.findViewById(R.id.act));
        assertEquals(0, pages.getCurrentItem());
        // Switching pages also starts an activity. That intent is taken here so that the next
        // nextStarted returns the venue detail.
        nextStarted();
        // The row is found by the index of goods id 230005 in the venue list and clicked as a
        // fresh view.
        house.getAdapter().getView(venues.indexOf("230005"), null, house).performClick();
        Intent detail = nextStarted();
        assertEquals(ActivityActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("230005", detail.getStringExtra("id"));
        click(g.findViewById(R.id.back));// 从年卡页来：回主页的年卡页签
        Intent home = nextStarted();
        assertEquals(HaHaErTongActivity.class.getName(), home.getComponent().getClassName());
        // numpage 1 opens the home screen on its card tab, which that screen shows as the fragment
        // tagged bb.
        assertEquals(1, home.getIntExtra("numpage", 0));
        HaHaErTongActivity main = start(HaHaErTongActivity.class, home).get();// 主页还没开过也一样
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("bb").isVisible());
    }

    static List<String> ids(ListView l) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof ActivityBean) {
                out.add(((ActivityBean) o).getGoodsId());
            }
        }
        return out;
    }
}
