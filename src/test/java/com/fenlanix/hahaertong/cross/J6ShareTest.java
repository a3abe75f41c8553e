/*
 * Covers sharing a topic to WeChat. Choosing the second share option starts WXEntryActivity with
 * the topic's view URL, and in the test environment that activity ends with a toast saying WeChat
 * is missing. shared() simulates WeChat's success callback by calling onResp with error code 0 on
 * a fresh WXEntryActivity and returns the toast that follows. The second test calls it logged out
 * and then logged in to show that points are credited only with a user.
 */
package com.fenlanix.hahaertong.cross;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TopicDetailUI;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 Share to WeChat: the share ends at the missing WeChat app; a Moments share's callback credits points. */
public class J6ShareTest extends CrossTestBase {

    @Test
    public void shareEndsWithoutWechat() {
        TopicDetailUI detail = start(TopicDetailUI.class, new Intent().putExtra("id", "1")).get();
        waitForText(detail, "2讨论");
        click(detail.findViewById(R.id.share));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 微信朋友圈
        Intent wx = started(WXEntryActivity.class);
        // The shared link uses act=view, not the act=detail page the detail WebView loads.
        assertEquals("http://www.kidsportal.example/index.php?app=topic&act=view&id=1", wx.getStringExtra("url"));
        start(WXEntryActivity.class, wx);
        assertEquals("对不起，你没有安装微信或你的版本过低", waitForToast());
    }

    /** 微信回调：朋友圈分享成功 */
    private static String shared() {
        WXEntryActivity wx = start(WXEntryActivity.class, new Intent()).get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // Zero is the WeChat SDK's success code, so onResp takes its success path.
        resp.errCode = 0;
        wx.onResp(resp);
        // Idles before reading the toast so work posted by the callback can run.
        idle(300);
        return waitForToast();
    }

    @Test
    public void momentsShareCreditsPointsWhenLoggedIn() {
        logout();
        // Marks the share as a Moments share. shared() never changes this preference, so it
        // applies to both calls below.
        PreferencesUtil.savePlay(org.robolectric.RuntimeEnvironment.getApplication(), "iswxcircle", true);
        assertEquals("分享成功", shared());
        login();
        // The user gets 5 points, and 125 is the total after that credit for the seeded login
        // user.
        assertEquals("分享成功，获得5积分，共125积分", shared());
    }
}
