/*
 * Checks password login on ShouJiUI. A phone number is accepted in the user-name field, and
 * success finishes the screen and stores the account's name, id and token in Setting. A blank user
 * name (a single space counts as blank), an empty password and a wrong password each give their
 * own message. In those cases the screen stays open and nobody is signed in.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Test;

/** J62 Log in with phone (or user name) and password; the checks and a wrong password. */
public class J62PhoneLoginTest extends AccountTestBase {

    @Test
    public void loginWithPhoneAndPassword() {
        ShouJiUI ui = loginScreen();
        assertEquals("登录成功", login(ui, "13800000002", "654321"));
        assertTrue(ui.isFinishing());
        assertEquals("lele", Setting.get("username"));
        assertEquals("2", Setting.get("userid"));
        assertEquals("tk-lele-0002", Setting.get("token"));
    }

    @Test
    public void emptyFieldsAndWrongPassword() {
        ShouJiUI ui = loginScreen();
        assertEquals("请输入用户名", login(ui, " ", "654321"));
        assertEquals("请输入密码", login(ui, "lele", ""));
        assertEquals("用户名或密码错误", login(ui, "lele", "000000"));
        assertFalse(ui.isFinishing());
        assertFalse(AuthenticationContext.isAuthenticated());
    }
}
