/*
 * Reads the all-orders list and checks rows looked up by order id; each row's state drives both
 * its label and its action button. Unpaid 101 offers 去付款 plus cancel, paid 105 offers 申请退款 without
 * cancel, and 102 shows 消耗： as its amount sign. Order 104 is 待评价 and shows its activity address.
 * Tapping 104's action opens order details.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J28 My orders: each row shows its state and the action that state allows; a tap opens the order with it. */
public class J28MyOrdersTest extends OrdersTestBase {

    @Test
    public void rowsFollowTheirState() {
        ListView list = all();
        View unpaid = row(list, "101");
        assertEquals("待付款", text(unpaid, R.id.txt_n));
        assertEquals("去付款", text(unpaid, R.id.txt_qufukuan));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.txt_quxiao).getVisibility());
        View paid = row(list, "105");
        assertEquals("待参加", text(paid, R.id.txt_n));
        assertEquals("申请退款", text(paid, R.id.txt_qufukuan));
        assertEquals(View.GONE, paid.findViewById(R.id.txt_quxiao).getVisibility());
        assertEquals("消耗：", text(row(list, "102"), R.id.txt_fuhao));
        View review = row(list, "104");
        assertEquals("待评价", text(review, R.id.txt_n));
        assertEquals("活动地址：浦东新区共青森林公园", text(review, R.id.action_image));
        // The intent carries rid 104, and its type extra equals the button's own label, 去评价.
        click(review.findViewById(R.id.txt_qufukuan));
        Intent open = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("104", open.getStringExtra("rid"));
        assertEquals("去评价", open.getStringExtra("type"));
    }
}
