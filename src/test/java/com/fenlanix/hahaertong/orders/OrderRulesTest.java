/*
 * Checks the order-list rules one scenario per test. A rejected token leaves the 待支付 list without
 * data and must raise 数据异常. A cancel dismissed with the negative button keeps order 2 as 待付款. A
 * scanned code that is not the venue's is refused. Trial, course and shop rows each open their own
 * screen with their own extras.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.PaymentAllUI;
import com.fenlanix.hahaertong.ui.PaymentDaiPingJiaUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of the order lists: 数据异常 without data, the cancel confirm, a wrong check-in code, trial, course-booking and shop-booking rows. */
public class OrderRulesTest extends OrdersTestBase {

    @Test
    public void noDataIsDataError() {
        ShadowToast.reset();
        // Signs in with a token the server does not accept, so the list request returns no data.
        login("1", "xiaoming", "expired-token");
        Intent i = new Intent().putExtra("title", "待支付订单")
                .putExtra("url", "https://www.kidsapp.example/index.php?app=reservation_api&act=mmy_list&client_type=APP&type=1");
        // Started directly rather than through byStatus, because byStatus signs in again with the
        // normal account.
        start(PaymentDaiPingJiaUI.class, i);
        assertEquals("数据异常", waitForToast());
    }

    @Test
    public void cancelNotConfirmedKeepsOrder() {
        ListView list = (ListView) byStatus(1, "待支付订单").findViewById(R.id.coupons_list);
        click(row(list, "2").findViewById(R.id.txt_quxiao));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The negative button must close the dialog without cancelling anything.
        click(confirm.findViewById(R.id.negativeButton));
        assertFalse(confirm.isShowing());
        // A newly opened list still shows order 2 as 待付款, so the server state is unchanged.
        assertEquals("待付款", text(row((ListView) byStatus(1, "待支付订单").findViewById(R.id.coupons_list), "2"), R.id.txt_n));
    }

    @Test
    public void wrongCheckInCode() {
        Activity ui = allUI();
        ShadowToast.reset();
        // The result text differs from the venue code, while rid 102 names a real order, so only
        // the code check can fail.
        Intent scanned = new Intent().putExtra("result", "SOME-OTHER-CODE").putExtra("rid", "102");
        ((PaymentAllUI) ui).handleActivityResult(0, Activity.RESULT_OK, scanned);// PaymentAllActivity 收到扫码结果后转给它
        assertEquals("二维码不是本场馆的打卡码", waitForToast());
    }

    @Test
    public void trialCourseAndShopRows() {
        ListView list = all();
        View trial = row(list, "106");
        // Trial row 106's action reads 查看详情 and opens ActivityActivity with its own id and if_try
        // rather than the order rid.
        assertEquals("查看详情", text(trial, R.id.txt_qufukuan));
        click(trial.findViewById(R.id.txt_qufukuan));
        Intent open = nextStarted();
        assertEquals(ActivityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("230006", open.getStringExtra("id"));
        assertEquals("if", open.getStringExtra("if_try"));// ActivityActivity 读它：试听
        // Reset before the detail starts, so a null latest toast below means loading the detail
        // raised none.
        ShadowToast.reset();
        ActivityActivity detail = start(ActivityActivity.class, open).get();
        assertTrue(waitForText(detail, "免费申请"));
        assertTrue(texts(detail).contains("亲子绘本试听课"));
        assertNull(ShadowToast.getTextOfLatestToast());// 没有 程序异常 / 数据异常
        View course = row(list, "109");
        // Course row 109 reads 查看订单 and shows its class address; its tap opens the order detail,
        // which must load that order's number.
        assertEquals("查看订单", text(course, R.id.txt_qufukuan));
        assertEquals("上课地址：浦东新区张杨路500号", text(course, R.id.action_image));
        click(course.findViewById(R.id.txt_qufukuan));
        open = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(waitForText(start(OrderDetailsActivity.class, open).get(), "2026120100109"));
        View shop = row(list, "107");
        // Shop-booking row 107 shows the shop name; 查看店铺 opens the shop page with shop id 402
        // rather than the order rid.
        assertEquals("乐动篮球馆", text(shop, R.id.txt_title));
        assertEquals("查看店铺", text(shop, R.id.txt_qufukuan));
        click(shop.findViewById(R.id.txt_qufukuan));
        open = nextStarted();
        assertEquals(NearbysXiangQingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("402", open.getStringExtra("id"));
    }
}
