package com.fenlanix.hahaertong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenlanix.backend.Backend;
import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J1 Start the app: launcher → main screen with the home feed; no network → toast. */
public class J1StartAppTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithHomeFeed() {
        // BootUI is started the way the launcher would start it, with ACTION_MAIN.
        BootUI boot = start(BootUI.class, new Intent(Intent.ACTION_MAIN)).get();
        // 首次进入：引导页最后一页的“立即体验”
        ((ViewPager) boot.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // The last guide page holds btn_start, so the pager is moved there first and given time to
        // settle before the tap.
        idle(100);
        click(boot.findViewById(R.id.btn_start));
        // The intent BootUI fired is not run by itself under Robolectric, so it is checked here
        // and then started by hand.
        Intent main = nextStarted();
        assertEquals(HaHaErTongActivity.class.getName(), main.getComponent().getClassName());
        HaHaErTongActivity home = start(HaHaErTongActivity.class, main).get();
        // 首页列表往下滑到活动：data.json 的第一个活动
        ListView feed = (ListView) home.getSupportFragmentManager().findFragmentByTag("sy").getView().findViewById(R.id.list);
        // The feed loads from the backend, so this tries up to 100 times 100 ms; setSelection past
        // the header rows brings the first activity row into view.
        for (int i = 0; i < 100 && !texts(home).contains("周末亲子烘焙课堂"); i++) {
            feed.setSelection(feed.getHeaderViewsCount());
            idle(100);
        }
        assertTrue(texts(home).contains("周末亲子烘焙课堂"));
    }

    @Test
    public void noNetworkShowsToast() {
        // With the backend stopped the first request fails; finally restarts it even if the
        // assertion throws, so later tests still have a backend.
        Backend.stop();
        try {
            start(HaHaErTongActivity.class, new Intent());
            assertEquals("网络中断，请稍后再试", waitForToast());
        } finally {
            Backend.start();
        }
    }
}
