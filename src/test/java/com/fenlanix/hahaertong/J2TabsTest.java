package com.fenlanix.hahaertong;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J2 Move between the four tabs and come back; numpage 1 and 3 open 年卡 and 我的. */
public class J2TabsTest extends AppTestBase {

    @Test
    public void tabsAndNumpage() {
        ActivityController<HaHaErTongActivity> c = start(HaHaErTongActivity.class, new Intent());
        HaHaErTongActivity a = c.get();
        FragmentManager fm = a.getSupportFragmentManager();
        // Tab view to fragment tag: lrl_nianka → bb, lrl_rili → my, lrl_wode → ca, lrl_shouye →
        // sy.
        click(a.findViewById(R.id.lrl_nianka));
        assertTrue(fm.findFragmentByTag("bb").isVisible());
        click(a.findViewById(R.id.lrl_rili));
        assertTrue(fm.findFragmentByTag("my").isVisible());
        click(a.findViewById(R.id.lrl_wode));
        assertTrue(fm.findFragmentByTag("ca").isVisible());
        click(a.findViewById(R.id.lrl_shouye));
        // Also checks that ca is hidden, so coming back to 首页 hides the tab shown before.
        assertTrue(fm.findFragmentByTag("sy").isVisible() && !fm.findFragmentByTag("ca").isVisible());
        // 其他页面带numpage回到主界面（singleTask，走onNewIntent）
        c.newIntent(new Intent(a, HaHaErTongActivity.class).putExtra("numpage", 1));
        // The tab switch from onNewIntent needs the looper to run before the check.
        idle(100);
        assertTrue(fm.findFragmentByTag("bb").isVisible());
        c.newIntent(new Intent(a, HaHaErTongActivity.class).putExtra("numpage", 3));
        idle(100);
        assertTrue(fm.findFragmentByTag("ca").isVisible() && !fm.findFragmentByTag("bb").isVisible());
    }
}
