package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.CouponsUI;

import org.junit.Test;

/** J73 Coupons: the user's unused coupons; a used one is not listed. */
public class J73CouponsTest extends MyCentreTestBase {

    @Test
    public void listCoupons() {
        CouponsUI ui = start(CouponsUI.class, new Intent()).get();
        assertTrue(waitForText(ui, "满200减30"));
        assertTrue(texts(ui).contains("使用时间：2026-12-01 —— 2027-06-30"));
        // 满20减2 is a used coupon; only unused ones are listed.
        assertFalse(texts(ui).contains("满20减2"));
    }
}
