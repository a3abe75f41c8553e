/*
 * Exercises the profile screens of a signed-in user. The rename test changes the name in
 * UsernameUpdateUI, logs out from SettingUI, checks that Setting no longer holds name, token or
 * id, and logs in with the new name. The avatar test feeds UserUI a picked image and a cropped
 * bitmap through activity results, then compares the PNG bytes served at the face URL. The region
 * test picks a district from the region dialog and checks the label and the stored values.
 */
package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SettingUI;
import com.fenlanix.hahaertong.ui.UserUI;
import com.fenlanix.hahaertong.ui.UsernameUpdateUI;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J69 Profile: see it, a new avatar and a region, rename the user (new token kept), then log out in 设置 (credentials cleared). */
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
        // Logout is given 300 ms before the checks; all three keys must read null, not merely
        // empty.
        idle(300);
        assertFalse(AuthenticationContext.isAuthenticated());
        assertNull(Setting.get("username"));
        assertNull(Setting.get("token"));
        assertNull(Setting.get("userid"));
        // 服务端已改名
        assertEquals("登录成功", login(loginScreen(), "ziliao69x", "pass6969"));
    }

    @Test
    public void newAvatarKept() throws Exception {
        login();
        UserUI user = start(UserUI.class, new Intent()).get();
        click(user.findViewById(R.id.headerIcon));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 从相册中选择
        ShadowActivity screen = shadowOf(user);
        // The first activity started for a result is the gallery pick. Its RESULT_OK with a
        // content Uri makes UserUI start a second one for the crop, whose intent is read on the
        // next call.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/69")));
        // 裁剪的结果：一张 250x250 的图
        Bitmap cut = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", cut));
        // The dialog shown after the crop result is the upload progress; the loop waits up to 10 s
        // (100 rounds of 100 ms) for it to close.
        Dialog uploading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && uploading.isShowing(); i++) {
            idle(100);
        }
        // The server must hold exactly the crop compressed as PNG at quality 100, so the bytes at
        // the big face URL are compared one by one with a local compression of the same bitmap.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cut.compress(Bitmap.CompressFormat.PNG, 100, png);
        InputStream face = new URL(CommonUtil.get_face("big")).openStream();
        assertArrayEquals(png.toByteArray(), face.readAllBytes());
        face.close();
    }

    @Test
    public void chooseRegion() {
        login();
        UserUI user = start(UserUI.class, new Intent()).get();
        click(user.findViewById(R.id.lin_region));
        idle(500);
        // 种子只有一个省（上海）、一个市：直接列出区
        ListView zones = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(Arrays.asList("浦东新区", "徐汇区"), rows(zones, R.id.text));
        // Row 1 is 徐汇区, which the label and Setting must then show, together with zoneId 5 from
        // the seed.
        shadowOf(zones).performItemClick(1);
        assertEquals("徐汇区", ((TextView) user.findViewById(R.id.txt_region)).getText().toString());
        assertEquals("徐汇区", Setting.get("region"));
        assertEquals("5", Setting.get("zoneId"));
    }
}
