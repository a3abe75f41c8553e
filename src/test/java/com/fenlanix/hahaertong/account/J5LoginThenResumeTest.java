package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Test;

/** J5 A members-only screen sends a logged-out user to login, then opens again with its Intent. */
public class J5LoginThenResumeTest extends AccountTestBase {

    @Test
    public void loginThenResume() {
        // 我的 → 余额（MyFragment 传 price）
        BalanceUI gated = start(BalanceUI.class, new Intent().putExtra("price", "0.00")).get();
        assertTrue(gated.isFinishing());
        Intent toLogin = nextStarted();
        assertEquals(ShouJiUI.class.getName(), toLogin.getComponent().getClassName());
        ShouJiUI ui = start(ShouJiUI.class, toLogin).get();
        assertEquals("登录成功", login(ui, "lele", "654321"));
        Intent back = nextStarted();
        assertEquals(BalanceUI.class.getName(), back.getComponent().getClassName());
        assertEquals("0.00", back.getStringExtra("price"));
        assertTrue(ui.isFinishing());
    }
}
