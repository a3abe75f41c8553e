/*
 * Changes a logged-in user's bound phone through UserUI and LoginBind. UserUI passes the current
 * number as haoma. LoginBind rejects that same number, an empty one and one of the wrong length,
 * then sends a code for a new number and starts a countdown on its button. Entering the code from
 * smsCode finishes the screen with result code 102, and feeding that result back to UserUI makes
 * it show the new number.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.LoginBind;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.UserUI;

import org.junit.Test;

/** J66 Change the bound phone (个人资料 → 手机号码): checks, the SMS code with its countdown, the new number. */
public class J66BindPhoneTest extends AccountTestBase {

    @Test
    public void changePhone() {
        loginAs("bangding66", "pass6666");
        UserUI user = start(UserUI.class, new Intent()).get();
        assertTrue(waitForText(user, "13900000066"));
        click(user.findViewById(R.id.phone));
        Intent i = nextStarted();
        assertEquals("13900000066", i.getStringExtra("haoma"));
        LoginBind bind = start(LoginBind.class, i).get();
        assertEquals("更换手机号码", ((TextView) bind.findViewById(R.id.title)).getText().toString());

        type(bind, R.id.mobile, "13900000066");
        assertEquals("该手机号码已绑定", clickForToast(bind, R.id.vervifycode_button));
        type(bind, R.id.mobile, "");
        assertEquals("请输入手机号码", clickForToast(bind, R.id.vervifycode_button));
        // 139000001 has nine digits, so it fails the format check; 13900000166 below has eleven
        // and is not yet bound, so its code is sent.
        type(bind, R.id.mobile, "139000001");
        assertEquals("请输入正确的手机号码", clickForToast(bind, R.id.vervifycode_button));
        type(bind, R.id.mobile, "13900000166");
        assertEquals("发送成功", clickForToast(bind, R.id.vervifycode_button));
        idle(100);
        assertTrue(((Button) bind.findViewById(R.id.vervifycode_button)).getText().toString().startsWith("已发送("));
        type(bind, R.id.verification, smsCode("13900000166", "bind"));
        assertEquals("登录成功", clickForToast(bind, R.id.login_button));
        assertEquals(102, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());
        // 个人资料收到 102 后重新读取号码
        shadowOf(user).receiveResult(i, 102, null);
        assertTrue(waitForText(user, "13900000166"));
    }
}
