/*
 * Checks that neither third-party login signs the user in. The WeChat button starts
 * WXEntryActivity with login set, and that screen toasts that WeChat is missing or too old and
 * then finishes itself. The QQ button produces an onError toast directly on LoginUI.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.LoginUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;

import org.junit.Test;

/** J64 WeChat login and J65 QQ login: the stand-ins refuse sign-in, the app says so. */
public class J64J65ThirdPartyLoginTest extends AccountTestBase {

    @Test
    public void j64WeChatLoginWithoutWeChat() {
        LoginUI chooser = start(LoginUI.class, new Intent()).get();
        click(chooser.findViewById(R.id.wechatLogin));
        Intent wx = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertTrue(wx.getBooleanExtra("login", false));
        WXEntryActivity entry = start(WXEntryActivity.class, wx).get();
        assertEquals("对不起，你没有安装微信或你的版本过低", waitForToast());
        assertTrue(entry.isFinishing());
        // Authentication is checked after the refusal, so a login that stored credentials despite
        // the toast would still fail here.
        assertFalse(AuthenticationContext.isAuthenticated());
    }

    @Test
    public void j65QQLoginRefused() {
        LoginUI chooser = start(LoginUI.class, new Intent()).get();
        assertEquals("onError: QQ登录不可用", clickForToast(chooser, R.id.qqLogin));
        assertFalse(AuthenticationContext.isAuthenticated());
    }
}
