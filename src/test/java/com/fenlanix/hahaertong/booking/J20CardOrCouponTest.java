/*
 * Starts the booking form directly from the form helper for one place at 88.0, where the play card
 * is applied and the price is 0.0. Choosing the 20-yuan coupon in the dialog drops the card and
 * sets the price to 68.0. Posting then starts ActivityPayUI with 68.00 to pay. The stored
 * reservation records the coupon and waits for payment, and the coupon is marked used.
 */
package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.ActivityPayUI;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.google.gson.JsonObject;

import org.junit.Test;

/** J20 Use the year card or a coupon while booking: the card is chosen, the user switches to a coupon, the price follows. */
public class J20CardOrCouponTest extends BookingTestBase {

    @Test
    public void switchFromCardToCoupon() {
        PostInfoActivity p = start(PostInfoActivity.class, form("230001", "501", "9001", "88.0", "1", "1", "1")).get();
        assertTrue(waitForText(p, "畅玩卡已消耗1次"));
        assertEquals("0.0", text(p, R.id.price));
        click(p.findViewById(R.id.lay_coupons));
        pickInDialog("选择优惠券", 1);// 满100减20
        assertEquals("已用券优惠20元", text(p, R.id.txt_use));
        // 88.0 less the 20-yuan coupon gives 68.0.
        assertEquals("68.0", text(p, R.id.price));
        assertEquals("不使用畅玩卡", text(p, R.id.txt_card_num));
        click(p.findViewById(R.id.post));
        Intent pay = started();
        assertEquals(ActivityPayUI.class.getName(), pay.getComponent().getClassName());
        assertEquals("68.00", pay.getStringExtra("online_amount"));
        JsonObject r = stored("reservations", "rid", pay.getStringExtra("rid"));
        assertEquals("20", r.get("coupon_amount").getAsString());
        assertEquals("待付款", r.get("status_text").getAsString());
        assertEquals("1", stored("coupons", "id", "1").get("used").getAsString());
    }
}
