package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.NewsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.UserUI;

import org.junit.Test;

/** J70 我的: balance, coupons, points, income from the store; the name opens UserUI, or login when signed out. */
public class J70MyCentreTest extends MyCentreTestBase {

    @Test
    public void overview() {
        HaHaErTongActivity a = start(HaHaErTongActivity.class, new Intent()).get();
        click(a.findViewById(R.id.lrl_wode));
        assertTrue(waitForText(a, "¥50.00"));
        assertTrue(texts(a).contains("优惠券（1张）"));
        assertTrue(texts(a).contains("300"));
        assertTrue(texts(a).contains("¥20.00"));
        click(a.findViewById(R.id.user));
        assertEquals(UserUI.class.getName(), nextStarted().getComponent().getClassName());
        click(a.findViewById(R.id.img_xiaoxi));
        assertEquals(NewsActivity.class.getName(), nextStarted().getComponent().getClassName());

        AuthenticationContext.setUserAuthentication(null);
        HaHaErTongActivity out = start(HaHaErTongActivity.class, new Intent()).get();
        click(out.findViewById(R.id.lrl_wode));
        assertTrue(texts(out).contains("点击登录"));
        click(out.findViewById(R.id.user));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }
}
