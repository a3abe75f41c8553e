/*
 * Books activities as the seed user through the real screens, passing each started Intent on by
 * hand. The first test opens the calendar for package 501, waits for the session nine days ahead,
 * raises the quantity to two and books on the play card. That makes the price zero and uses two
 * card uses. The second test applies for trial 230006 and checks that the detail screen reopens
 * and the reservation keeps if_try. cardUses sums the seed user's remaining card uses from the
 * backend store.
 */
package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.backend.Store;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SampleTimesSquareActivity;
import com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** J19 Book an activity: package → date on the calendar → quantity → form (card chosen) → 预约成功. */
public class J19BookActivityTest extends BookingTestBase {

    @Test
    public void bookWithCalendarQuantityAndForm() {
        // PackageAdapter: 套餐 一大一小 has two sessions → the calendar
        Intent pkg = new Intent();
        pkg.putExtra("spec_id", "501");
        pkg.putExtra("price", "88.00");
        pkg.putExtra("goodsId", "230001");
        pkg.putExtra("txt_yearcard", "一大一小");
        pkg.putExtra("isusr", true);
        pkg.putExtra("isyear", 0);
        pkg.putExtra("title", "周末亲子烘焙课堂");
        pkg.putExtra("date", "");
        pkg.putExtra("place", "浦东新区世纪大道100号");
        pkg.putExtra("adult_num", "1");
        pkg.putExtra("child_num", "1");
        SampleTimesSquareActivity cal = start(SampleTimesSquareActivity.class, pkg).get();
        String day = Store.day(9);
        ListView months = (ListView) cal.findViewById(R.id.calendar_view);
        // The calendar list has one row per month, and characters 5–6 of a day string hold the
        // month. If today is the 25th, the day nine days ahead lies in the next month, the months
        // differ, and m is 1; otherwise it is 0.
        int m = Integer.parseInt(day.substring(5, 7)) == Integer.parseInt(Store.day(0).substring(5, 7)) ? 0 : 1;
        View cell = null;
        for (int i = 0; i < 100 && cell == null; i++) {
            idle(100);// 场次到了才能点
            // The cell is matched by its day number without a leading zero, and only once it has a
            // click listener, polling for up to 10 s.
            cell = clickable(months.getAdapter().getView(m, null, months), String.valueOf(Integer.parseInt(day.substring(8))));
        }
        click(cell);
        Intent qty = nextStarted();
        assertEquals(XuanZeShuLiangActivity.class.getName(), qty.getComponent().getClassName());
        assertEquals("9002", qty.getStringExtra("item_id"));

        XuanZeShuLiangActivity x = start(XuanZeShuLiangActivity.class, qty).get();
        idle(500);
        // Tapping img_down raises the count from 1 to 2, and the total follows: 88.00 times 2
        // gives 176.0.
        click(x.findViewById(R.id.img_down));
        assertEquals("2", text(x, R.id.edit_num));
        assertEquals("176.0", text(x, R.id.price));
        click(x.findViewById(R.id.post));
        Intent f = nextStarted();
        assertEquals(PostInfoActivity.class.getName(), f.getComponent().getClassName());

        PostInfoActivity p = start(PostInfoActivity.class, f).get();
        assertTrue(waitForText(p, "畅玩卡已消耗2次"));
        assertEquals("王丽", text(p, R.id.edit_name));
        assertEquals("13800000001", text(p, R.id.edit_phone));
        assertEquals("0.0", text(p, R.id.price));
        // The card total is read just before booking, so the test can demand it fell by exactly
        // the two places booked.
        int before = cardUses();
        assertEquals("预约成功", toastOf(p.findViewById(R.id.post)));
        assertEquals(PaymentAllActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject r = lastReservation();
        assertEquals("230001", r.get("goods_id").getAsString());
        assertEquals("2", r.get("spec_count").getAsString());
        assertEquals(day, r.get("item_date").getAsString());
        assertEquals("待参加", r.get("status_text").getAsString());
        assertEquals("2", r.get("amount_nums").getAsString());
        assertEquals(before - 2, cardUses());
    }

    /** A free trial: the detail's button reads 免费申请; applying ends in 申请成功 back on the detail, the reservation keeps if_try. */
    @Test
    public void applyForTrial() {
        ActivityActivity a = start(ActivityActivity.class, new Intent().putExtra("id", "230006")).get();
        assertTrue(waitForText(a, "免费申请"));
        click(a.findViewById(R.id.post));
        // The quantity screen opens only after a reply, so started() polls for up to 10 s where
        // nextStarted() could return null.
        Intent qty = started();
        assertEquals(XuanZeShuLiangActivity.class.getName(), qty.getComponent().getClassName());
        XuanZeShuLiangActivity x = start(XuanZeShuLiangActivity.class, qty).get();
        click(x.findViewById(R.id.post));
        PostInfoActivity p = start(PostInfoActivity.class, nextStarted()).get();
        assertTrue(waitForText(p, "王丽"));
        assertEquals("申请成功", toastOf(p.findViewById(R.id.post)));
        Intent back = nextStarted();
        assertEquals(ActivityActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("230006", back.getStringExtra("id"));
        JsonObject r = lastReservation();
        assertEquals("230006", r.get("goods_id").getAsString());
        assertEquals("1", r.get("if_try").getAsString());
    }

    /** Uses left on xiaoming's play cards, all together. */
    static int cardUses() {
        // Sums nums over every play_cards record with user_id 1, parsed from the backend's JSON
        // text; with no cards it returns 0.
        int n = 0;
        for (JsonElement c : JsonParser.parseString(backend("Store", "where", "play_cards", "user_id", "1").toString()).getAsJsonArray()) {
            n += c.getAsJsonObject().get("nums").getAsInt();
        }
        return n;
    }
}
