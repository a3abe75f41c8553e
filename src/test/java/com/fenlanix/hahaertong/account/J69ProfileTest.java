package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SettingUI;
import com.fenlanix.hahaertong.ui.UserUI;
import com.fenlanix.hahaertong.ui.UsernameUpdateUI;

import org.junit.Test;

/** J69 Profile: see it, rename the user (new token kept), then log out in 设置 (credentials cleared). */
public class J69ProfileTest extends AccountTestBase {

    @Test
    public void renameThenLogout() {
        loginAs("ziliao69", "pass6969");
        UserUI user = start(UserUI.class, new Intent()).get();
        assertTrue(waitForText(user, "13900000069"));
        assertTrue(texts(user).contains("ziliao69"));
        click(user.findViewById(R.id.usernameItem));
        UsernameUpdateUI rename = start(UsernameUpdateUI.class, nextStarted()).get();
        assertEquals("请填写需要修改的名字", clickForToast(rename, R.id.post));
        type(rename, R.id.username, "ziliao69x");
        assertEquals("修改成功", clickForToast(rename, R.id.post));
        assertEquals("ziliao69x", Setting.get("username"));

        SettingUI setting = start(SettingUI.class, new Intent()).get();
        click(setting.findViewById(R.id.logout));
        idle(300);
        assertFalse(AuthenticationContext.isAuthenticated());
        assertNull(Setting.get("username"));
        assertNull(Setting.get("token"));
        assertNull(Setting.get("userid"));
        // 服务端已改名
        assertEquals("登录成功", login(loginScreen(), "ziliao69x", "pass6969"));
    }
}
