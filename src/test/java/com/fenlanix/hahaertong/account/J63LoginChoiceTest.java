/*
 * Walks the login entry points by following each started Intent instead of a real back stack. The
 * login screen's other-methods link opens LoginUI, whose phone button opens ShouJiUI.
 * LoginHomeActivity's agreement link opens WebActivity with a title extra, and its login button
 * opens ShouJiUI with the boolean extra login set.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.LoginUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.WebActivity;

import org.junit.Test;

/** J63 Choose a login method / read the user agreement. */
public class J63LoginChoiceTest extends AccountTestBase {

    @Test
    public void chooseLoginMethodAndReadAgreement() {
        // 登录页“其他登录方式” → 选择登录方式（QQ、微信、手机）
        click(loginScreen().findViewById(R.id.logins));
        Intent chooser = nextStarted();
        assertEquals(LoginUI.class.getName(), chooser.getComponent().getClassName());
        click(start(LoginUI.class, chooser).get().findViewById(R.id.shouji_login));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());

        LoginHomeActivity home = start(LoginHomeActivity.class, new Intent()).get();
        click(home.findViewById(R.id.txt_xieyi));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("小星星用户协议", web.getStringExtra("title"));
        click(home.findViewById(R.id.logins));
        Intent phone = nextStarted();
        assertEquals(ShouJiUI.class.getName(), phone.getComponent().getClassName());
        // The default of false makes this fail when the extra is missing, not only when it is
        // false.
        assertTrue(phone.getBooleanExtra("login", false));
    }
}
