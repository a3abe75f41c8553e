/*
 * Tests the card pack screen reached from the My tab. After opening the screen, the test books the
 * year card over HTTP and marks it paid through the backend class, so the pack lists the two seed
 * cards and the bought one. Row backgrounds tell valid cards from expired ones, the 查看 button
 * opens each card's order, and the bought card's buttons open its order details and the venues
 * screen. Last, with no one logged in, opening the pack sends the user to log in.
 */
package com.fenlanix.hahaertong.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.fragment.MyFragment;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.ui.CardActChangGuanActivity;
import com.fenlanix.hahaertong.ui.MyKaBaoUI;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;

/** J40 我的 → 我的卡包: the valid card, the expired one (coupons left), the card bought in J39; a card → its order, 预约 → venues. */
public class J40MyCardPackTest extends CardTestBase {

    @Test
    public void cardPack() throws Exception {
        loginXiaoming();
        FragmentActivity my = tab(new MyFragment());
        // Drops an intent started while the tab loaded.
        nextStarted();
        click(my.findViewById(R.id.my_kabao));
        Intent open = nextStarted();
        assertEquals(MyKaBaoUI.class.getName(), open.getComponent().getClassName());
        // J39 买的年卡：下单，由测试记为已付款（开卡）
        String rid = new JSONObject(new Scanner(new URL("http://www.kids.example/index.php?app=postinfo&act=signup&id=230067"
                + "&card_id=1&username=xiaoming&token=tk-xiaoming-0001").openStream(), "UTF-8").useDelimiter("\\A").next()).getString("rid");
        // The backend class is loaded through the system class loader, and its static paid method
        // is called by reflection, which creates the card for that rid.
        Class.forName("com.fenlanix.backend.Booking", true, ClassLoader.getSystemClassLoader()).getMethod("paid", String.class).invoke(null, rid);

        // Starting the pack after payment makes its load include the new card.
        MyKaBaoUI k = start(MyKaBaoUI.class, open).get();
        assertTrue(see(k, "剩余次数：8次"));
        assertTrue(texts(k).contains("剩余抵用券：2张20元") && texts(k).contains("有效时间：2025-01-01～2025-12-31"));
        ListView list = (ListView) k.findViewById(R.id.list);
        // Seed card 2 is expired and is shown with the second background.
        assertEquals(R.drawable.nk_kabaobg2, bg(row(list, "2")));// 过期
        // Each pair holds a seed card id and the goods name that its order details must show.
        for (String[] seed : new String[][]{{"1", "哈哈儿童畅玩卡"}, {"2", "亲子年卡"}}) {// 种子卡的查看订单：它的订单
            click(row(list, seed[0]).findViewById(R.id.txt_see));
            assertTrue(waitForText(start(OrderDetailsActivity.class, nextStarted()).get(), seed[1]));
        }
        View bought = row(list, rid);
        assertEquals(R.drawable.nk_kabaobg1, bg(bought));
        // The bought card starts with all its uses, 10.
        assertEquals("剩余次数：10次", ((android.widget.TextView) bought.findViewById(R.id.txt_num)).getText().toString());
        click(bought.findViewById(R.id.rel_bj));
        Intent order = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(rid, order.getStringExtra("rid"));
        // The order screen opens with type "隐藏".
        assertEquals("隐藏", order.getStringExtra("type"));
        click(bought.findViewById(R.id.txt_yuyue));
        Intent venues = nextStarted();
        assertEquals(CardActChangGuanActivity.class.getName(), venues.getComponent().getClassName());
        assertEquals("changguan", venues.getStringExtra("type"));
        assertEquals("000", venues.getStringExtra("id"));

        AuthenticationContext.setUserAuthentication(null);// 未登录：先去登录
        // Starting the screen with no user sends the user to the login screen instead of loading
        // cards.
        start(MyKaBaoUI.class, open);
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The row of card id (seed) or rid (bought). */
    static View row(ListView l, String id) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            KaBaoModel m = (KaBaoModel) l.getAdapter().getItem(i);
            if (id.equals(m.getId()) || id.equals(m.getRid())) {
                return l.getAdapter().getView(i, null, l);
            }
        }
        return null;
    }

    static int bg(View row) {
        // Robolectric's drawable shadow records the resource a background was created from, which
        // is compared with the drawable ids.
        return shadowOf(row.findViewById(R.id.rel_bj).getBackground()).getCreatedFromResId();
    }
}
