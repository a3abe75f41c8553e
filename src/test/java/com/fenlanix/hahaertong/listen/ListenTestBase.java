/*
 * Shared helpers for the listen tests, built on AppTestBase's start, click, idle and nextStarted.
 * Navigation runs as a chain: a click records an intent, and follow takes it, asserts its target
 * class and starts that activity with the same intent, so the extras pass through unchanged.
 * tapRow clicks a row view and tapItem fires the list's item click, which reach different
 * listeners. http reads a JSON answer from the backend, and db returns the app's SQLite client for
 * seeding and checking tables.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** 学习乐园测试的共用步骤：登录种子用户、跟随打开的页面、直接问后端替身、本地数据库。
 * 听的页面连同按钮的字和唱片图，要手机的高度（640dp）才放得下列表的行。 */
@Config(qualifiers = "h640dp")
public abstract class ListenTestBase extends AppTestBase {

    /** Robolectric 的音频设备：每个音频都能放 60 秒 */
    protected static void audioDevice() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo takes a 60000 ms duration and a 0 ms preparation delay.
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    /** 上一步打开的页面必须是 cls；用它收到的 Intent 启动 */
    protected static <T extends Activity> T follow(Class<T> cls) {
        Intent i = nextStarted();
        // Fails at once if the previous step opened a different screen, rather than later on a
        // missing view.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i).get();
    }

    /** 列表的第 pos 行（还没布局时用适配器给出的这一行） */
    protected static View row(AbsListView l, int pos) {
        // getChildAt counts from the first visible row, so pos is shifted: with row 3 first
        // visible, pos 5 is child 2.
        View v = l.getChildAt(pos - l.getFirstVisiblePosition());
        // Before layout there are no children, so the adapter builds a detached view for pos.
        return v != null ? v : l.getAdapter().getView(pos, null, l);
    }

    /** 点列表的第 pos 行（行自己的点击） */
    protected static void tapRow(AbsListView l, int pos) {
        click(row(l, pos));
    }

    /** 点列表的第 pos 项（列表的 OnItemClickListener） */
    protected static void tapItem(ListView l, int pos) {
        shadowOf(l).performItemClick(pos);
        // Lets queued work from the item click run for 100 ms.
        idle(100);
    }

    /** 点 v，返回随后出现的提示 */
    protected static String toastOf(View v) {
        // Clearing earlier toasts makes sure the returned text comes from this click.
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }

    /** 后端替身对 url 的回答 */
    protected static JSONObject http(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // makes next() throw.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    protected static SQLiteClient db() {
        // The client is looked up for the application context rather than an activity.
        return SQLiteClientFactory.getClient(RuntimeEnvironment.getApplication());
    }
}
