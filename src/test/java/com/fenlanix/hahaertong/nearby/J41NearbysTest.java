/*
 * Opens the nearby screen twice and checks only the second instance: seven laid-out shop rows,
 * four VIP stores in the grid, and no lat parameter because there is no location fix. Category and
 * region are chosen in multi-column pop-ups, and each pick reloads the list. The filters combine:
 * 全部美术 leaves two stores, and adding 徐汇区 leaves one. Tapping that row starts shop detail with id
 * 404, and the first VIP tile starts the store intro with id 1101.
 */
package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.NearbysActivity;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.Arrays;

import org.junit.Test;

/** J41 首页 → 附近机构: VIP stores, shop list narrowed by category and region (no location fix), items open. */
public class J41NearbysTest extends NearbyTestBase {

    @Test
    public void findNearbyInstitutions() {
        start(NearbysActivity.class, new Intent());// 第二次打开：地区不重复
        NearbysActivity a = start(NearbysActivity.class, new Intent()).get();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(7, laidOut(list, R.id.shopName).size());
        GridView vip = (GridView) a.findViewById(R.id.recy_jigou);
        assertEquals(4, vip.getCount());
        // 没有定位：不带 lat/lng，地区显示默认文字
        assertEquals(null, a.params.get("lat"));
        // 分类：艺术 → 美术 → 全部美术
        click(a.findViewById(R.id.cate));
        View cate = popup();
        pick(cate, R.id.list_right, 1);
        pick(cate, R.id.list_moddle, 1);
        pick(cate, R.id.list_left, 0);
        assertEquals("全部美术", ((TextView) a.findViewById(R.id.cateName)).getText().toString());
        assertEquals(Arrays.asList("小画家美术(小画家美术中心（浦东店）)", "小画家美术(小画家美术中心（徐汇店）)"), rows(list, R.id.shopName));
        // 地区：徐汇区 → 全部徐汇区，和分类一起筛选
        click(a.findViewById(R.id.region));
        View region = popup();
        // 徐汇区 sits at row 3, which the next pick selects; 附近 is still listed at row 1 even without
        // a location.
        assertEquals(Arrays.asList("全部地区", "附近", "浦东新区", "徐汇区", "静安区"), rows((ListView) region.findViewById(R.id.list_right), R.id.textview));
        pick(region, R.id.list_right, 3);
        pick(region, R.id.list_left, 0);
        assertEquals(Arrays.asList("小画家美术(小画家美术中心（徐汇店）)"), rows(list, R.id.shopName));
        // The position is offset by the header count so that the first data row is tapped, not a
        // header.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent shop = nextStarted();
        assertEquals(NearbysXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("404", shop.getStringExtra("id"));
        vip.performItemClick(null, 0, 0);
        Intent store = nextStarted();
        assertEquals(NearbysIntroduceActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1101", store.getStringExtra("id"));
    }
}
