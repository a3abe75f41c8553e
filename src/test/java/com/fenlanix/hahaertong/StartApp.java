package com.fenlanix.hahaertong;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

import org.junit.Test;

/**
 * The start command (README): the backend replacement, GlobalApplication and BootUI under
 * Robolectric, on to the main screen; prints what each tab shows.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() {
        BootUI boot = start(BootUI.class, new Intent(Intent.ACTION_MAIN)).get();
        print("启动页 BootUI", texts(boot));
        ((ViewPager) boot.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        idle(100);
        click(boot.findViewById(R.id.btn_start));
        HaHaErTongActivity a = start(HaHaErTongActivity.class, nextStarted()).get();
        // Replies take varying time, so the screen is read only once its text stops changing.
        settle(a);
        print("首页", texts(a));
        ListView feed = (ListView) a.getSupportFragmentManager().findFragmentByTag("sy").getView().findViewById(R.id.list);
        feed.setSelection(feed.getHeaderViewsCount());
        settle(a);
        print("首页（活动列表）", texts(a));
        // tabs and names are parallel arrays; keep them the same length and order.
        int[] tabs = {R.id.lrl_nianka, R.id.lrl_rili, R.id.lrl_wode, R.id.lrl_shouye};
        String[] names = {"年卡", "日历", "我的", "首页（返回）"};
        for (int i = 0; i < tabs.length; i++) {
            click(a.findViewById(tabs[i]));
            settle(a);
            print(names[i], texts(a));
        }
    }

    // 等到屏幕上的文字不再变化（最多10秒）
    private static void settle(HaHaErTongActivity a) {
        // last starts as null so the first sample never matches; returns after two equal samples
        // 500 ms apart, or gives up silently after 20 rounds (10 s).
        List<String> last = null;
        for (int i = 0; i < 20; i++) {
            idle(500);
            List<String> now = texts(a);
            if (now.equals(last)) {
                return;
            }
            last = now;
        }
    }

    /**
     * Output only; nothing here is asserted.
     */
    private static void print(String title, List<String> texts) {
        System.out.println("===== " + title + " =====");
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }
}
