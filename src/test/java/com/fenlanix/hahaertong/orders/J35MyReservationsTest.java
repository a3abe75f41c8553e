package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.MyReservationUI;

import org.junit.Test;

/** J35 My reservations: after 提交成功 → 查看我的报名预约, the user's bookings are listed. */
public class J35MyReservationsTest extends OrdersTestBase {

    @Test
    public void listsBookings() {
        login("tk-xiaoming-0001");
        MyReservationUI a = start(MyReservationUI.class, new Intent()).get();
        assertTrue(waitForText(a, "海洋馆亲子畅玩"));
        assertTrue(texts(a).contains("小小消防员体验日"));
    }
}
