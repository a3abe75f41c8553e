package com.fenlanix.hahaertong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J1 Start the app: launcher → main screen with the home feed; no network → toast. */
public class J1StartAppTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithHomeFeed() {
        BootUI boot = start(BootUI.class, new Intent(Intent.ACTION_MAIN)).get();
        // 首次进入：引导页最后一页的“立即体验”
        ((ViewPager) boot.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        idle(100);
        click(boot.findViewById(R.id.btn_start));
        Intent main = nextStarted();
        assertEquals(HaHaErTongActivity.class.getName(), main.getComponent().getClassName());
        HaHaErTongActivity home = start(HaHaErTongActivity.class, main).get();
        assertTrue(waitForText(home, FEED_TITLE));
    }

    @Test
    public void noNetworkShowsToast() throws Exception {
        Backend.stop();
        try {
            start(HaHaErTongActivity.class, new Intent());
            assertEquals("网络中断，请稍后再试", waitForToast());
        } finally {
            Backend.start();
        }
    }
}
