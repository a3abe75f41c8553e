package com.fenlanix.hahaertong.tickets;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.ListTicketsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TicketsUI;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J23 首页 → 票务演出: the list narrowed by category, region and sort for real; an item opens its detail. */
public class J23ListTicketsTest extends TicketsTestBase {

    @Test
    public void browseTicketsWithFilters() {
        RuntimeEnvironment.getApplication().getSharedPreferences("diqu", 0).edit()
                .putString("regions", "[{\"id\":\"11\",\"name\":\"浦东新区\"},{\"id\":\"12\",\"name\":\"徐汇区\"}]").commit();
        ListTicketsActivity a = start(ListTicketsActivity.class, new Intent()).get();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(6, laidOut(list, R.id.title).size());
        // 分类：儿童剧
        filter(a.findViewById(R.id.cate), 2);
        assertEquals(Arrays.asList("儿童剧《小王子》", "儿童剧《西游记》"), rows(list, R.id.title));
        // 排序：价格
        filter(a.findViewById(R.id.sort), 3);
        assertEquals(Arrays.asList("儿童剧《西游记》", "儿童剧《小王子》"), rows(list, R.id.title));
        // 地区：徐汇区
        filter(a.findViewById(R.id.region), 2);
        assertEquals(Arrays.asList("儿童剧《西游记》"), rows(list, R.id.title));
        list.performItemClick(null, 1, 1);
        Intent i = nextStarted();
        assertEquals(TicketsUI.class.getName(), i.getComponent().getClassName());
        assertEquals("305", i.getStringExtra("id"));
    }

}
