/*
 * Walks from the home screen to the ticket list and narrows it with three filter dialogs in turn:
 * category, then price sort, then region. The list starts with 6 items. The category leaves two
 * plays, the sort reverses their order, and the region leaves one, so the checks depend on the
 * order in which the filters are applied. Tapping the remaining item opens TicketsUI for ticket
 * 305.
 */
package com.fenlanix.hahaertong.tickets;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.ListTicketsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TicketsUI;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J23 首页 → 票务演出: the list narrowed by category, region and sort for real; an item opens its detail. */
public class J23ListTicketsTest extends TicketsTestBase {

    @Test
    public void browseTicketsWithFilters() {
        // 主界面（BootUI 打开它）→ 票务演出
        HaHaErTongActivity home = start(HaHaErTongActivity.class, new Intent()).get();
        View piaowu = home.findViewById(R.id.piaowu);
        // Polls up to 100 times, 100 ms each, so up to 10 seconds, because the home screen
        // attaches the click listener only after its own loading.
        for (int i = 0; i < 100 && !piaowu.hasOnClickListeners(); i++) {
            idle(100);
        }
        click(piaowu);
        ListTicketsActivity a = start(ListTicketsActivity.class, nextStarted()).get();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(6, laidOut(list, R.id.title).size());
        // 分类：儿童剧
        filter(a.findViewById(R.id.cate), 2);
        assertEquals(Arrays.asList("儿童剧《小王子》", "儿童剧《西游记》"), rows(list, R.id.title));
        assertEquals(Arrays.asList("已售:45", "已售:30"), rows(list, R.id.orders));
        // 排序：价格
        filter(a.findViewById(R.id.sort), 3);
        // Sorting by price swaps the two plays, so the one with the smaller sales count now comes
        // first.
        assertEquals(Arrays.asList("儿童剧《西游记》", "儿童剧《小王子》"), rows(list, R.id.title));
        // 地区：全部地区和当前城市的地区，选徐汇区
        filter(a.findViewById(R.id.region), 2);
        // The region dialog lists 全部地区 followed by the current city's three districts, and row 2
        // is 徐汇区.
        assertEquals(Arrays.asList("全部地区", "浦东新区", "徐汇区", "静安区"),
                rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), R.id.text));
        assertEquals(Arrays.asList("儿童剧《西游记》"), rows(list, R.id.title));
        // Position 1 is tapped, and the detail it opens is 305, the one row left after the
        // filters.
        list.performItemClick(null, 1, 1);
        Intent i = nextStarted();
        assertEquals(TicketsUI.class.getName(), i.getComponent().getClassName());
        assertEquals("305", i.getStringExtra("id"));
    }

}
