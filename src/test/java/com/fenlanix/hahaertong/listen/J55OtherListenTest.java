/*
 * Starts each legacy listen screen directly with the extras it reads, then waits until backend
 * data appears. The main test goes from the textbook reading home, through the song and story
 * pages, to the lesson screen. There it favourites the course, confirms the favourite by querying
 * the backend, and plays a chapter item so the history screen lists it. The NoSdkSandbox shadow
 * from the recording tests applies to the whole class.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlanix.hahaertong.recording.RecordTestBase;
import com.fenlanix.hahaertong.ui.ListHistoryListenUI;
import com.fenlanix.hahaertong.ui.ListListenStoryUI;
import com.fenlanix.hahaertong.ui.ListListenUI;
import com.fenlanix.hahaertong.ui.ListenHomeUI;
import com.fenlanix.hahaertong.ui.ListenRecordListUI;
import com.fenlanix.hahaertong.ui.ListenUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.StoryUI;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** J55 没有入口的旧听页面：课文朗读、儿歌故事、故事列表、听课页（章节/录音/推荐、收藏）、播放历史。直接启动。 */
@Config(shadows = RecordTestBase.NoSdkSandbox.class)
public class J55OtherListenTest extends ListenTestBase {

    @Test
    public void otherScreens() throws Exception {
        login();
        // The version extra carries a layout id as its value, and the display name goes with it.
        ListenHomeUI home = start(ListenHomeUI.class, new Intent().putExtra("version", R.id.renjiao).putExtra("versionName", "人教版")).get();
        assertTrue(waitForText(home, "人教版一年级语文课文朗读") && texts(home).contains("九年级"));
        // The grade list is expected to hold exactly two rows.
        assertEquals(2, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());
        StoryUI story = start(StoryUI.class, new Intent()).get();
        assertTrue(waitForText(story, "经典儿歌合集") && texts(story).containsAll(Arrays.asList("童话故事", "英文儿歌")));
        assertEquals(4, ((ListView) story.findViewById(R.id.list)).getAdapter().getCount());// 只有儿歌和故事
        ListListenUI stories = start(ListListenUI.class, new Intent().putExtra("cateId", "53")).get();
        assertTrue(waitForText(stories, "守株待兔") && texts(stories).containsAll(Arrays.asList("白雪公主", "成语故事")));
        // The record list uses the same course 201 that the lesson screen opens below.
        ListenRecordListUI records = start(ListenRecordListUI.class, new Intent().putExtra("id", "201")).get();
        assertTrue(waitForText(records, "两只老虎") && texts(records).contains("小星星"));
        // 听课页：章节，推荐同类课程，收藏课程，点一集记入播放历史
        ListenUI listen = start(ListenUI.class, new Intent().putExtra("id", "201")).get();
        assertTrue(waitForText(listen, "一闪一闪亮晶晶"));
        ((ViewPager) listen.findViewById(R.id.page)).setCurrentItem(2);
        // The ViewPager's page 2 holds the recommended courses; waiting for its text shows that it
        // loaded.
        assertTrue(waitForText(listen, "ABC Song"));
        assertEquals("收藏成功", toastOf(listen.findViewById(R.id.favor)));
        // The collect list is read back from the backend for the logged-in user, so the favourite
        // is checked where it is stored, not only through the toast.
        assertTrue(http("https://learn.kids.example/index.php?app=course&act=get_collect&username=xiaoming&token=tk-xiaoming-0001")
                .getJSONArray("course").toString().contains("\"course_id\":\"201\""));
        // Tapping row 1 of the nested chapter list plays an item and writes it into play history.
        tapRow((ListView) ((ListView) listen.findViewById(R.id.chapters)).findViewById(R.id.items), 1);
        ListHistoryListenUI history = start(ListHistoryListenUI.class, new Intent()).get();
        assertTrue(texts(history).containsAll(Arrays.asList("小星星", "两只老虎")));
        tapItem((ListView) history.findViewById(R.id.list), 0);
        // The first history row opens the lesson screen for course 201 again.
        assertEquals("201", follow(ListenUI.class).getIntent().getStringExtra("id"));
    }

    /** 儿歌故事页点一个故事分类：故事列表（不带 cateId）照样打开并列出课程 */
    @Test
    public void storyCateOpensList() throws Exception {
        StoryUI story = start(StoryUI.class, new Intent()).get();
        assertTrue(waitForText(story, "童话故事"));
        tapRow((GridView) story.findViewById(R.id.story), 0);
        // The story list is opened without a cateId, so it lists every course, including a
        // textbook one.
        assertTrue(waitForText(follow(ListListenStoryUI.class), "一年级语文上册"));// 不带分类：列出全部课程
    }
}
