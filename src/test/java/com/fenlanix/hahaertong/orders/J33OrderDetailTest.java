/*
 * Opens the order detail with the rid and type extras the order list sends, and follows its main
 * button. With 去评价, the button leads to PingJiaActivity, where a rating plus text gives 评价成功 and
 * removes order 104 from 待评价. With 申请退款, it leads to RefundActivity and leaves order 105 as 退款中.
 * With 去付款, it starts ActivityPayUI with the order's rid, amount and isusr flag.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fenlanix.hahaertong.photo.activity.PingJiaActivity;
import com.fenlanix.hahaertong.ui.ActivityPayUI;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RefundActivity;

import org.junit.Test;

/** J33 Order detail, then pay, refund or review it (the type the order list sends). */
public class J33OrderDetailTest extends OrdersTestBase {

    static OrderDetailsActivity open(String rid, String type) {
        // Signs in first; the type extra set below is what decides which action the post button
        // takes.
        login();
        return start(OrderDetailsActivity.class, new Intent().putExtra("rid", rid).putExtra("type", type)).get();
    }

    @Test
    public void reviewIt() {
        OrderDetailsActivity a = open("104", "去评价");
        // Waiting for the order number confirms the detail has loaded before the other texts are
        // read.
        assertTrue(waitForText(a, "2026120100104"));
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("森林公园自然探索", "活动地点：浦东新区共青森林公园",
                "儿童票", "¥ 0.00", "未使用优惠券", "王丽", "13800000001", "带水壶")));
        click(a.findViewById(R.id.post));
        // nextStarted returns the intent the button requested; the next line launches it
        // explicitly so the review screen can be driven.
        Intent next = nextStarted();
        assertEquals(PingJiaActivity.class.getName(), next.getComponent().getClassName());
        PingJiaActivity p = start(PingJiaActivity.class, next).get();
        ((RatingBar) p.findViewById(R.id.ratingbarId)).setRating(4);
        ((EditText) p.findViewById(R.id.edt_pingjia)).setText("孩子认识了好多植物，老师讲得很好");
        // The rating and text are set first, so the post passes the checks and the review screen
        // finishes.
        assertEquals("评价成功", toastOf(p.findViewById(R.id.post)));
        assertTrue(p.isFinishing());
        // A newly opened 待评价 list reflects the submitted review, so order 104 must be absent from
        // it.
        ListView toReview = (ListView) byStatus(3, "待评价订单").findViewById(R.id.coupons_list);
        assertNull(row(toReview, "104"));
    }

    @Test
    public void refundIt() {
        OrderDetailsActivity a = open("105", "申请退款");
        assertTrue(waitForText(a, "¥ 88.00"));
        assertTrue(texts(a).contains("10"));
        click(a.findViewById(R.id.post));
        RefundActivity r = start(RefundActivity.class, nextStarted()).get();
        ((EditText) r.findViewById(R.id.edt_reason)).setText("时间冲突去不了");
        assertEquals("退款申请已提交", toastOf(r.findViewById(R.id.post)));
        // The all-orders list is reopened, so the 退款中 status comes from a reload after the refund
        // was submitted.
        assertEquals("退款中", text(row(all(), "105"), R.id.txt_n));
    }

    @Test
    public void payIt() {
        OrderDetailsActivity a = open("2", "去付款");
        assertTrue(waitForText(a, "¥ 88.00"));
        click(a.findViewById(R.id.post));
        Intent pay = nextStarted();
        assertEquals(ActivityPayUI.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("rid"));
        assertEquals("88.00", pay.getStringExtra("online_amount"));
        // The default of false makes this assertion fail when the isusr extra is missing, not just
        // when it is false.
        assertTrue(pay.getBooleanExtra("isusr", false));
    }
}
