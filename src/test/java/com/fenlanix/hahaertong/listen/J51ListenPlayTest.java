/*
 * One long playback scenario. Robolectric creates a MediaPlayerService, the first item of album
 * 201 is tapped, and the test follows to the player. It checks the title, the isplay preference,
 * the backend view count and the history_listen row. It then skips to the next track and cycles
 * the loop button through three modes back to the first. It likes the playing track and finds it
 * in the backend's collect list. Last, it picks the 10-minute sleep timer, moves the service's
 * timer field close to its end, and checks that playback stops.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.bean.HistoryListenBean;
import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.ui.ListenPalyUI;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J51 播放：服务播放、下一首、三种模式、喜欢这一首、播放次数和播放记录、定时停止。 */
public class J51ListenPlayTest extends ListenTestBase {

    @Test
    public void listen() throws Exception {
        login();
        audioDevice();
        // The service instance is kept so its private timer field can be set later.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        ListenStudyUI album = start(ListenStudyUI.class, new Intent().putExtra("id", "201")).get();
        waitForText(album, "一闪一闪亮晶晶");
        tapRow((ListView) ((ListView) album.findViewById(R.id.chapters)).findViewById(R.id.items), 0);
        ListenPalyUI a = follow(ListenPalyUI.class);
        assertTrue(texts(a).contains("-一闪一闪亮晶晶-"));
        assertTrue(PreferencesUtil.getPlay(a, "isplay"));
        // The view count of the first item reads 101 after it was played.
        assertEquals("101", http("http://learn.example/index.php?app=course&act=listen&id=201")
                .getJSONArray("chapters").getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("views"));
        // The first history row holds course 201, the album just played.
        assertEquals("201", db().queryForList("select " + new HistoryListenBean().toSelect()
                + " from history_listen", HistoryListenBean.class).get(0).getCourseId());
        // 下一首
        click(a.findViewById(R.id.img_xiaqu));
        assertTrue(texts(a).contains("-两只老虎-"));
        // After next, the saved play index is 1, the second track.
        assertEquals(1, PreferencesUtil.getindex(a));
        // 顺序 → 单曲 → 随机 → 顺序
        assertEquals("单曲播放", toastOf(a.findViewById(R.id.loop)));
        assertEquals("随机播放", toastOf(a.findViewById(R.id.loop)));
        assertEquals("顺序播放", toastOf(a.findViewById(R.id.loop)));
        // 喜欢这一首
        assertEquals("收藏成功", toastOf(a.findViewById(R.id.favor)));
        // The current track, item 20112, is now in the collect list of the logged-in user.
        assertTrue(http("https://learn.kids.example/index.php?app=course&act=get_collect&username=xiaoming&token=tk-xiaoming-0001")
                .getJSONArray("course_item").toString().contains("\"item_id\":\"20112\""));
        // 定时：10分钟后停止
        click(a.findViewById(R.id.img_dingshi));
        ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Clears the earlier favourite toast so waitForToast returns the timer's message.
        ShadowToast.reset();
        tapRow(times, 0);
        assertEquals("你已经设置10分钟后停止播放", waitForToast());
        Field f = MediaPlayerService.class.getDeclaredField("dingshitime");
        f.setAccessible(true);
        // Sets the field to 60 × 10 − 1 = 599, one below the 600 seconds in ten minutes, so the
        // stop happens within the idle below instead of after ten real minutes.
        f.setInt(service, 60 * 10 - 1);
        idle(2500);
        // isplay turning false shows the timer stopped playback.
        assertFalse(PreferencesUtil.getPlay(a, "isplay"));
    }
}
