/*
 * Cancels unpaid order 108 from the 待支付 list: its cancel view opens a dialog, the dialog's message
 * is checked, and the positive button must raise 取消成功!. The test then checks that the same adapter
 * lost exactly one row, that a newly opened 待支付 list no longer holds 108, and that the all-orders
 * list shows it as 已取消.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.PaymentDaiPingJiaUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J30 Cancel an order: 确定要取消吗? → 确认 → 取消成功!; the order leaves 待支付 and shows 已取消 among all orders. */
public class J30CancelOrderTest extends OrdersTestBase {

    @Test
    public void cancelUnpaid() {
        PaymentDaiPingJiaUI a = byStatus(1, "待支付订单");
        ListView list = (ListView) a.findViewById(R.id.coupons_list);
        // Counted before the tap so the same adapter can be checked for exactly one removed row.
        int before = list.getAdapter().getCount();
        click(row(list, "108").findViewById(R.id.txt_quxiao));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消吗?", ((android.widget.TextView) confirm.findViewById(R.id.message)).getText().toString());
        // toastOf resets the toast shadow before clicking, so the text returned belongs to the
        // confirmation and not to an earlier toast.
        assertEquals("取消成功!", toastOf(confirm.findViewById(R.id.positiveButton)));
        assertEquals(before - 1, list.getAdapter().getCount());
        // byStatus starts a new activity and idles for it, so this checks the reloaded list rather
        // than the in-memory adapter above.
        assertNull(row((ListView) byStatus(1, "待支付订单").findViewById(R.id.coupons_list), "108"));
        assertEquals("已取消", text(row(all(), "108"), R.id.txt_n));
    }
}
