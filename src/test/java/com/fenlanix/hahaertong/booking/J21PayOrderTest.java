/*
 * Follows one order from the booking form to a paid reservation. WeChat pay starts
 * WXPayEntryActivity for a result, and its -100 makes ActivityPayUI ask for WeChat. Web pay loads
 * a URL carrying the order id, user name and token and leaves the order unpaid. Once the backend
 * marks it paid, paySuccess starts BuySuccessUI, whose button opens the reservation list with the
 * order awaiting attendance.
 */
package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fenlanix.hahaertong.ui.ActivityPayUI;
import com.fenlanix.hahaertong.ui.BuySuccessUI;
import com.fenlanix.hahaertong.ui.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.WapPayUI;
import com.fenlanix.hahaertong.ui.wxapi.WXPayEntryActivity;

import org.junit.Test;

/** J21 Pay for an order: WeChat isn't there, the web payment page leaves it unpaid; paid by the test → 付款成功. */
public class J21PayOrderTest extends BookingTestBase {

    @Test
    public void payOrder() {
        PostInfoActivity p = start(PostInfoActivity.class, form("230003", "503", "9005", "120.0", "1", "0", "1")).get();
        assertTrue(waitForText(p, "110.0"));// 自动用了10元券
        click(p.findViewById(R.id.post));
        Intent order = started();
        String rid = order.getStringExtra("rid");
        ActivityPayUI pay = start(ActivityPayUI.class, order).get();
        assertTrue(texts(pay).contains("¥110.00"));

        click(pay.findViewById(R.id.wechat_pay));
        Intent wx = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("reservation", wx.getStringExtra("type"));
        WXPayEntryActivity w = start(WXPayEntryActivity.class, wx).get();
        assertEquals(-100, shadowOf(w).getResultCode());// 没装微信
        // Robolectric does not hand the entry screen's result back by itself, so the test delivers
        // the same -100 to ActivityPayUI.
        shadowOf(pay).receiveResult(wx, -100, new Intent());
        assertEquals("请先安装微信", waitForToast());

        click(pay.findViewById(R.id.wap_pay));
        WapPayUI wap = start(WapPayUI.class, started()).get();
        String url = shadowOf((WebView) wap.findViewById(R.id.pay_view)).getLastLoadedUrl();
        assertTrue(url.contains("app=payto&act=mwap_pay&id=" + rid + "&username=xiaoming&token="));
        // Loading the payment page alone must not change the order, so it still reads 待付款 here.
        assertEquals("待付款", stored("reservations", "rid", rid).get("status_text").getAsString());

        backend("Booking", "paid", rid);// 只有测试能记为已付款
        wap.paySuccess();// 支付页面通过 javatojs 回调
        BuySuccessUI ok = start(BuySuccessUI.class, started()).get();
        assertTrue(texts(ok).contains("付款成功"));
        assertTrue(texts(ok).contains("恭喜您支付成功"));
        click(ok.findViewById(R.id.show_button));
        assertEquals(PaymentAllActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("待参加", stored("reservations", "rid", rid).get("status_text").getAsString());
    }
}
