/*
 * Opens MyReservationUI, which loads its first page from a scroll callback. The test lays the list
 * out repeatedly until ReservationBean rows appear, then reads their names through the adapter's
 * views. It checks that two known bookings are listed and that row 102's 申请退款 button starts
 * RefundActivity with that rid.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

import com.fenlanix.hahaertong.ui.MyReservationUI;
import com.fenlanix.hahaertong.ui.RefundActivity;

import org.junit.Test;

/** J35 My reservations: after 提交成功 → 查看我的报名预约, the user's bookings are listed; a row's 申请退款 opens the refund. */
public class J35MyReservationsTest extends OrdersTestBase {

    @Test
    public void listsBookings() {
        login();
        MyReservationUI a = start(MyReservationUI.class, new Intent()).get();
        ListView list = (ListView) a.findViewById(R.id.list);
        List<String> names = new ArrayList<String>();
        // At most 50 rounds; the loop stops as soon as any booking name has been collected.
        for (int t = 0; t < 50 && names.isEmpty(); t++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);// 列表铺满一屏，滚动回调加载第一页
            idle(100);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Other adapter items, such as headers or footers, are skipped; only bookings
                // contribute names.
                if (list.getAdapter().getItem(i) instanceof ReservationBean) {
                    // Passing null as the convertView builds a new row each time, so the text read
                    // is the item's own.
                    names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString());
                }
            }
        }
        assertTrue(names.contains("海洋馆亲子畅玩"));
        assertTrue(names.contains("小小消防员体验日"));
        // 行上的申请退款打开退款页，带这一行的 rid
        View tui = row(list, "102").findViewById(R.id.btn_tui);
        assertEquals("申请退款", ((TextView) tui).getText().toString());
        click(tui);
        Intent i = nextStarted();
        assertEquals(RefundActivity.class.getName(), i.getComponent().getClassName());
        // The refund screen must receive the rid of the tapped row, not of some other booking.
        assertEquals("102", i.getStringExtra("rid"));
    }
}
