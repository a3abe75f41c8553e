/*
 * Tests the password reset by SMS that opens from the login screen's findpwd link. One test resets
 * the password and then checks that only the new password logs in. The other test walks through
 * the form's validation messages in order. findPwdScreen clicks the link, checks that the started
 * intent targets MobileFindPwdUI, and starts that activity with the same intent.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.MobileFindPwdUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J68 Reset the password by SMS (login screen → 忘记密码): the old password stops working. */
public class J68FindPasswordTest extends AccountTestBase {

    MobileFindPwdUI findPwdScreen() {
        click(loginScreen().findViewById(R.id.findpwd));
        Intent i = nextStarted();
        assertEquals(MobileFindPwdUI.class.getName(), i.getComponent().getClassName());
        return start(MobileFindPwdUI.class, i).get();
    }

    @Test
    public void resetPassword() {
        MobileFindPwdUI ui = findPwdScreen();
        type(ui, R.id.mobile, "13900000068");
        // The code must be sent successfully before smsCode is asked for it, using the same
        // number.
        assertEquals("发送成功", clickForToast(ui, R.id.vervifycode_button));
        type(ui, R.id.verification, smsCode("13900000068", "reset"));
        type(ui, R.id.password, "new&pass+68");
        type(ui, R.id.twopwd, "new&pass+68");
        assertEquals("找回密码成功，请重新登录", clickForToast(ui, R.id.register_button));
        assertTrue(ui.isFinishing());
        // The old password is tried first and must be refused after the reset.
        assertEquals("用户名或密码错误", login(loginScreen(), "zhaohui68", "oldpass68"));
        assertEquals("登录成功", login(loginScreen(), "zhaohui68", "new&pass+68"));
    }

    @Test
    public void resetChecks() {
        MobileFindPwdUI ui = findPwdScreen();
        // Each step fixes only the field the previous message complained about, so the messages
        // come in this order. The send button reports an empty number, then a number starting with
        // 2, then an unregistered number. The submit button then reports an empty password, a
        // 5-character password (below the 6–20 range), a repeat that does not match, and finally
        // the wrong code 000000.
        assertEquals("请输入手机号码", clickForToast(ui, R.id.vervifycode_button));
        type(ui, R.id.mobile, "23900000068");
        assertEquals("请输入正确的手机号码", clickForToast(ui, R.id.vervifycode_button));
        type(ui, R.id.mobile, "13999999999");
        assertEquals("该手机号码未注册", clickForToast(ui, R.id.vervifycode_button));
        assertEquals("请输入密码", clickForToast(ui, R.id.register_button));
        type(ui, R.id.password, "12345");
        assertEquals("请输入[6-20位的密码]", clickForToast(ui, R.id.register_button));
        type(ui, R.id.password, "123456");
        type(ui, R.id.twopwd, "654321");
        assertEquals("两次密码输入不一致", clickForToast(ui, R.id.register_button));
        type(ui, R.id.twopwd, "123456");
        type(ui, R.id.verification, "000000");
        assertEquals("验证码错误", clickForToast(ui, R.id.register_button));
    }
}
