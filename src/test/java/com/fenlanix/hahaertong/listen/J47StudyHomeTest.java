/*
 * Opens the study home, waits for the album section and the scene titles, then taps the
 * bedtime-story scene. It follows to that scene's course list and checks that the name extra is
 * passed, that the scene's courses are listed, and that a song from another scene is not.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.ListListenDongTaiUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.StudyActivity;

import org.junit.Test;

/** J47 学习乐园：三个场景、专辑分组；点场景打开该场景的课程列表。 */
public class J47StudyHomeTest extends ListenTestBase {

    @Test
    public void studyHome() {
        StudyActivity a = start(StudyActivity.class, new Intent()).get();
        assertTrue(waitForText(a, "热门专辑"));
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("英语启蒙", "睡前故事", "起床儿歌", "课文朗读")));
        // findViewById on the ListView searches its rows for the scene button.
        click(((ListView) a.findViewById(R.id.list_study)).findViewById(R.id.listensshuiqian));
        ListListenDongTaiUI list = follow(ListListenDongTaiUI.class);
        assertEquals("睡前故事", list.getIntent().getStringExtra("name"));
        assertTrue(waitForText(list, "白雪公主"));
        // "小星星" belongs to another scene, so its absence shows the list is filtered by scene.
        assertTrue(texts(list).contains("守株待兔") && !texts(list).contains("小星星"));
    }
}
