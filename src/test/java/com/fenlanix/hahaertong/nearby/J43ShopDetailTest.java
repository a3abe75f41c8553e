/*
 * Opens shop 401 as a logged-in user and checks its review count and a photo count that matches
 * the photo grid. It also checks that an address tap geocodes before starting the map. The follow
 * state is read from the list's first row, built anew on each read, so it reflects the activity's
 * current data. Reopening the shop shows the follow was kept until it is removed again.
 */
package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.NearbysPhotoActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.PositionMapUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J43 Shop detail: name, reviews, photos, map from the geocoder, follow / unfollow kept on reopening. */
public class J43ShopDetailTest extends NearbyTestBase {

    /**
     * Also used by J44 and the booking rules test; it returns only once the shop title is shown,
     * so callers see loaded data.
     */
    static NearbysXiangQingActivity open() {
        NearbysXiangQingActivity a = start(NearbysXiangQingActivity.class, new Intent().putExtra("id", "401")).get();
        assertTrue(waitForText(a, "小画家美术(小画家美术中心（浦东店）)"));
        return a;
    }

    /**
     * Builds adapter position 0 of the detail list anew; that row holds the address, the follow
     * toggle and the booking count.
     */
    static View head(NearbysXiangQingActivity a) {
        ListView list = (ListView) a.findViewById(R.id.xiangqing_list);
        return list.getAdapter().getView(0, null, list);
    }

    static String follow(NearbysXiangQingActivity a) {
        return ((TextView) head(a).findViewById(R.id.img_guanzhu)).getText().toString();
    }

    @Test
    public void shopDetail() {
        login();
        NearbysXiangQingActivity a = open();
        assertEquals("店铺评价(3)", ((TextView) a.findViewById(R.id.txt_num)).getText().toString());
        assertEquals("2张", ((TextView) a.findViewById(R.id.img_num)).getText().toString());
        click(a.findViewById(R.id.lin_xiangce));
        NearbysPhotoActivity photos = start(NearbysPhotoActivity.class, nextStarted()).get();
        assertEquals(2, ((GridView) photos.findViewById(R.id.photo_grid)).getCount());
        // 地址 → 地理编码 → 地图
        click(head(a).findViewById(R.id.txt_adrres));
        // The idle lets the geocoder reply arrive; the map intent then carries latitude 31.221 for
        // this shop's address.
        idle(500);
        Intent map = nextStarted();
        assertEquals(PositionMapUI.class.getName(), map.getComponent().getClassName());
        assertEquals(31.221, map.getDoubleExtra("lat", 0), 1e-6);
        start(PositionMapUI.class, map);
        // 关注，重新打开仍是已关注；再取消
        assertEquals("加关注", follow(a));
        assertEquals("关注成功", toastOf(head(a).findViewById(R.id.img_guanzhu)));
        assertEquals("已关注", follow(a));
        // A reopened instance shows whether the follow was stored rather than only changed on the
        // page.
        NearbysXiangQingActivity again = open();
        assertEquals("已关注", follow(again));
        assertEquals("取消关注成功", toastOf(head(again).findViewById(R.id.img_guanzhu)));
        assertEquals("加关注", follow(open()));
    }
}
