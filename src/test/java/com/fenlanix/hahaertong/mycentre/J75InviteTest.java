/*
 * Opens the invite screen with a share code and checks copying, the QQ failure path and the WeChat
 * path. A second test checks that a signed-out user is sent to login.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.YaoQingActivity;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;

import org.junit.Test;

/** J75 Invite: the user's share code, copied to the clipboard; QQ is not installed; WeChat goes to its entry. */
public class J75InviteTest extends MyCentreTestBase {

    @Test
    public void copyAndShare() {
        YaoQingActivity a = start(YaoQingActivity.class, new Intent().putExtra("sharecode", "WD0070")).get();
        assertTrue(texts(a).contains("WD0070"));
        // Copying puts exactly the share code on the clipboard, which is read back below.
        assertEquals("复制成功，可以发给朋友们了", toastOf(a.findViewById(R.id.img_fuzhi)));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WD0070", cm.getText().toString());
        // QQ is not on the test device, so sharing stops at a toast.
        assertEquals("对不起，你没有安装QQ或你的版本过低", toastOf(a.findViewById(R.id.socialize_qq)));
        click(a.findViewById(R.id.wechat));
        Intent wx = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // The share link ends with the invite code and the user's name as query parameters.
        assertTrue(wx.getStringExtra("url").endsWith("invite_id=WD0070&username=wode70"));
    }

    /** Logged out: the invite screen sends the user to log in. */
    @Test
    public void loggedOutGoesToLogin() {
        // With no signed-in user, starting the screen alone launches login.
        AuthenticationContext.setUserAuthentication(null);
        start(YaoQingActivity.class, new Intent().putExtra("sharecode", "WD0070"));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }
}
