/*
 * choose() signs in, opens ticket 304 and taps buy to reach TicketsXuanZheActivity. The first test
 * taps buy with date, session and package left unchosen in turn, and each missing choice gives its
 * own toast in that order. buy() makes every choice and raises the quantity to 2, then fills the
 * pay screen and returns the Intent of the payment screen. J26 reuses buy(). The last test checks
 * that tickets 301 to 303 can each reach TicketsPayActivity.
 */
package com.fenlanix.hahaertong.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TicketsPayActivity;
import com.fenlanix.hahaertong.ui.TicketsXuanZheActivity;
import com.fenlanix.hahaertong.ui.WapPayUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J25 detail 购买 → choose date, session, spec, quantity → TicketsPayActivity: an unpaid order is created. */
public class J25BuyTicketsTest extends TicketsTestBase {

    /** The choose screen opened by the detail's buy button (logged in). */
    static Activity choose() {
        login();
        click(J24TicketDetailTest.detail("304").findViewById(R.id.post));
        return start(TicketsXuanZheActivity.class, nextStarted()).get();
    }

    /**
     * Reads the latest toast right after the tap, without waiting, so it only fits toasts raised
     * during the click itself.
     */
    static String toastOf(Activity a, int id) {
        ShadowToast.reset();
        click(a.findViewById(id));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksDateSessionSpec() {
        Activity a = choose();
        assertEquals("请选择日期", toastOf(a, R.id.post));
        click(a.findViewById(R.id.rel_riqi));
        assertEquals("请选择时间", toastOf(a, R.id.post));
        ((GridView) a.findViewById(R.id.grid_time)).performItemClick(null, 0, 0);
        assertEquals("请选择套餐", toastOf(a, R.id.post));
    }

    @Test
    public void buyCreatesUnpaidOrder() {
        Intent wap = buy();
        assertEquals(WapPayUI.class.getName(), wap.getComponent().getClassName());
        // The new order's id is passed to WapPayUI, and the seed backend's order ids start with
        // 91.
        assertTrue(wap.getStringExtra("id").startsWith("91"));
    }

    @Test
    public void everySeedTicketCanBeBought() {
        login();
        // Each pass opens a fresh detail and choose screen, so no choice carries over from the
        // ticket before.
        for (String id : new String[]{"301", "302", "303"}) {
            click(J24TicketDetailTest.detail(id).findViewById(R.id.post));
            Activity a = start(TicketsXuanZheActivity.class, nextStarted()).get();
            click(a.findViewById(R.id.rel_riqi));
            ((GridView) a.findViewById(R.id.grid_time)).performItemClick(null, 0, 0);
            ((GridView) a.findViewById(R.id.grid_price)).performItemClick(null, 0, 0);
            click(a.findViewById(R.id.post));
            assertEquals(TicketsPayActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** Buys 2 亲子套票 for today 10:00 as 王丽; the pay screen's Intent. */
    static Intent buy() {
        Activity a = choose();
        click(a.findViewById(R.id.rel_riqi));
        ((GridView) a.findViewById(R.id.grid_time)).performItemClick(null, 0, 0);
        ((GridView) a.findViewById(R.id.grid_price)).performItemClick(null, 0, 0);
        // After img_down the quantity is 2, as the pay screen's "x2" shows, and the total reads
        // 300.0.
        click(a.findViewById(R.id.img_down));
        assertEquals("300.0", ((TextView) a.findViewById(R.id.txt_now_price)).getText().toString());
        click(a.findViewById(R.id.post));
        Intent pay = nextStarted();
        assertEquals(TicketsPayActivity.class.getName(), pay.getComponent().getClassName());
        Activity p = start(TicketsPayActivity.class, pay).get();
        assertEquals("亲子套票 x2", ((TextView) p.findViewById(R.id.spec_name)).getText().toString());
        ((EditText) p.findViewById(R.id.consignee)).setText("王丽");
        // The consignee is filled but the mobile is still empty, so the phone check is what
        // rejects this tap.
        assertEquals("请填写正确的手机号", toastOf(p, R.id.post));
        ((EditText) p.findViewById(R.id.mobile)).setText("13800000001");
        click(p.findViewById(R.id.post));
        // The order request is asynchronous, so the test idles 1.5 seconds before taking the
        // Intent the reply starts.
        idle(1500);
        return nextStarted();
    }
}
