/*
 * Opening NewsActivity while logged out finishes it and starts ShouJiUI. Logging in there finishes
 * the login screen and starts NewsActivity again. After signing out, a later login from a new
 * login screen starts nothing.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.NewsActivity;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Test;

/** J5 A members-only screen sends a logged-out user to login, then opens again after login. */
public class J5LoginThenResumeTest extends AccountTestBase {

    @Test
    public void loginThenResume() {
        // 我的 → 消息（MyFragment 的铃铛）
        NewsActivity gated = start(NewsActivity.class, new Intent()).get();
        // The gate closes the screen at once instead of showing it to a logged-out user.
        assertTrue(gated.isFinishing());
        Intent toLogin = nextStarted();
        assertEquals(ShouJiUI.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is started with the exact intent the gate produced, so any extras it
        // carries reach ShouJiUI.
        ShouJiUI ui = start(ShouJiUI.class, toLogin).get();
        assertEquals("登录成功", login(ui, "lele", "654321"));
        assertEquals(NewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ui.isFinishing());
        // 退出登录，再从 我的 → 点击登录：返回页已用过，登录后不再打开消息
        AuthenticationContext.setUserAuthentication(null);
        assertEquals("登录成功", login(loginScreen(), "lele", "654321"));
        assertNull(nextStarted());
    }
}
