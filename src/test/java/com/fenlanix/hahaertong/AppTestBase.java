package com.fenlanix.hahaertong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.backend.Backend;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the job tests: the backend replacement runs once per JVM; the app is the one the
 * manifest declares (GlobalApplication); screens start with the Intent their opener sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void startBackend() {
        Backend.start();// 每个JVM只启动一次
        try {// 每个测试类从种子数据开始：存储在系统类加载器里的那个 Backend 上
            Class.forName("com.fenlanix.backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("reset").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        com.fenlanix.android.core.security.authentication.AuthenticationContext.setUserAuthentication(null);
    }

    /** A response still on its way must not land in the next test: wait for OkHttp's calls, then drain. */
    @After
    public void drainNetwork() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) {
            idle(50);
        }
        idle(0);
    }

    /** Starts screen cls with the opener's intent (extras), resumed and drained. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle(300);
        return c;
    }

    /** Seed user xiaoming (user 1) signed in. */
    protected static void login() {
        login("1", "xiaoming", "tk-xiaoming-0001");
    }

    /** Seed user (id, username, token of the seed data) signed in. */
    protected static void login(String id, String name, String token) {
        UserAuthentication u = new UserAuthentication();
        u.setAuthenticated(true);
        u.setUserId(id);
        u.setUsername(name);
        u.setToken(token);
        AuthenticationContext.setUserAuthentication(u);
    }

    /** Lays the list out screen-high (its scroll callback then loads the first page); the rows shown. */
    protected static List<String> laidOut(ListView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle(1000);
        return rows(list, id);
    }

    /** The text of view id in each row the list's adapter shows (headers and footers skipped). */
    protected static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The next Intent the app started (startActivity), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(View v) {
        v.performClick();
        idle(100);
    }

    /** Drains the main looper for about ms, letting network callbacks arrive. */
    protected static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drains the main looper until text is shown in a (or 10 s pass); true if shown. */
    protected static boolean waitForText(Activity a, String text) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (texts(a).contains(text)) {
                return true;
            }
            sleep();
        }
        return false;
    }

    /** Drains the main looper until a toast appears (or 10 s pass); its text or null. */
    protected static String waitForToast() {
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews of the screen, in view order. */
    protected static List<String> texts(Activity a) {
        List<String> out = new ArrayList<String>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (t.length() > 0) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
