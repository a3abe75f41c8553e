/*
 * Creates an unpaid order through J25BuyTicketsTest.buy(), then opens MyOrderUI. That order must
 * lead the list with a pay button, and tapping it must open TicketsDetailsActivity with the same
 * order id, showing it unpaid at a total of 300.00.
 */
package com.fenlanix.hahaertong.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.MyOrderUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TicketsDetailsActivity;

import org.junit.Test;

/** J26 我的订单 → 票务订单 (MyOrderUI): the order J25 created, unpaid, opens TicketsDetailsActivity. */
public class J26MyOrderTest extends TicketsTestBase {

    @Test
    public void myTicketOrders() {
        String id = J25BuyTicketsTest.buy().getStringExtra("id");
        MyOrderUI a = start(MyOrderUI.class, new Intent()).get();
        ListView list = (ListView) a.findViewById(R.id.list);
        // 新的在前
        assertEquals("亲子游《海洋馆一日游》", laidOut(list, R.id.txt_title).get(0));
        assertEquals("去付款", rows(list, R.id.txt_qufukuan).get(0));
        // Position 1 is tapped, and the detail it opens carries the new order's id.
        list.performItemClick(null, 1, 1);
        Intent i = nextStarted();
        assertEquals(TicketsDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("orderId"));
        Activity d = start(TicketsDetailsActivity.class, i).get();
        assertTrue(waitForText(d, "等待付款"));
        // The total matches the 300.0 the choose screen showed for two packages, now written with
        // two decimals.
        assertEquals("总价：¥300.00", ((TextView) d.findViewById(R.id.total_price)).getText().toString());
    }
}
