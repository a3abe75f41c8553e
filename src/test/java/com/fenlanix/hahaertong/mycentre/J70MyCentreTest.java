/*
 * Opens the main activity, switches to the 我的 tab and checks the figures loaded for the signed-in
 * user. It then clicks each entry and checks which screen it opens. Two parallel arrays pair each
 * view id with the activity it must launch, and the loop checks the extras of the two entries that
 * pass data. Finally it clears the user, starts a fresh activity, and checks the signed-out text
 * and that the name now leads to login.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.CouponsUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.HeZuoActivity;
import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.IntegralActivity;
import com.fenlanix.hahaertong.ui.MyChuXingRenActivity;
import com.fenlanix.hahaertong.ui.MyFavorUI;
import com.fenlanix.hahaertong.ui.NewsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.UserUI;
import com.fenlanix.hahaertong.ui.YaoQingActivity;

import org.junit.Test;

/** J70 我的: balance, coupons, points, income from the store; its entries; the name opens UserUI, or login when signed out. */
public class J70MyCentreTest extends MyCentreTestBase {

    @Test
    public void overview() {
        HaHaErTongActivity a = start(HaHaErTongActivity.class, new Intent()).get();
        click(a.findViewById(R.id.lrl_wode));
        // Waiting for the balance shows the tab's data has arrived; the coupon count, points and
        // income come from the same load.
        assertTrue(waitForText(a, "¥50.00"));
        assertTrue(texts(a).contains("优惠券（1张）"));
        assertTrue(texts(a).contains("300"));
        assertTrue(texts(a).contains("¥20.00"));
        click(a.findViewById(R.id.user));
        assertEquals(UserUI.class.getName(), nextStarted().getComponent().getClassName());
        // 各入口
        int[] ids = {R.id.img_xiaoxi, R.id.center, R.id.shortcut, R.id.integral, R.id.rel_haoyou, R.id.income,
                R.id.multiply, R.id.favor, R.id.hezuo};
        // ids and opens must keep the same length and order, since ids[i] is expected to start
        // opens[i].
        Class<?>[] opens = {NewsActivity.class, BalanceUI.class, CouponsUI.class, IntegralActivity.class,
                YaoQingActivity.class, InComeActivity.class, MyChuXingRenActivity.class, MyFavorUI.class, HeZuoActivity.class};
        // Each click's intent is taken by nextStarted before the next click, so each check sees
        // only its own launch.
        for (int i = 0; i < ids.length; i++) {
            click(a.findViewById(ids[i]));
            Intent next = nextStarted();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // The balance entry passes the shown balance as a string, and the invite entry passes
            // the user's share code.
            if (ids[i] == R.id.center) {
                assertEquals("50.00", next.getStringExtra("price"));
            } else if (ids[i] == R.id.rel_haoyou) {
                assertEquals("WD0070", next.getStringExtra("sharecode"));
            }
        }

        // Clearing authentication only affects activities started afterwards, so a new instance is
        // started.
        AuthenticationContext.setUserAuthentication(null);
        HaHaErTongActivity out = start(HaHaErTongActivity.class, new Intent()).get();
        click(out.findViewById(R.id.lrl_wode));
        assertTrue(texts(out).contains("点击登录"));
        click(out.findViewById(R.id.user));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }
}
