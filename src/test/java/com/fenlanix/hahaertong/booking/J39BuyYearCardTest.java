/*
 * Walks the year-card purchase path. The card's detail screen lists its package, and the package
 * button opens the quantity screen flagged as a year card. The quantity screen refuses more than
 * one, and the booking form posts to the pay screen with the full price. The card row appears only
 * after the backend marks the reservation paid. Each screen is started from the intent the step
 * before produced.
 */
package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.adapter.YearCardAdapter;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.ActivityPayUI;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** J39 Buy a year card: 畅玩卡 detail → 立即购买 → one only → form → pay; once paid the card is the user's. */
public class J39BuyYearCardTest extends BookingTestBase {

    @Test
    public void buyYearCard() {
        ActivityActivity a = start(ActivityActivity.class, new Intent().putExtra("id", "230067")).get();
        assertTrue(waitForText(a, "哈哈儿童畅玩卡"));
        ListView list = (ListView) a.findViewById(R.id.package_list);
        // The package list first holds another adapter, so the loop waits up to 100 idles of 100
        // ms (10 s) for the year-card adapter to replace it.
        for (int i = 0; i < 100 && !(list.getAdapter() instanceof YearCardAdapter); i++) {
            idle(100);// 年卡套餐
        }
        // The row is built straight from the adapter with no convert view, so it does not depend
        // on the list having been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("亲子年卡", ((TextView) row.findViewById(R.id.package_name)).getText().toString());
        assertEquals("365", ((TextView) row.findViewById(R.id.package_price)).getText().toString());
        click(row.findViewById(R.id.package_button));
        Intent qty = nextStarted();
        assertEquals(XuanZeShuLiangActivity.class.getName(), qty.getComponent().getClassName());
        assertEquals(1, qty.getIntExtra("isyear", 0));

        XuanZeShuLiangActivity x = start(XuanZeShuLiangActivity.class, qty).get();
        // Tapping the decrease button shows a toast instead of changing the count, since only one
        // card can be bought at a time.
        assertEquals("畅玩卡每次只能购买一份", toastOf(x.findViewById(R.id.img_down)));
        assertTrue(texts(x).contains("有效期：365天"));
        click(x.findViewById(R.id.post));
        PostInfoActivity p = start(PostInfoActivity.class, started()).get();
        assertTrue(waitForText(p, "王丽"));
        click(p.findViewById(R.id.post));
        Intent pay = started();
        assertEquals(ActivityPayUI.class.getName(), pay.getComponent().getClassName());
        // The online amount is formatted with two decimals, so 365 becomes "365.00".
        assertEquals("365.00", pay.getStringExtra("online_amount"));
        String rid = pay.getStringExtra("rid");
        assertEquals("亲子年卡", stored("reservations", "rid", rid).get("goods_name").getAsString());
        // Before payment, no play_cards row exists for the rid.
        assertEquals(null, stored("play_cards", "rid", rid));// 未付款，还没有卡
        // Marking the reservation paid through the backend is what creates the card; the next
        // lookup then finds it tied to user id 1.
        backend("Booking", "paid", rid);
        JsonObject card = stored("play_cards", "rid", rid);
        assertEquals("亲子年卡", card.get("card_name").getAsString());
        assertEquals("1", card.get("user_id").getAsString());
    }
}
