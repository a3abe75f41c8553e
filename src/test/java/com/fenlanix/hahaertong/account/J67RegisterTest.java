/*
 * Covers registration from the login screen. The happy path sends a code, fills name, password,
 * code and invite code, registers, and proves the phone then logs in with the new password. It
 * then checks that the inviter's income page lists the new friend with today's date.
 * registerChecks walks the form's validation in order, fixing one field at a time so the next
 * message appears.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.fenlanix.backend.Store;
import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.MobileRegisterUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J67 Register with an SMS code and an invite code (login screen → 注册); the new user can log in with the phone. */
public class J67RegisterTest extends AccountTestBase {

    /**
     * Fails at once if the register link starts anything but MobileRegisterUI, so both tests begin
     * from the real navigation rather than a hand-built intent.
     */
    MobileRegisterUI registerScreen() {
        click(loginScreen().findViewById(R.id.mobileRegister));
        Intent i = nextStarted();
        assertEquals(MobileRegisterUI.class.getName(), i.getComponent().getClassName());
        return start(MobileRegisterUI.class, i).get();
    }

    @Test
    public void registerWithSmsCode() {
        MobileRegisterUI ui = registerScreen();
        type(ui, R.id.mobile, "13900000067");
        assertEquals("验证码已发送", clickForToast(ui, R.id.vervifycode_button));
        idle(100);
        assertTrue(((Button) ui.findViewById(R.id.vervifycode_button)).getText().toString().startsWith("已发送("));
        type(ui, R.id.username, "xinyonghu67");
        type(ui, R.id.password, "abc12345");
        type(ui, R.id.verification, smsCode("13900000067", "register"));
        type(ui, R.id.yaoqingma, "WD0070");
        assertEquals("登录成功", clickForToast(ui, R.id.register_button));
        assertTrue(ui.isFinishing());
        // Registration reports 登录成功 and leaves the new user signed in, so the session is cleared
        // first and the login below proves the phone and password really work.
        loggedOut();
        assertEquals("登录成功", login(loginScreen(), "13900000067", "abc12345"));
        // 邀请人 wode70 的 收益 → 好友：新好友带注册当天的日期
        login("70", "wode70", "tk-wode-0070");
        InComeActivity in = start(InComeActivity.class, new Intent()).get();
        click(in.findViewById(R.id.haoyou));
        assertTrue(waitForText(in, "成功邀请好友   xinyonghu67"));
        assertTrue(texts(in).contains(Store.day(0)));
    }

    @Test
    public void registerChecks() {
        MobileRegisterUI ui = registerScreen();
        assertEquals("请输入手机号码", clickForToast(ui, R.id.vervifycode_button));
        type(ui, R.id.mobile, "1390000");
        assertEquals("请输入正确的手机号码", clickForToast(ui, R.id.vervifycode_button));
        type(ui, R.id.mobile, "13800000001");
        assertEquals("该手机号码已注册", clickForToast(ui, R.id.vervifycode_button));
        assertEquals("请输入用户名", clickForToast(ui, R.id.register_button));
        type(ui, R.id.username, "xinyonghu");
        assertEquals("请输入密码", clickForToast(ui, R.id.register_button));
        type(ui, R.id.password, "12345");
        // Five characters fall below the 6 to 20 range named in the message; 123456 next is
        // exactly six and passes, leaving only the code to fail.
        assertEquals("请输入[6-20位的密码]", clickForToast(ui, R.id.register_button));
        type(ui, R.id.password, "123456");
        type(ui, R.id.verification, "000000");
        assertEquals("验证码错误", clickForToast(ui, R.id.register_button));
    }
}
