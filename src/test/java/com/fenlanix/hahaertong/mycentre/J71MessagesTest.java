/*
 * Reads the bell icon on the 我的 tab before and after opening a message. bell starts a fresh main
 * activity each time, so the second reading reflects the read state that opening the message
 * stored.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.NewsActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J71 Messages: the bell shows a dot, opening a message shows it and marks it read (the dot goes). */
public class J71MessagesTest extends MyCentreTestBase {

    @Test
    public void openMessage() {
        // The dotted icon means an unread message exists.
        assertEquals(R.drawable.me_icon_tongzhi_dian, bell());
        NewsActivity news = start(NewsActivity.class, new Intent()).get();
        assertTrue(waitForText(news, "积分商城上新啦"));
        assertTrue(texts(news).contains("系统消息"));
        tapRow((ListView) news.findViewById(R.id.list), 0);
        // Tapping the row shows the message in a popup window, not on a new screen.
        TextView content = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content);
        assertEquals("积分商城上新啦", content.getText().toString());
        // After reading, the plain icon is expected.
        assertEquals(R.drawable.me_icon_tongzhi, bell());
    }

    private static int bell() {
        HaHaErTongActivity a = start(HaHaErTongActivity.class, new Intent()).get();
        click(a.findViewById(R.id.lrl_wode));
        // Waits for the tab's data load to set the icon.
        idle(1000);
        // Compares by the drawable's resource id, since each activity holds its own drawable
        // object.
        return shadowOf(((ImageView) a.findViewById(R.id.img_xiaoxi)).getDrawable()).getCreatedFromResId();
    }
}
