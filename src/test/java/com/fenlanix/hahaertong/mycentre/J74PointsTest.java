/*
 * Switches the signed-in user to the points account before starting the points screen, then
 * follows the total through a redeem and a sign-in. From 150, redeeming a 100-point coupon leaves
 * 50, and signing in adds 10 for 60. Each step is checked on the same TextView, so the screen must
 * update it in place. Afterwards the coupon list and the points history are opened to check that
 * both record these changes.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.CouponsUI;
import com.fenlanix.hahaertong.ui.IntegralActivity;
import com.fenlanix.hahaertong.ui.IntegralDetailActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J74 Points (user jifen74): totals per task; redeem a coupon (confirm, points drop, coupon appears); too few points; sign in. */
public class J74PointsTest extends MyCentreTestBase {

    @Test
    public void redeemCoupon() {
        // The three fields are set on the current authentication before the screen starts, because
        // it reads them when it loads.
        AuthenticationContext.getUserAuthentication().setUserId("74");
        AuthenticationContext.getUserAuthentication().setUsername("jifen74");
        AuthenticationContext.getUserAuthentication().setToken("tk-jifen-0074");
        IntegralActivity a = start(IntegralActivity.class, new Intent().putExtra("sharecode", "JF0074")).get();
        idle(1000);
        TextView marks = (TextView) a.findViewById(R.id.txt_user_marks);
        // 150 points in total, and 20 shown beside sign-in.
        assertEquals("150", marks.getText().toString());
        assertEquals("20", ((TextView) a.findViewById(R.id.txt_qiandao_num)).getText().toString());
        ListView coupons = (ListView) a.findViewById(R.id.listyouhuaquan);
        // Row 1's coupon costs more than the user holds, so only a toast appears.
        assertEquals("当前积分不足，无法兑换", toastOf(coupons.getAdapter().getView(1, null, coupons).findViewById(R.id.join)));
        // Row 0 is affordable and first asks for confirmation in a dialog.
        click(coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.join));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("本次兑换将消耗100积分，是否确认", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        assertEquals("兑换成功", toastOf(confirm.findViewById(R.id.positiveButton)));
        idle(500);
        // 150 minus the 100 spent.
        assertEquals("50", marks.getText().toString());
        assertEquals("签到成功，获得10积分", toastOf(a.findViewById(R.id.day_qiandao)));
        idle(500);
        // The sign-in result shows in a popup with the points gained.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("+10", ((TextView) pop.findViewById(R.id.txt_qiandao_new)).getText().toString());
        // 50 plus the 10 from signing in.
        assertEquals("60", marks.getText().toString());

        assertTrue(waitForText(start(CouponsUI.class, new Intent()).get(), "积分兑换券"));
        IntegralDetailActivity detail = start(IntegralDetailActivity.class, new Intent()).get();
        assertTrue(waitForText(detail, "兑换积分兑换券"));
        // The history shows the -100 redeem and the +10 sign-in, besides a +20 entry.
        assertTrue(texts(detail).contains("-100"));
        assertTrue(texts(detail).contains("+20"));
        assertTrue(texts(detail).contains("+10"));
    }
}
