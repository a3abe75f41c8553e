/*
 * Opens the 待参加 list the way 我的 does, as status 2 through byStatus. It checks the title text, that
 * the list has rows past its headers, that every item's status text is 待参加, and that order 102 is
 * listed with its title.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.ui.PaymentDaiPingJiaUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J29 Orders by status: 我的 → 待参加 lists only the orders waiting to be attended. */
public class J29OrdersByStatusTest extends OrdersTestBase {

    @Test
    public void toAttendOnly() {
        PaymentDaiPingJiaUI a = byStatus(2, "待参加订单");
        assertTrue(texts(a).contains("待参加订单"));
        ListView list = (ListView) a.findViewById(R.id.coupons_list);
        // Requires at least one data row beyond the header views, so the loop below cannot pass on
        // an empty list.
        assertTrue(list.getCount() > list.getHeaderViewsCount());
        // Starts at getHeaderViewsCount() because adapter positions below it are header views, not
        // ReservationBean items, and the cast would fail on them.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            assertEquals("待参加", ((ReservationBean) list.getAdapter().getItem(i)).getStatus_text());
        }
        assertNotNull(row(list, "102"));
        assertEquals("海洋馆亲子畅玩", text(row(list, "102"), R.id.txt_title));
    }
}
