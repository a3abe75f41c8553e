/*
 * Walks the app's opening path by touch on a 360 by 740 dp screen, from the guide pages through
 * the home tabs, the city popup, activities, search and login. The test drives everything through
 * tap, which sends a real down and up through the window and asserts the view received it, and
 * open, which starts whatever screen the last tap asked for. After each screen settles, check
 * walks its whole view tree. It records every shown clickable view that has no size or is clipped
 * off the screen, unless a scrolling ancestor could bring it into view.
 */
package com.fenlanix.hahaertong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The way in from the start, by touch, on a phone of 360 by 740 dp: every control a screen shows
 * has a size, lies on the screen (or in a view that scrolls), and the controls tapped get the touch.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkFromStartTest extends AppTestBase {

    /**
     * The steps run in order. Each tap expects the previous screen to have settled, so removing an
     * idle call can make the next check measure views before layout.
     */
    @Test
    public void everyControlOnTheWayIsOnScreenAndTouchable() {
        BootUI boot = start(BootUI.class, new Intent(Intent.ACTION_MAIN)).get();
        ((ViewPager) boot.findViewById(R.id.viewpager)).setCurrentItem(3, false);// 引导页滑到最后一页
        idle(100);
        tap(boot.findViewById(R.id.btn_start));
        // The boot screen's start button hands over to the home activity, which is started from
        // the intent that button produced.
        HaHaErTongActivity home = start(HaHaErTongActivity.class, nextStarted()).get();
        idle(1000);
        check("首页", home);
        // 城市：弹出的城市列表
        tap(home.findViewById(com.hq.adsdk.maindafa.R.id.action_mode_close_button));
        idle(500);
        // The city list opens as a popup, not an activity, so it is read from the application
        // shadow's most recently shown popup window.
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(cities);
        // Checking the popup content's root covers the whole popup tree, including any frame
        // around the content view.
        check("城市", cities.getContentView().getRootView());
        tap(cities.getContentView().findViewById(R.id.dimss));
        // Tapping the dismiss view must close the popup before the home screen is used again.
        assertFalse("城市列表没关上", cities.isShowing());
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("sy").getView().findViewById(R.id.list);
        tap(list.findViewById(R.id.qinzi));
        open("亲子活动");
        tap(home.findViewById(R.id.sousuo));
        open("搜索");
        // The tabs and names arrays run in parallel, so index i pairs each tab id with the label
        // used in failure messages.
        int[] tabs = {R.id.lrl_nianka, R.id.lrl_rili, R.id.lrl_wode};
        String[] names = {"年卡", "日历", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            tap(home.findViewById(tabs[i]));
            idle(1000);
            check(names[i], home);
        }
        tap(home.findViewById(R.id.user));// 点击登录
        Activity login = open("登录");
        tap(login.findViewById(R.id.login_button));
        tap(home.findViewById(R.id.lrl_shouye));
        check("首页（返回）", home);
    }

    /** Starts the screen the last tap opened, and checks it. */
    private static Activity open(String name) {
        // A null intent means the last tap started nothing, so the test fails with the screen's
        // name.
        Intent next = nextStarted();
        assertNotNull(name + " not opened", next);
        Activity a = start(classOf(next), next).get();
        idle(1000);
        check(name, a);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // A missing class is turned into an AssertionError, so it counts as a test failure.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void check(String name, Activity a) {
        check(name, a.getWindow().getDecorView());
    }

    /** Each shown view with a click listener: not 0 px, and whole on the screen unless it scrolls. */
    private static void check(String name, View root) {
        List<String> faults = new ArrayList<String>();
        collect(root, faults);
        // Comparing against "[]" passes only for an empty list, and on failure the message lists
        // every fault at once.
        assertEquals(name, "[]", faults.toString());
    }

    private static void collect(View v, List<String> faults) {
        // Returning here skips the view's whole subtree, since nothing inside a hidden or gone
        // parent can be shown.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.hasOnClickListeners()) {
            Rect shown = new Rect();
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name(v) + " is 0 px");
            } else if (!scrolls(v) && (!v.getGlobalVisibleRect(shown) || shown.width() < v.getWidth() || shown.height() < v.getHeight())) {
                faults.add(name(v) + " is off the screen");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), faults);
            }
        }
    }

    private static boolean scrolls(View v) {
        // The walk stops when the parent is no longer a View, which is the window root.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** A finger down and up at the middle of v, through its window: v must get it. */
    private static void tap(View v) {
        assertTrue(name(v) + " not shown", v.isShown());
        assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        // The tap lands at the view's centre in window coordinates. For example, at (20, 100) with
        // size 80 by 40, it lands at x 60, y 120.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        assertTrue(name(v) + " is off the screen", x < root.getWidth() && y < root.getHeight());
        final boolean[] reached = {false};
        // Returning false leaves the view's own touch handling, and so its click, to run as usual.
        // The flag is set only if dispatch from the root actually delivers the event to v.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                reached[0] = true;
                return false;
            }
        });
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time 50 ms apart, so the view sees them as a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        v.setOnTouchListener(null);
        assertTrue(name(v) + " not reached by a touch", reached[0]);
        idle(300);
    }

    private static String name(View v) {
        // Views without an id are named by their class, because getResourceEntryName needs a real
        // resource id.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }
}
